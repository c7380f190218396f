/*
 * Handles a tap on one app's checkbox in the picker list. It flips the package's membership in the
 * activity's selectedPackages and mirrors the change in OverlayManager.packageSet. It then
 * refreshes the row and saves the whole set to the file.
 */
package com.zenrefen.tomatotimetracker.ui.activities.appfilteractivity;

import android.view.View;

import app.jalvonix.OverlayManager;

import model.AppInfo;

public final class CheckBoxClickListener implements View.OnClickListener {
    public final AppFilterActivity.AppFilterAdapter adapter;
    public final AppInfo appInfo;
    public final AppFilterActivity.AppFilterAdapter.AppViewHolder holder;

    public CheckBoxClickListener(AppFilterActivity.AppFilterAdapter adapter, AppInfo appInfo, AppFilterActivity.AppFilterAdapter.AppViewHolder holder) {
        this.adapter = adapter;
        this.appInfo = appInfo;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The new state comes from the set, not from the checkbox, so the set decides the result
        // and the rebind below redraws the box to match it.
        boolean wasSelected = adapter.activity.selectedPackages.contains(appInfo.packageName);
        appInfo.selected = !wasSelected;
        if (appInfo.selected) {
            adapter.activity.selectedPackages.add(appInfo.packageName);
            OverlayManager.packageSet.add(appInfo.packageName);
        } else {
            adapter.activity.selectedPackages.remove(appInfo.packageName);
            OverlayManager.packageSet.remove(appInfo.packageName);
        }

        this.adapter.notifyItemChanged(this.holder.getBindingAdapterPosition());

        // The file write runs on a new thread, off the UI thread that handles the click.
        new Thread(() -> AppFilterActivity.saveFilterSet(adapter.activity.selectedPackages)).start();
    }
}
