/*
 * Runnable that changes the fragment's action bar. Each step is skipped when its target, the
 * search item or the activity, is null. A non-null activity must be a MainActivity, since it is
 * cast to reach the action bar. ResetHomeTitleTask shows the item again and restores the default
 * title.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

/**
 * 隐藏搜索并且将标题其设置为 {@link #title} 的字段。
 */
public final class HideSearchAndSetTitleTask implements Runnable {

    public final String title;
    public final HomeFragment fragment;

    public HideSearchAndSetTitleTask(HomeFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void run() {
        if (fragment.searchItem != null) {
            fragment.searchItem.setVisible(false);
            fragment.searchItem.collapseActionView();
        }

        if (fragment.getActivity() != null) {
            ((MainActivity) fragment.getActivity()).getSupportActionBar().setTitle(title);
        }
    }

}
