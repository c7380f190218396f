/*
 * Handles the cancel button of TimeZoneDialogFragment; it only checks for the fragment's callback
 * and leaves the selected time zone unapplied.
 */
package app.launchlog;

import android.content.DialogInterface;

public final class TimeZoneCancelListener implements DialogInterface.OnClickListener {

    public final TimeZoneDialogFragment fragment;

    public TimeZoneCancelListener(TimeZoneDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.callback != null) {
            fragment.callback.getClass();
        }
    }
}
