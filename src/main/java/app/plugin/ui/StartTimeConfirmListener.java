/*
 * Dialog button handler that commits the start-time picker's value to the fragment's startTime and
 * shows it in the start-time row.
 */
package app.plugin.ui;

import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.TimePicker;

public final class StartTimeConfirmListener implements DialogInterface.OnClickListener {
    public final AddTimePluginFragment fragment;
    public final TimePicker picker;
    public final TextView view;
    public StartTimeConfirmListener(AddTimePluginFragment f, TimePicker p, TextView v) { fragment = f; picker = p; view = v; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        picker.getCurrentHour();
        picker.getCurrentMinute();
        // Same formula as pickerToMillis, so 14:15 gives 51,300,000 ms, but it is computed inline
        // and the picker's focus is not cleared first.
        fragment.startTime = (picker.getCurrentHour() * 60 + picker.getCurrentMinute()) * 60 * 1000L;
        // Minutes are not zero-padded, so 14:05 is shown as "14:5".
        String timeStr = picker.getCurrentHour()+":"+picker.getCurrentMinute();
        view.setText(timeStr);
    }
}
