/*
 * Stores the picked date as the export's start when it lies before the current end, then updates
 * the start label and the inclusive day count. A start at or after the end is rejected with a
 * toast, and the range stays as it was.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.content.DialogInterface;
import android.widget.DatePicker;

import app.util.CommonUtils;
import app.util.ToastUtils;

public final class StartDatePickedListener implements DialogInterface.OnClickListener {
    public final DatePicker datePicker;
    public final StartDateClickListener clickListener;

    public StartDatePickedListener(StartDateClickListener clickListener, DatePicker picker) {
        this.clickListener = clickListener;
        this.datePicker = picker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int year, month, dayOfMonth;
        year = datePicker.getYear();
        month = datePicker.getMonth();
        dayOfMonth = datePicker.getDayOfMonth();
        // getMonth is zero-based, hence month + 1. The parsed value is used as it is, with no
        // startOfDay step to mirror the endOfDay step in the end picker.
        final long startDate = CommonUtils.parseDateToMillis(year + "-" + (month + 1) + "-" + dayOfMonth);
        final ExportExcelCallback exportCallback = clickListener.exportCallback;
        // Choosing the end's own day passes, because endDate is the end of that day.
        if (exportCallback.fragment.endDate - startDate > 0) {
            exportCallback.fragment.startDate = startDate;
            clickListener.startView.setText("起始日期：" + CommonUtils.formatDateDefaultZone(
                    clickListener.exportCallback.fragment.startDate));
            // The difference in whole days plus one counts both boundary days; for example, the
            // start of day D to the end of day D+2 gives 3天.
            clickListener.totalDaysView.setText((exportCallback.fragment.endDate
                    - exportCallback.fragment.startDate) / 86400000L + 1 + "天");
        } else {
            ToastUtils.show("起始日期晚于终止日期");
        }
    }
}
