/*
 * On each click, opens a new CompanyActionDialog, wires a CompanyActionHandler to it and keeps the
 * dialog in the activity's companyActionDialog field.
 */
package com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity;

import android.view.View;

public final class CompanyClickListener implements View.OnClickListener {
    public final AddPlanMoreActivity activity;

    public CompanyClickListener(AddPlanMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.companyActionDialog = new CompanyActionDialog(activity);
        // The listener is set before show, so no tap can arrive while it is null.
        activity.companyActionDialog.listener = new CompanyActionHandler(this);
        activity.companyActionDialog.show();
    }
}
