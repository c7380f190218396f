/*
 * Dialog button handler that hands its captured position, context, plan, item and adapter to
 * ResetPlanTimeTask on a new background thread.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Context;
import android.content.DialogInterface;

import com.zenrefen.tomatotimetracker.database.Plan;

public final class DeletePlanClickListener implements DialogInterface.OnClickListener {
    public final int position;
    public final Plan plan;
    public final Context context;
    public final PlanTimeItem item;
    public final PlanAdapter fragment;

    public DeletePlanClickListener(int position, Context context, Plan plan, PlanTimeItem item, PlanAdapter fragment) {
        this.fragment = fragment;
        this.context = context;
        this.plan = plan;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        PlanAdapter fragment = this.fragment;
        Context context = this.context;
        Plan plan = this.plan;
        PlanTimeItem item = this.item;
        int position = this.position;

        // The pressed-button index i is ignored. The task runs off the UI thread, so any UI update
        // must come from the task itself.
        new Thread(new ResetPlanTimeTask(position,context,plan,item,fragment)).start();
    }
}
