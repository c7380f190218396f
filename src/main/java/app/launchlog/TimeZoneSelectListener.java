/*
 * Records the row tapped in the time zone list as the fragment's selectedIndex, which the OK
 * button reads; tapping alone does not apply the zone.
 */
package app.launchlog;

import android.content.DialogInterface;

public final class TimeZoneSelectListener implements DialogInterface.OnClickListener {

    public final TimeZoneDialogFragment fragment;

    public TimeZoneSelectListener(TimeZoneDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.selectedIndex = which;
    }
}
