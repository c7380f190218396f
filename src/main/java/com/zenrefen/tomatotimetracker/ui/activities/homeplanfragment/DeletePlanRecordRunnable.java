package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Context;

import com.zenrefen.tomatotimetracker.database.AppDatabase;

/**
 * Deletes by pid on the thread that runs it.
 */
public final class DeletePlanRecordRunnable implements Runnable{
    public final PlanAdapter presenter;
    public final Context context;

    public DeletePlanRecordRunnable(PlanAdapter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void run() {
        // flipPlanPid is read when run() executes, not at construction, so it must be set before
        // this runs.
        AppDatabase.getDatabase(context).getImageJobDao().deletePlanById(presenter.flipPlanPid);
    }
}
