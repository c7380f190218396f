/*
 * Looks up an NFC2 record by id and, if one is found, switches the timing screen to its plan on
 * the UI thread. That switch stops the running timer, unbinds the timing service, and opens
 * MainActivity to start the record's plan unless it is already the current plan. When no record
 * matches, nothing happens. run does the database query on whichever thread calls it and moves to
 * the UI thread only for the service and activity work.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.content.Intent;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.NFC2;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.UpdateTimeService;

public final class PlanSwitchRunnable implements Runnable {

    public final TimingBaseActivity activity;
    public final String planId;

    public PlanSwitchRunnable(TimingBaseActivity activity, String planId) {
        this.activity = activity;
        this.planId = planId;
    }

    @Override
    public final void run() {
        TimingBaseActivity targetActivity = this.activity;
        NFC2 planToSwap = AppDatabase.getDatabase(targetActivity).getNfcDao().findById(planId);
        if (planToSwap != null) {
            // Stopping the timer, unbinding and starting an activity are done on the UI thread.
            targetActivity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    UpdateTimeService updateTimeService = activity.timeService;
                    if (updateTimeService != null) {
                        updateTimeService.stopTiming(false);
                    }
                    activity.unbindService(activity.serviceConnection);
                    activity.serviceUnbound = true;
                    // For the same plan, the timer just stays stopped. For a different plan,
                    // MainActivity receives justStart and the new pid; with a current plan of 3
                    // and a record pid of 7, it gets pid 7.
                    if (activity.getPlan().getPid() != planToSwap.pid) {
                        Intent mainActivityIntent = new Intent(activity, MainActivity.class);
                        mainActivityIntent.putExtra("justStart", true);
                        mainActivityIntent.putExtra("pid", planToSwap.pid);
                        activity.startActivity(mainActivityIntent);
                    }
                }
            });
        }
    }
}
