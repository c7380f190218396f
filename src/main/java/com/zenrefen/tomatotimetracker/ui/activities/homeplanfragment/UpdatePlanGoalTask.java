package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.os.Handler;
import android.os.Looper;

import com.zenrefen.tomatotimetracker.database.AppDatabase;

/**
 * Writes the goal string to the plan's row. It touches the database directly, so run it off the UI
 * thread.
 */
public final class UpdatePlanGoalTask implements Runnable {

    public final GoalDialog dialog;
    public final String goal;

    public UpdatePlanGoalTask(GoalDialog dialog, String goal) {
        this.dialog = dialog;
        this.goal = goal;
    }

    @Override
    public void run() {
        AppDatabase.getDatabase(dialog.getContext())
                .getImageJobDao().updateGoal(dialog.plan.getPid(), goal);
        // Closing the dialog reloads the list, so it closes once the goal is stored.
        new Handler(Looper.getMainLooper()).post(dialog::dismiss);
    }
}
