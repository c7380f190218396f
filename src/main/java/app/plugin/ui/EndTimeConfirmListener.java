/*
 * Dialog button handler that commits the end-time picker's value to the fragment's endTime and
 * shows it in the end-time row.
 */
package app.plugin.ui;

import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.TimePicker;

public final class EndTimeConfirmListener implements DialogInterface.OnClickListener {
    public final AddTimePluginFragment fragment;
    public final TimePicker picker;
    public final TextView view;
    public EndTimeConfirmListener(AddTimePluginFragment f, TimePicker p, TextView v) { fragment = f; picker = p; view = v; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        picker.getCurrentHour();
        picker.getCurrentMinute();
        // Stored through pickerToMillis as milliseconds since midnight, the value
        // StartTimeChangedListener compares against.
        fragment.endTime = AddTimePluginFragment.pickerToMillis(fragment, picker);
        // Minutes are not zero-padded, so 9:05 is shown as "9:5".
        String timeStr = picker.getCurrentHour()+":"+picker.getCurrentMinute();
        view.setText(timeStr);
    }
}
