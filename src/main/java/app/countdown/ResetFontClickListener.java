/*
 * Dialog button handler that clears the saved countdown font. Writing null under
 * counting_style_font_path removes that key from the shared AppPrefs preferences, and apply()
 * saves the change in the background.
 */
package app.countdown;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.activities.countdowncalendarstyleactivity2.CountdownCalendarStyleActivity2;

import app.helpers.AppPrefs;

public final class ResetFontClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Plan mPlan = CountdownCalendarStyleActivity2.plan;
        SharedPreferences prefs = AppPrefs.preferences;
        prefs.edit().putString("counting_style_font_path",null).apply();
    }
}
