/*
 * Runs on a background thread after a plan is picked. It builds a CompletePlan for the chosen plan
 * from the interval view's getQiDianTime value and stamps it with the original click time. It
 * stores the record through the classification DAO, asks the interval view to reload, and sends a
 * local broadcast so other listeners reload their plans.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Intent;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.CompletePlan;
import com.zenrefen.tomatotimetracker.database.Plan;

import app.classification.CompletePlanDao;

public final class InsertIntervalWorker implements Runnable {
    public final InsertPlanPickListener listener;
    public final int index;

    public InsertIntervalWorker(InsertPlanPickListener insertPlanPickListener, int index) {
        this.listener = insertPlanPickListener;
        this.index = index;
    }

    @Override
    public void run() {
        // index comes from the dialog and matches the plans list the listener was given, so this
        // reads the plan the user saw.
        Plan plan = listener.plans.get(index);
        CompletePlanDao completePlanDao = AppDatabase.getDatabase(listener.clickListener.headView.getContext()).getClassificationDao();
        CompletePlan completePlan = new CompletePlan(plan.getPid(),
                listener.clickListener.intervalView.getQiDianTime(),
                listener.clickListener.intervalView.getQiDianTime());
        completePlan.setCompleteTime(listener.clickTime);
        completePlanDao.insertPlan(completePlan);
        listener.clickListener.intervalView.loadPlans();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(listener.clickListener.headView.getContext()).sendBroadcast(new Intent("com.zenrefen.tomatotimetracker.classification.load.plans"));
    }
}
