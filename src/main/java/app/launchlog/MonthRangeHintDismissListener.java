/*
 * Turns off the month range hint for good by storing false under month_range_hint in the default
 * preferences, which MonthRangeHintListener reads.
 */
package app.launchlog;

import android.content.DialogInterface;

import app.helpers.AppPrefs;

public final class MonthRangeHintDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppPrefs.defaultPrefs.edit().putBoolean("month_range_hint", false).apply();
    }
}
