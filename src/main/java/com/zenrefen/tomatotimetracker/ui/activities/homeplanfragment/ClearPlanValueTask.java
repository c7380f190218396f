/*
 * Clears the note of one plan in the database: run() passes the plan's pid and a null note to
 * updatePlanNote on the dao from getImageJobDao. Only the pid is read from the plan object.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Context;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Plan;

public final class ClearPlanValueTask implements Runnable {

    public final Context context;
    public final Plan plan;

    public ClearPlanValueTask(Context context, Plan plan) {
        this.context = context;
        this.plan = plan;
    }

    @Override
    public void run() {
        AppDatabase.getDatabase(context)
                .getImageJobDao()
                .updatePlanNote(plan.getPid(), null);
    }

}
