/*
 * Runnable that, when run, sets the activity's secondFlipView to the captured value. The long is
 * narrowed to int by a plain cast, so a value outside int range wraps instead of clamping.
 */
package app.countdown;

import com.zenrefen.tomatotimetracker.ui.activities.countdowncalendarstyleactivity2.CountdownCalendarStyleActivity2;

public final class SecondPickerValueRunnable implements Runnable{
    public final CountdownCalendarStyleActivity2 activity;
    public final long value;

    public SecondPickerValueRunnable(CountdownCalendarStyleActivity2 activity,long value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void run() {
        activity.secondFlipView.setValue((int) value);
    }
}
