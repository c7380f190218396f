/*
 * When the time picker is confirmed, redraws the company status text from the plan's current code,
 * which SetCompanyMinutesListener may have changed while the wheels moved.
 */
package com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity;

import app.util.CommonUtils;

public final class TimeConfirmHandler implements TimePickerDialog.TimeConfirmListener {
    public final AddPlanMoreActivity activity;

    public TimeConfirmHandler(AddPlanMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        activity.showCompany(CommonUtils.getStatusText(activity.plan.getCompany()));
    }
}
