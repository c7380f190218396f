/*
 * Runnable that sets the activity's requested orientation to SCREEN_ORIENTATION_SENSOR, letting
 * the device sensor pick the rotation.
 */
package app.jalvonix;

import android.content.pm.ActivityInfo;

import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.WindowTimeActivity;

public final class LandscapeRunnable implements Runnable {
    public final WindowTimeActivity activity;

    public LandscapeRunnable(WindowTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
}
