/*
 * Click handler that opens a date picker preset to the GoalDialog's startDate. Confirming passes
 * the picker to GoalDateSetListener, which applies the chosen date to the dialog and the given
 * TextView.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public final class DatePickerClickListener implements View.OnClickListener {
    public final GoalDialog dateField;
    public final Context context;
    public final TextView textView;

    public DatePickerClickListener(GoalDialog dateField, Context context, TextView textView) {
        this.dateField = dateField;
        this.context = context;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        GoalDialog dpd = this.dateField;

        DatePicker dp = new DatePicker(dpd.getContext());
        Calendar c = Calendar.getInstance();
        // startDate is read as epoch milliseconds through new Date(long).
        c.setTime(new Date(dpd.startDate));
        // Calendar.MONTH is zero-based, which matches what DatePicker.init expects. A null change
        // listener means nothing is read until OK is pressed.
        dp.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);

        // Only the positive button acts. Cancel closes the dialog and leaves startDate unchanged.
        new AlertDialog.Builder(context)
                .setView(dp)
                .setPositiveButton(android.R.string.ok, new GoalDateSetListener(dpd, dp, textView))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
