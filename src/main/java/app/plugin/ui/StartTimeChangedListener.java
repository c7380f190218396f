/*
 * Checks the start-time picker as it changes. On every change it compares the picker's time of day
 * with the fragment's confirmed endTime, then shows or hides a warning TextView.
 */
package app.plugin.ui;

import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.AutoTrackerPluginFragment;

public final class StartTimeChangedListener implements TimePicker.OnTimeChangedListener {
    public final AddTimePluginFragment fragment;
    public final TimePicker picker;
    public final TextView view;
    public StartTimeChangedListener(AddTimePluginFragment f, TimePicker p, TextView v) { fragment = f; picker = p; view = v; }

    @Override
    public final void onTimeChanged(TimePicker view2, int hour, int minute) {
        // No check is made while endTime is still -1, that is, before an end time is confirmed,
        // and the warning keeps its current visibility.
        if(fragment.endTime!=-1) {
            // The picker is re-read instead of using hour and minute. Equal times pass: with end
            // 18:00 (64,800,000 ms), a start of 18:00 hides the warning, while 18:01 shows it.
            if(AddTimePluginFragment.pickerToMillis(fragment, picker)>fragment.endTime) {
                view.setVisibility(View.VISIBLE);
                view.setText("开始时间设置的比结束时间大，需小于等于"+AutoTrackerPluginFragment.formatClock(fragment.endTime)+"，请重新设置！");
            }else {
                view.setVisibility(View.GONE);
            }
        }
    }
}
