/*
 * Checks the end-time picker as it changes. On every change it compares the picker's time of day
 * with the fragment's confirmed startTime, then shows or hides a warning TextView.
 */
package app.plugin.ui;

import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.AutoTrackerPluginFragment;

public final class EndTimeChangedListener implements TimePicker.OnTimeChangedListener {
    public final AddTimePluginFragment fragment;
    public final TimePicker picker;
    public final TextView view;
    public EndTimeChangedListener(AddTimePluginFragment f, TimePicker p, TextView v) { fragment = f; picker = p; view = v; }

    @Override
    public final void onTimeChanged(TimePicker view2, int hour, int minute) {
        // No check is made while startTime is still -1, that is, before a start time is confirmed,
        // and the warning keeps its current visibility.
        if(fragment.startTime!=-1) {
            // The picker is re-read instead of using hour and minute. Equal times pass: with start
            // 09:00 (32,400,000 ms), an end of 09:00 hides the warning, while 08:59 shows it.
            if(AddTimePluginFragment.pickerToMillis(fragment, picker)<fragment.startTime) {
                view.setVisibility(View.VISIBLE);
                view.setText("结束时间设置的比开始时间小，需大于等于"+AutoTrackerPluginFragment.formatClock(fragment.startTime)+"，请重新设置！");
            }else {
                view.setVisibility(View.GONE);
            }
        }
    }
}
