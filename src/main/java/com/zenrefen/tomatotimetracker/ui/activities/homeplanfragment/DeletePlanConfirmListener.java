/*
 * Carries the adapter, context, plan and row position for a plan deletion.
 * PlanMenuItemClickListener installs it as an AntiWrongTouchDialog callback before showing the
 * dialog.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Context;

import com.zenrefen.tomatotimetracker.database.Plan;

public final class DeletePlanConfirmListener implements AntiWrongTouchDialog.AntiWrongTouchCallback {

    public final PlanAdapter adapter;
    public final Context context;
    public final Plan plan;
    public final int position;

    public DeletePlanConfirmListener(
            PlanAdapter adapter,
            Context context,
            Plan plan,
            int position
    ) {
        this.adapter = adapter;
        this.context = context;
        this.plan = plan;
        this.position = position;
    }

}
