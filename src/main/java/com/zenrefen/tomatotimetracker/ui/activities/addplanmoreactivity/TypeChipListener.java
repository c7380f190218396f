/*
 * Applies the timing type chosen in the chip group to the plan. Inverse sets type 2 and a
 * countdown length, then opens the time picker. Forward sets type 0 and clears the lock code "4".
 * Tomato sets type 1 with 25 minutes.
 */
package com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity;

import android.view.View;

import cn.timetr.android.R;

import com.google.android.material.chip.ChipGroup;

import callbacks.DialogShowConsumer;

public final class TypeChipListener implements ChipGroup.OnCheckedChangeListener {
    public final AddPlanMoreActivity activity;

    public TypeChipListener(AddPlanMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(ChipGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.chip_inverse:
                activity.plan.setType(2);

                // The static countdownMinutes becomes 60 when it is 0 or 25, the tomato length.
                // Any other earlier countdown is reused.
                if (AddPlanMoreActivity.countdownMinutes == 0 || AddPlanMoreActivity.countdownMinutes == 25) {
                    AddPlanMoreActivity.countdownMinutes = 60;
                }

                activity.plan.setMinutes(AddPlanMoreActivity.countdownMinutes);

                // The picker is created once and reused on later inverse selections.
                if (activity.timePickerDialog == null) {
                    activity.timePickerDialog = new TimePickerDialog(activity);
                    activity.timePickerDialog.confirmListener = new DialogShowConsumer(5, this);
                }

                activity.timePickerDialog.show();
                activity.onTypeChanged();
                break;

            case R.id.chip_forward:
                activity.plan.setType(0);

                // Code "4" ties lock time to a countdown, which a forward plan does not have, so
                // it is cleared and the add-company view is shown again.
                if (activity.plan.getCompany().equals("4")) {
                    activity.plan.setCompany("");
                    activity.companyLayout.setVisibility(View.GONE);
                    activity.addCompanyView.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.chip_tomato:
                activity.plan.setType(1);
                activity.plan.setMinutes(25);
                break;

            default:
                break;
        }
    }
}
