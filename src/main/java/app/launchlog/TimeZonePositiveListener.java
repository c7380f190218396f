/*
 * Applies the time zone picked in TimeZoneDialogFragment. When a callback is set, the ID at
 * selectedIndex and the callback, cast to TimeZoneChangeListener, go to a RenameTaskRunnable on a
 * new thread.
 */
package app.launchlog;

import android.content.DialogInterface;

import app.launchlog.TimelineMenuListener.TimeZoneChangeListener;

public final class TimeZonePositiveListener implements DialogInterface.OnClickListener {

    public final TimeZoneDialogFragment fragment;
    public final String[] timeZoneIds;

    public TimeZonePositiveListener(TimeZoneDialogFragment fragment, String[] timeZoneIds) {
        this.fragment = fragment;
        this.timeZoneIds = timeZoneIds;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.callback != null) {
            String selectedTimeZoneId = timeZoneIds[fragment.selectedIndex];
            // The cast throws ClassCastException if the callback is any other TimeZoneCallback.
            TimeZoneChangeListener listener = (TimeZoneChangeListener) fragment.callback;
            new Thread(new RenameTaskRunnable(listener, selectedTimeZoneId)).start();
        }
    }
}
