/*
 * Activity base that picks dark status bar icons when night mode is off on Android 6.0 and later.
 * In night mode or an undefined mode the status bar flags stay as they are, and the window
 * background is left alone.
 */
package com.zenrefen.tomatotimetracker;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

public class StatusBarActivity extends NfcActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The light status bar flag needs API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int nightModeFlags = getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags & 0x30) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // night mode is not active, we're using the light theme
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // night mode is active, we're using the dark theme
                    break;
                default:
            }
        }
    }
}
