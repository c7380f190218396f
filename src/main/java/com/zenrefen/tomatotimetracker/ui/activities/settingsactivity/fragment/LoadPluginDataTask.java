/*
 * Gathers on a worker thread what the plugin list needs: a package-to-label map of launcher apps,
 * a plan id-to-name map from the database, and the stored plugins. The maps are written straight
 * into the fragment's fields, then the plugins are posted to the UI thread wrapped in
 * PluginListRunnable.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.BasePlugin;

import tasks.PluginListRunnable;

import plugin.PluginStorage;

import java.util.HashMap;
import java.util.List;

public final class LoadPluginDataTask implements Runnable {
    public final AutoTrackerPluginFragment fragment;

    public LoadPluginDataTask(AutoTrackerPluginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Only apps with a launcher entry are queried, so a plugin's target package that is not
        // installed, or has no launcher activity, gets no label.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        Context context = fragment.getContext();
        // The fragment may have detached before loading began, in which case nothing is loaded.
        if (context == null) return;
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);
        fragment.appNames = new HashMap<>();
        for (ResolveInfo app : apps) {
            String appName = app.activityInfo.applicationInfo.loadLabel(packageManager).toString();
            String packageName = app.activityInfo.packageName;
            // A package with several launcher activities is put once per activity; the last label
            // put wins.
            fragment.appNames.put(packageName, appName);
        }

        List<Plan> imageJobs = AppDatabase.getDatabase(context).getImageJobDao().getAll();
        fragment.planNames = new HashMap<>();
        for (Plan imageJob : imageJobs) {
            int id = imageJob.getPid();
            String name = imageJob.getName();
            fragment.planNames.put(id, name);
        }

        List<BasePlugin> plugins = PluginStorage.loadPlugins();
        // The fragment may have lost its activity while loading, in which case the plugins are not
        // posted.
        if (fragment.getActivity() == null) return;
        fragment.getActivity().runOnUiThread(new PluginListRunnable(this, 3, plugins));
    }
}
