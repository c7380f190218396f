/*
 * Dialog button handler that opens the system accessibility settings from the held
 * WindowTimeActivity, the same as AccessibilitySettingsDialogListener.
 */
package app.jalvonix;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.WindowTimeActivity;

public final class AccessibilitySettingsListener implements DialogInterface.OnClickListener {
    public final WindowTimeActivity activity;

    public AccessibilitySettingsListener(WindowTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored, so every button wired to this listener opens settings.
        activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }
}
