/*
 * Shows either the list or its empty placeholder, never both, depending on whether the adapter has
 * any items.
 */
package app.helpers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyViewToggler {
    
    public static void toggleEmptyView(RecyclerView.Adapter adapter, RecyclerView recyclerView, View emptyView) {
        // GONE rather than INVISIBLE frees the hidden view's layout space.
        if (adapter.getItemCount() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
