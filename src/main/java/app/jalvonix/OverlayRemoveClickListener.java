/*
 * Click handler that records now as today's dismissal time and removes the interception overlay.
 */
package app.jalvonix;

import android.view.View;
import android.widget.FrameLayout;

import app.helpers.AppPrefs;

public final class OverlayRemoveClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        AppPrefs.setTodayNotShowAppInterceptionUiTime(System.currentTimeMillis());
        FrameLayout mOverlay = OverlayManager.overlayLayout;
        if (mOverlay != null) {
            OverlayManager.windowManager.removeViewImmediate(mOverlay);
            // Clearing the reference makes a repeat click skip the already detached view.
            OverlayManager.overlayLayout = null;
        }
    }
}
