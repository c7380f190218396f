/*
 * Runnable that, when run, sets the held activity's minuteFlipView to 59. It touches a view, so it
 * belongs on the UI thread.
 */
package app.countdown;

import com.zenrefen.tomatotimetracker.ui.activities.countdowncalendarstyleactivity2.CountdownCalendarStyleActivity2;

public final class PickerMaxRunnable implements Runnable{
    public final CountdownCalendarStyleActivity2 activity;
    public PickerMaxRunnable(CountdownCalendarStyleActivity2 activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.minuteFlipView.setValue(59);
    }
}
