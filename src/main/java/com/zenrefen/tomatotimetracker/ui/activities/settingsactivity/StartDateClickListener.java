/*
 * Opens a date picker dialog for the export's start date. OK passes the picker to
 * StartDatePickedListener, which checks and stores the date, and Cancel just closes the dialog.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

public final class StartDateClickListener implements View.OnClickListener {
    public final  ExportExcelCallback exportCallback;
    public final  TextView startView;
    public final TextView totalDaysView;

    public StartDateClickListener(ExportExcelCallback exportCallback,
                                   TextView startView, TextView totalDaysView) {
        this.exportCallback = exportCallback;
        this.startView = startView;
        this.totalDaysView = totalDaysView;
    }

    @Override
    public final void onClick(View v) {
        // Built anew on each click, so it opens on today's date rather than on the current range
        // start.
        DatePicker datePicker = new DatePicker(exportCallback.fragment.getContext());
        new AlertDialog.Builder(exportCallback.fragment.getContext())
                .setView(datePicker)
                .setPositiveButton(android.R.string.ok, new StartDatePickedListener(this, datePicker))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
