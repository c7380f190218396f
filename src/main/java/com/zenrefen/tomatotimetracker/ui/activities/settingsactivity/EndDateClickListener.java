/*
 * Opens a date picker dialog for the export's end date. Its OK button hands the picker to
 * EndDatePickedListener, which checks and stores the date, and Cancel just closes the dialog.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

public final class EndDateClickListener implements View.OnClickListener {
    public final ExportExcelCallback exportCallback;
    public final TextView endView;
    public final TextView totalDaysView;

    public EndDateClickListener(ExportExcelCallback exportCallback,
                                 TextView endView, TextView totalDaysView) {
        this.exportCallback = exportCallback;
        this.endView = endView;
        this.totalDaysView = totalDaysView;
    }

    @Override
    public final void onClick(View v) {
        // A new picker is built on each click, so it opens on today's date rather than on the end
        // date already chosen.
        DatePicker datePicker = new DatePicker(exportCallback.fragment.getContext());
        new AlertDialog.Builder(exportCallback.fragment.getContext())
                .setView(datePicker)
                .setPositiveButton(android.R.string.ok, new EndDatePickedListener(this, datePicker))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
