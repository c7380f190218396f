/*
 * Runs on the UI thread once AppLoadTask has filled allApps, hiding the progress bar and showing
 * the whole list.
 */
package com.zenrefen.tomatotimetracker.ui.activities.appfilteractivity;

import java.util.LinkedList;

public final class ShowAppsRunnable implements Runnable {
    public final AppLoadTask appLoadTask;

    public ShowAppsRunnable(AppLoadTask appLoadTask) {
        this.appLoadTask = appLoadTask;
    }

    @Override
    public final void run() {
        // 8 is View.GONE, so the progress bar also stops taking layout space.
        appLoadTask.activity.progressBar.setVisibility(8);
        AppFilterActivity.AppFilterAdapter adapter = appLoadTask.activity.adapter;
        LinkedList list = appLoadTask.activity.allApps;
        adapter.filteredApps.clear();
        adapter.filteredApps.addAll(list);
        adapter.notifyDataSetChanged();
        // loaded is set last, so filterApps starts working only once the full list is in the
        // adapter.
        appLoadTask.activity.loaded = true;
    }
}
