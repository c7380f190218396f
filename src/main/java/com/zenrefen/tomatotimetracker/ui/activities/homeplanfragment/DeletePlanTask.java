/*
 * Runnable that deletes one plan by passing the whole Plan object to deletePlan on the dao from
 * getImageJobDao. It touches no UI and uses the context only to reach the database.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Context;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Plan;

public final class DeletePlanTask implements Runnable {

    public final Context context;
    public final Plan plan;

    public DeletePlanTask(Context context, Plan plan) {
        this.context = context;
        this.plan = plan;
    }

    @Override
    public void run() {
        AppDatabase.getDatabase(context)
                .getImageJobDao()
                .deletePlan(plan);
    }

}
