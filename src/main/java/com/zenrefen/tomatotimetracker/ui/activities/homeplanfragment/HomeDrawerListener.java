package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Only d() does anything here.
 */
public final class HomeDrawerListener implements DrawerLayout.d_2 {
    public final HomeFragment fragment;

    public HomeDrawerListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void a() {

    }

    @Override
    public void b() {

    }

    @Override
    public void c(float slideOffset) {

    }

    @Override
    public void d() {
        // Totals are recomputed whenever d() is called.
        HomeFragment.refreshTotals(fragment);
    }
}
