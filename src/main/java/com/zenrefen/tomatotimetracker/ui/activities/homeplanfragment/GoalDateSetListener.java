/*
 * Copies the date chosen in a DatePicker into a text view as year/month/day, and into
 * GoalDialog.startDate after passing it through CommonUtils.startOfDay.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import app.util.CommonUtils;

import java.util.Calendar;

public final class GoalDateSetListener implements DialogInterface.OnClickListener {
    
    public final GoalDialog dialog;
    public final DatePicker picker;
    public final TextView view;

    public GoalDateSetListener(GoalDialog dialog, DatePicker picker, TextView view) {
        this.dialog = dialog;
        this.picker = picker;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int year = picker.getYear();
        int month = picker.getMonth();
        int day = picker.getDayOfMonth();
        // DatePicker months are zero-based, so month 0, day 5 displays as /01/05.
        view.setText(String.format("%d/%02d/%02d", year
                , month + 1, day));
        
        Calendar instance = Calendar.getInstance();
        // Calendar.set leaves the current time of day in place, so the millis handed to startOfDay
        // still carry the hour and minute of the click.
        instance.set(year, month, day);
        this.dialog.startDate = CommonUtils.startOfDay(instance.getTimeInMillis());
    }
    
}
