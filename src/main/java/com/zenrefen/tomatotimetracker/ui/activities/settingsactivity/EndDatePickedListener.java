/*
 * Turns the picked date into an end-of-day timestamp. When that timestamp is later than the
 * fragment's start, it is stored and the end label and the inclusive day count are refreshed.
 * Otherwise the old range stays and a toast explains why.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.content.DialogInterface;
import android.widget.DatePicker;

import app.util.CommonUtils;
import app.util.ToastUtils;

public final class EndDatePickedListener implements DialogInterface.OnClickListener {
    public final EndDateClickListener clickListener;
    public final DatePicker datePicker;

    public EndDatePickedListener(EndDateClickListener clickListener,
                                  DatePicker datePicker) {
        this.clickListener = clickListener;
        this.datePicker = datePicker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int year, month, dayOfMonth;
        year = datePicker.getYear();
        month = datePicker.getMonth();
        dayOfMonth = datePicker.getDayOfMonth();
        // DatePicker.getMonth is zero-based, hence the +1.
        String str = year + "-" + (month + 1) + "-" + dayOfMonth;
        long endDate = CommonUtils.endOfDay(CommonUtils.parseDateToMillis(str));
        final ExportExcelCallback exportCallback = clickListener.exportCallback;
        // Picking the start's own day passes, because the end-of-day value is later than the
        // start.
        if (endDate - exportCallback.fragment.startDate > 0) {
            exportCallback.fragment.endDate = endDate;
            clickListener.endView.setText("终止日期：" + CommonUtils.formatDateDefaultZone(
                    clickListener.exportCallback.fragment.endDate));
            // Example: start at the start of day D and end at the end of day D+2. The difference
            // is just under three days, so integer division gives 2, and the +1 counts both
            // boundary days, giving 3天.
            clickListener.totalDaysView.setText((exportCallback.fragment.endDate
                    - exportCallback.fragment.startDate) / 86400000L + 1 + "天");
        } else {
            ToastUtils.show("终止日期早于起始日期");
        }
    }
}
