/*
 * Listener that runs when a reorder drag ends. It builds a SaveSortRuleTask from the fragment's
 * current context and the list, then submits it to the shared SaveSortRuleUtil.executor, so the
 * save runs there and not inside the drag callback.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Context;

import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.ReorderCallback;

import java.util.List;

public final class SaveSortRuleCallback implements ReorderCallback.OnDragEndListener {

    public final HomeFragment fragment;
    public final List list;

    public SaveSortRuleCallback(HomeFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void onDragEnd() {
        Context context = fragment.getContext();

        SaveSortRuleTask saveTask = new SaveSortRuleTask(context, list);
        SaveSortRuleUtil.executor.submit(saveTask);
    }

}
