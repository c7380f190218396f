/*
 * Runs when a dialog is cancelled and refreshes the activity's company display from the plan's
 * current company, turned into status text by CommonUtils, so the shown value matches what the
 * plan holds.
 */
package app.addplan;

import android.content.DialogInterface;

import app.util.CommonUtils;

import com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity.AddPlanMoreActivity;

public final class PlanCancelListener implements DialogInterface.OnCancelListener {
    public final AddPlanMoreActivity activity;

    public PlanCancelListener(AddPlanMoreActivity addPlanMoreActivity) {
        this.activity = addPlanMoreActivity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        AddPlanMoreActivity addPlanMoreActivity = this.activity;
        addPlanMoreActivity.updateCompany(CommonUtils.getStatusText(addPlanMoreActivity.plan.getCompany()));
    }
}
