/*
 * Receives minute totals from TimePickerDialog and stores them on the plan as company code
 * "2,<minutes>"; for example, 1 h 30 min gives "2,90".
 */
package com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity;

public final class SetCompanyMinutesListener implements TimePickerDialog.MinutesChangedListener {
    public final AddPlanMoreActivity activity;

    public SetCompanyMinutesListener(AddPlanMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMinutesChanged(int minutes) {
        activity.plan.setCompany("2," + minutes);
    }

}
