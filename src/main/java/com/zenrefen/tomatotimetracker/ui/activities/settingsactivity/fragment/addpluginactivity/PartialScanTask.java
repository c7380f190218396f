/*
 * Processes one chunk of the launcher list and leaves completion to collectApps, where the last of
 * the threadCount chunks shuts the pool and posts the results.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity;

import java.util.List;

public final class PartialScanTask implements Runnable {
    public final AppScanTask appScanTask;
    public final List apps;
    
    public PartialScanTask(AppScanTask appScanTask,List apps){
        this.appScanTask= appScanTask;
        this.apps=apps;
    }
    
    @Override
    public final void run() {
        ChooseAppActivity.collectApps(appScanTask.activity,apps);
    }
}
