package app.launchlog;

import android.content.DialogInterface;

import app.helpers.AppPrefs;

/**
 * Turns off the month range tip.
 */
public final class MonthRangeHintDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // MonthRangeHintListener shows the tip only while this key reads true.
        androidx.activity.k_2.j(AppPrefs.defaultPrefs, "month_range_hint", false);
    }
}
