/*
 * Listens to a RecyclerView adapter and, on every kind of change, passes the adapter, the list and
 * the empty view to EmptyViewToggler, so visibility follows the current item count. The positions
 * and counts in the callbacks are ignored; only getItemCount is read again. An observer gets no
 * callback when it is registered, so checkEmpty sets the starting state.
 */
package app.helpers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyViewObserver extends RecyclerView.AdapterDataObserver {
    public final RecyclerView.Adapter adapter;
    public final RecyclerView recyclerView;
    public final View emptyView;

    /**
     * All three references are held for the observer's lifetime, so the views stay reachable for
     * as long as the adapter keeps this observer registered.
     */
    public EmptyViewObserver(RecyclerView.Adapter adapter, RecyclerView recyclerView, View emptyView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    @Override
    public final void onChanged() {
        EmptyViewToggler.toggleEmptyView(adapter, recyclerView, emptyView);
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        EmptyViewToggler.toggleEmptyView(adapter, recyclerView, emptyView);
    }

    /**
     * Overriding the payload form as well sends it straight to the toggle, instead of through the
     * base class's call to the two-argument form.
     */
    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        EmptyViewToggler.toggleEmptyView(adapter, recyclerView, emptyView);
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        EmptyViewToggler.toggleEmptyView(adapter, recyclerView, emptyView);
    }

    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        EmptyViewToggler.toggleEmptyView(adapter, recyclerView, emptyView);
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        EmptyViewToggler.toggleEmptyView(adapter, recyclerView, emptyView);
    }

    /** Shows the list or the empty view for the adapter's current count (HomeFragment, at attach). */
    public final void checkEmpty() {
        EmptyViewToggler.toggleEmptyView(adapter, recyclerView, emptyView);
    }
}
