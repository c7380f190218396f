/*
 * Opens a dialog holding a DatePicker when the start-date label is tapped, and passes that picker
 * to a StartDateSetListener that applies the choice on OK. The start and day-count labels are kept
 * so that listener can refresh them. Cancel closes the dialog with no action.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

public final class StartDatePickerListener implements View.OnClickListener {
    /**
     * Gives access to the activity, which holds the shared times and serves as the dialog's
     * context.
     */
    public final ExportDialogCallback outer;
    public final TextView startView;
    public final TextView daysView;

    public StartDatePickerListener(ExportDialogCallback outer, TextView startView, TextView daysView) {
        this.outer = outer;
        this.startView = startView;
        this.daysView = daysView;
    }

    @Override
    public void onClick(View v) {
        DatePicker picker = new DatePicker(outer.activity);
        new AlertDialog.Builder(outer.activity)
                .setView(picker)
                .setPositiveButton(android.R.string.ok,
                        new StartDateSetListener(this, picker))
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
