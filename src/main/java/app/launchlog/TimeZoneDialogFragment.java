/*
 * Builds a single-choice dialog listing every available time zone, with startTime shown as HH:mm
 * in each zone. timeZoneId and startTime are read here and callback by the listeners, so all three
 * must be set before the dialog is built. Row taps store the index in selectedIndex through
 * TimeZoneSelectListener. OK hands the ID array to TimeZonePositiveListener, which looks up the
 * chosen ID by that index.
 */
package app.launchlog;

import android.app.AlertDialog;
import android.app.Dialog;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class TimeZoneDialogFragment extends DialogFragment {

    public String timeZoneId;
    public long startTime;
    public int selectedIndex;
    public TimeZoneCallback callback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] timeZoneIds = TimeZone.getAvailableIDs();
        // An ID not found in the list, or a null timeZoneId, leaves index 0 checked.
        int matchedIndex = 0;
        for (int i = 0; i < timeZoneIds.length; i++) {
            if (timeZoneIds[i].equals(timeZoneId)) {
                matchedIndex = i;
                break;
            }
        }
        // OK without a tap keeps the record's own zone, the row shown as checked.
        selectedIndex = matchedIndex;

        // One formatter serves all rows by resetting its zone per row; a start of 08:00 UTC shows
        // as 16:00 in a UTC+8 zone.
        DateFormat sdf = new SimpleDateFormat("HH:mm");
        String[] items = new String[timeZoneIds.length];
        for (int i = 0; i < timeZoneIds.length; i++) {
            TimeZone tz = TimeZone.getTimeZone(timeZoneIds[i]);
            sdf.setTimeZone(tz);
            // Each row starts with a newline, then the long display name and start time, then a
            // line with the short name and zone ID.
            items[i] = "\n" + tz.getDisplayName() + " , 开始时间 " + sdf.format(new Date(startTime)) +
                    "\n" + tz.getDisplayName(false, TimeZone.SHORT) + " , " + timeZoneIds[i];
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("选择时区")
                .setSingleChoiceItems(items, matchedIndex, new TimeZoneSelectListener(this))
                .setPositiveButton(android.R.string.ok, new TimeZonePositiveListener(this, timeZoneIds))
                .setNegativeButton(android.R.string.cancel, new TimeZoneCancelListener(this))
                .create();
    }

    public interface TimeZoneCallback {
    }
}
