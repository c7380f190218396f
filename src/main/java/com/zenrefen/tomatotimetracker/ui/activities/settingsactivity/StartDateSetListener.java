/*
 * Applies the date picked in the start-date dialog. It parses the chosen year-month-day into
 * milliseconds and stores it as the activity's start time only if it lies before the end time. It
 * then refreshes the start label and the day count; otherwise a toast says the start is after the
 * end.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.content.DialogInterface;
import android.widget.DatePicker;

import app.util.CommonUtils;
import app.util.ToastUtils;

public final class StartDateSetListener implements DialogInterface.OnClickListener {
    public final StartDatePickerListener parent;
    public final DatePicker picker;

    public StartDateSetListener(StartDatePickerListener parent, DatePicker picker) {
        this.parent = parent;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        int year = picker.getYear();
        // DatePicker months count from zero, so one is added before formatting.
        int monthOfYear = picker.getMonth() + 1;
        int dayOfMonth = picker.getDayOfMonth();
        String date = "" + year + "-" + (monthOfYear) + "-" + dayOfMonth;
        // Unlike the end date, no end-of-day step is applied here; the parsed value is used as is.
        long time = CommonUtils.parseDateToMillis(date);
        // The difference must be positive, so a start equal to the end time is rejected.
        if (parent.outer.activity.endTime - time > 0) {
            parent.outer.activity.startTime = time;
            parent.startView.setText("起始日期：" + CommonUtils.formatDateDefaultZone(parent.outer.activity.startTime));
            // Same day count as the end picker. If the parsed start is midnight on Jan 1 and the
            // end is the last millisecond of Jan 7, the span is just under 7 days, which gives 6 +
            // 1 = 7.
            parent.daysView.setText(((parent.outer.activity.endTime - parent.outer.activity.startTime) / (24 * 3600 * 1000) + 1) + "天");
        } else {
            ToastUtils.showToast("起始日期晚于终止日期");
        }
    }
}
