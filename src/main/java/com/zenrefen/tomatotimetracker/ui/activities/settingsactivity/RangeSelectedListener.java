/*
 * Handles a choice from the range list. Index 0 sets today, 1 this month and 2 this year as the
 * activity's start and end times, and any other index keeps the current times. The start, end and
 * range labels are then rewritten from those times, and the index is stored in the activity's mode
 * field.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.content.DialogInterface;

import app.util.CommonUtils;

public final class RangeSelectedListener implements DialogInterface.OnClickListener {
    public final RangeChoiceListener parent;
    public final String[] choices;

    public RangeSelectedListener(RangeChoiceListener parent, String[] choices) {
        this.parent = parent;
        this.choices = choices;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the list as soon as a choice is made.
        dialog.dismiss();
        switch (which) {
            case 0:
                parent.outer.activity.startTime = CommonUtils.startOfDay(System.currentTimeMillis());
                parent.outer.activity.endTime = CommonUtils.endOfDay(System.currentTimeMillis());
                break;
            case 1:
                parent.outer.activity.startTime = CommonUtils.startOfMonth(System.currentTimeMillis());
                parent.outer.activity.endTime = CommonUtils.endOfMonth(System.currentTimeMillis());
                break;
            case 2:
                parent.outer.activity.startTime = CommonUtils.startOfYear(System.currentTimeMillis());
                parent.outer.activity.endTime = CommonUtils.endOfYear(System.currentTimeMillis());
                break;
            // Here the times stay as they were, but the labels below are still refreshed.
            default:
                break;
        }
        parent.startView.setText("起始日期：" + CommonUtils.formatDateDefaultZone(parent.outer.activity.startTime));
        parent.endView.setText("终止日期：" + CommonUtils.formatDateDefaultZone(parent.outer.activity.endTime));
        // which must be a valid index into choices, including when the default branch was taken.
        parent.rangeView.setText(choices[which]);
        // The selected index is kept on the activity beside the times it produced.
        parent.outer.activity.mode = which;
    }
}
