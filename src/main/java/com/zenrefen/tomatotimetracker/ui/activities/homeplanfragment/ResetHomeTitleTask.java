/*
 * Runnable that makes the fragment's search item visible again and sets the action bar title from
 * the default_category_name resource, undoing what HideSearchAndSetTitleTask changed. Each step is
 * skipped when its target is null, and a non-null activity must be a MainActivity.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

/**
 * 将标题设置为默认标题。
 */
public final class ResetHomeTitleTask implements Runnable {

    public final HomeFragment fragment;

    public ResetHomeTitleTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.searchItem != null) {
            fragment.searchItem.setVisible(true);
        }

        if (fragment.getActivity() != null) {
            ((MainActivity) fragment.getActivity()).getSupportActionBar().setTitle(fragment.getString(R.string.default_category_name));
        }
    }

}
