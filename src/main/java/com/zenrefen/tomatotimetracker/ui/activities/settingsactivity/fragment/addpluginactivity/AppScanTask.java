/*
 * Runs on the activity's scan pool, queries every launcher activity and splits the result into one
 * chunk per thread, each handled by a PartialScanTask. If there are no more entries than threads,
 * a single FullScanTask takes the whole list instead.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity;

import android.content.Intent;

import java.util.List;

public final class AppScanTask implements Runnable {
    public final ChooseAppActivity activity;

    public AppScanTask(final ChooseAppActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void run() {
        final Intent findIntent = new Intent(Intent.ACTION_MAIN, null);
        findIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final List appList = activity.packageManager.queryIntentActivities(findIntent,0);
        appList.size();
        if (appList.size()>activity.threadCount){
            // Example: 10 entries and 4 threads give a range of 2, so the chunks cover indexes
            // 0–2, 2–4, 4–6 and 6–10.
            final int range = appList.size()/activity.threadCount;
            for (int i=0;i<activity.threadCount;i++){
                // the last chunk also takes the remainder of the division
                int end = i == activity.threadCount - 1 ? appList.size() : range*i+range;
                activity.scanExecutor.submit(new PartialScanTask(this,appList.subList(range*i,end)));
            }
        }else {
            activity.scanExecutor.submit(new FullScanTask(this,appList));
        }
    }
}
