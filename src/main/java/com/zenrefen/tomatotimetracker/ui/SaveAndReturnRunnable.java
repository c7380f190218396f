/*
 * Stamps the activity's completePlan with the current time, inserts it through planDao, and then
 * opens MainActivity. The insert runs on whichever thread calls run.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.content.Intent;

import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

public final class SaveAndReturnRunnable implements Runnable {

    public final WriteSomethingActivity activity;

    public SaveAndReturnRunnable(WriteSomethingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.completePlan.setModifyTime(System.currentTimeMillis());
        activity.planDao.insertPlan(activity.completePlan);
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}
