/*
 * Background step that loads the plan for the activity's completePlanId into its completePlan
 * field, then posts UiUpdater to the UI thread.
 */
package com.zenrefen.tomatotimetracker.ui;

public final class LoadPlanTask implements Runnable {

    public final WriteSomethingActivity activity;

    public LoadPlanTask(WriteSomethingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.completePlan = activity.planDao.getPlanAt(activity.completePlanId);
        activity.runOnUiThread(new UiUpdater(this));
    }
}
