/*
 * Applies the date picked in the end-date dialog. It builds a year-month-day string, turns it into
 * the end of that day, and stores it on the activity only if it lies after the start time. It then
 * refreshes the end label and the day count; otherwise a toast says the end is before the start.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.content.DialogInterface;
import android.widget.DatePicker;

import app.util.CommonUtils;
import app.util.ToastUtils;

public final class EndDateSetListener implements DialogInterface.OnClickListener {
    public final EndDatePickerListener parent;
    public final DatePicker picker;

    public EndDateSetListener(EndDatePickerListener parent, DatePicker picker) {
        this.parent = parent;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int year = picker.getYear();
        // DatePicker months count from zero, so one is added: March comes back as 2 and is written
        // as 3.
        int monthOfYear = picker.getMonth() + 1;
        int dayOfMonth = picker.getDayOfMonth();
        String date = "" + year + "-" + (monthOfYear) + "-" + dayOfMonth;
        // Moving to the end of the day keeps the whole last day inside the range.
        long time = CommonUtils.endOfDay(CommonUtils.parseDateToMillis(date));
        if (time - parent.outer.activity.startTime > 0) {
            parent.outer.activity.endTime = time;
            parent.endView.setText("终止日期：" + CommonUtils.formatDateDefaultZone(parent.outer.activity.endTime));
            // The day count is the integer division of the span by one day's milliseconds, plus
            // one. For a start at midnight on day 1 and an end at the last millisecond of day 3,
            // the span is just under 3 days, which gives 2 + 1 = 3.
            parent.daysView.setText(((parent.outer.activity.endTime - parent.outer.activity.startTime) / (24 * 3600 * 1000) + 1) + "天");
        } else {
            ToastUtils.showToast("终止日期早于起始日期");
        }
    }
}
