/*
 * OK handler for the end-time dialog: stores the picked time in the activity's endTimeMillis,
 * shows it as HH:mm and refreshes the hint.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.TimePicker;

public final class SetEndTimeListener implements DialogInterface.OnClickListener {
    public final AddLockTimeActivity activity;
    public final TimePicker picker;
    public final TextView view;

    public SetEndTimeListener(AddLockTimeActivity activity, TimePicker timePicker, TextView textView) {
        this.activity = activity;
        this.picker = timePicker;
        this.view = textView;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        TimePicker timePicker = this.picker;

        timePicker.getCurrentHour();
        timePicker.getCurrentMinute();

        // The field must be set before refreshLockHint runs, because that method reads it to
        // compute the total and the hint.
        activity.endTimeMillis = AddLockTimeActivity.pickerToMillis(activity, timePicker);

        String timeText = AddLockTimeActivity.formatPickerTime(activity, timePicker);
        view.setText(timeText);

        // The return value is not needed here. The Add button calls refreshLockHint again before
        // saving.
        activity.refreshLockHint();
    }
}
