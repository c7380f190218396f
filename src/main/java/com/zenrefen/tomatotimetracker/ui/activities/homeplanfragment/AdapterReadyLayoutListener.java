/*
 * Defers highlighting of search results until the fragment's RecyclerView has laid out with at
 * least one item, then unregisters itself so it fires once.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.view.View;

public final class AdapterReadyLayoutListener implements View.OnLayoutChangeListener {
    public final HomeFragment fragment;

    public AdapterReadyLayoutListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Layouts with an empty adapter are skipped and the listener stays attached; the adapter
        // must already be set, since getAdapter() is dereferenced.
        if (fragment.recyclerView.getAdapter().getItemCount() > 0) {
            // Adapter 有数据了
            fragment.highlightSearchResults(fragment.recyclerView);
            // 只需要运行一次，所以移除监听器
            fragment.recyclerView.removeOnLayoutChangeListener(this);
        }
    }
}
