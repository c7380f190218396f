/*
 * Applies a preset range picked from a list. Index 0 gives today, 1 the current month and 2 the
 * current year, each from its start to its end, stored in the fragment's startDate and endDate.
 * The start and end labels are then rewritten, the total-days label gets the chosen name, and the
 * index is saved in rangeIndex. All of this state lives on the fragment reached through
 * clickListener.exportCallback.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.content.DialogInterface;

import app.util.CommonUtils;

public final class RangeChoiceListener implements DialogInterface.OnClickListener {
    public final RangeChoiceClickListener clickListener;
    public final String[] rangeNames;

    public RangeChoiceListener(RangeChoiceClickListener clickListener, String[] rangeNames) {
        this.clickListener = clickListener;
        this.rangeNames = rangeNames;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Closes the list as soon as a choice is made.
        dialog.dismiss();
        // Any other index leaves the dates unchanged, but the labels are still refreshed, so which
        // must be a valid index into rangeNames.
        switch (which) {
            case 0:
                // Both bounds come from the current time, so the range always follows the clock at
                // the moment of choosing.
                clickListener.exportCallback.fragment.startDate = CommonUtils.startOfDay(
                        System.currentTimeMillis());
                clickListener.exportCallback.fragment.endDate = CommonUtils.endOfDay(
                        System.currentTimeMillis());
                break;
            case 1:
                clickListener.exportCallback.fragment.startDate = CommonUtils.startOfMonth(System.currentTimeMillis());
                clickListener.exportCallback.fragment.endDate = CommonUtils.endOfMonth(System.currentTimeMillis());
                break;
            case 2:
                clickListener.exportCallback.fragment.startDate = CommonUtils.startOfYear(System.currentTimeMillis());
                clickListener.exportCallback.fragment.endDate = CommonUtils.endOfYear(System.currentTimeMillis());
                break;
        }
        clickListener.startView.setText("起始日期：" + CommonUtils.formatDateDefaultZone(
                clickListener.exportCallback.fragment.startDate));
        clickListener.endView.setText("终止日期：" + CommonUtils.formatDateDefaultZone(
                clickListener.exportCallback.fragment.endDate));
        // After a preset is chosen, the days label shows the range's name instead of a day count.
        clickListener.totalDaysView.setText(rangeNames[which]);
        clickListener.exportCallback.fragment.rangeIndex = which;
    }
}
