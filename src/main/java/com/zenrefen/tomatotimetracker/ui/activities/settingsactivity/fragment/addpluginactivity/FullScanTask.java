/*
 * Handles the whole launcher list on one scan thread when the list has no more entries than
 * threadCount. After collectApps returns, this task shuts the scan pool down and posts
 * ApplyAppsRunnable itself, because the counter in collectApps expects one chunk per thread.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity;

import java.util.List;

import plugin.ApplyAppsRunnable;

public final class FullScanTask implements Runnable {
    public final AppScanTask appScanTask;
    public final List apps;
    
    public FullScanTask(AppScanTask appScanTask,List apps){
        this.appScanTask=appScanTask;
        this.apps=apps;
    }
    
    @Override
    public final void run() {
        ChooseAppActivity.collectApps(appScanTask.activity,apps);
        ChooseAppActivity activity = appScanTask.activity;
        activity.scanExecutor.shutdown();
        activity.runOnUiThread(new ApplyAppsRunnable(activity));
    }
}
