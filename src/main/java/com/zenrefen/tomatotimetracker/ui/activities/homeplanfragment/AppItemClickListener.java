/*
 * Click listener that AppUsageAdapter attaches to each bound app row, holding a reference to the
 * adapter that created it.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.view.View;

import app.launchlog.AppInfo;

public final class AppItemClickListener implements View.OnClickListener {
    public final AppUsageAdapter adapter;

    public AppItemClickListener(AppUsageAdapter adapter, AppInfo item) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
