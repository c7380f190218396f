/*
 * Loads the app picker's data on a background thread. It makes sure the saved selection exists,
 * loads it into the activity's selectedPackages, and then lists every app that has a launcher
 * activity except this one. For each app it builds an AppInfo with label, package name and icon.
 * Non-system apps go straight into allApps, while system apps are held in the given list and
 * appended after them, so user apps come first; it then posts ShowAppsRunnable to the UI thread.
 */
package com.zenrefen.tomatotimetracker.ui.activities.appfilteractivity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import model.AppInfo;

import java.util.LinkedList;
import java.util.List;

public final class AppLoadTask implements Runnable {
    public final AppFilterActivity activity;
    public final List loadedApps;

    public AppLoadTask(AppFilterActivity activity, LinkedList list) {
        this.activity = activity;
        this.loadedApps = list;
    }

    @Override
    public final void run() {
        // The defaults must be written before loading, so that the first load on a fresh install
        // reads them.
        AppFilterActivity.initDefaultFilter();
        activity.selectedPackages = AppFilterActivity.loadFilterSet();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infoList = activity.getPackageManager().queryIntentActivities(mainIntent, 0);

        PackageManager manager = activity.getPackageManager();
        for (int i = 0; i < infoList.size(); ++i) {
            if (infoList.get(i).activityInfo.packageName.equals(activity.getPackageName())) {
                // Removing an item shifts the later ones down, so i is stepped back to examine the
                // item now at this index.
                infoList.remove(i);
                --i;
            } else {
                String appName = infoList.get(i).activityInfo.applicationInfo.loadLabel(manager).toString();
                String packageName = infoList.get(i).activityInfo.packageName;
                Drawable logo = null;
                try {
                    // A package that cannot be found keeps a null icon, and its row is still
                    // added.
                    logo = activity.getPackageManager().getApplicationIcon(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // appInfo.selected is true for non-system apps and false for system apps, whereas
                // the checkbox in the list reads selectedPackages.
                boolean isSystem = (infoList.get(i).activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                AppInfo appInfo = new AppInfo();
                if (isSystem) {
                    appInfo.selected = false;
                    appInfo.name = appName;
                    appInfo.packageName = packageName;
                    appInfo.icon = logo;
                    loadedApps.add(appInfo);
                } else {
                    appInfo.selected = true;
                    appInfo.name = appName;
                    appInfo.packageName = packageName;
                    appInfo.icon = logo;
                    this.activity.allApps.add(appInfo);
                }
            }
        }

        this.activity.allApps.addAll(loadedApps);
        // allApps is complete before the UI task is posted, and that task copies it into the
        // adapter.
        this.activity.runOnUiThread(new ShowAppsRunnable(this));
    }
}
