/*
 * Connects a DrawerLayout to the home fragment: each time the drawer finishes closing, the stored
 * fragment is passed to the static HomeFragment.resetHomeTitle, while the open, slide and
 * state-change callbacks are left empty.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Only onDrawerClosed does anything here.
 */
public final class HomeDrawerListener implements DrawerLayout.DrawerListener {
    /**
     * Held only to be handed to the static resetHomeTitle.
     */
    public final HomeFragment fragment;

    public HomeDrawerListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Totals are recomputed whenever the drawer closes.
        HomeFragment.resetHomeTitle(fragment);
    }
}
