/*
 * Click handler that counts clicks made within 5 seconds of the stored lock start time. On the
 * third, it resets the lock end time to 0.
 */
package app.jalvonix;

import android.view.View;

import app.helpers.AppPrefs;

import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.LockPhoneLayout;

public final class LockPhoneClickListener implements View.OnClickListener {
    public final LockPhoneLayout lockActivity;

    public LockPhoneClickListener(LockPhoneLayout lockActivity) {
        this.lockActivity = lockActivity;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        long creationTime = AppPrefs.prefs.getLong("lock_phone_start_time", 0);
        long timeSinceCreation = currentTime - creationTime;
        // Short-circuit evaluation means late clicks don't increment mode. A missing start time
        // defaults to 0, which makes the elapsed time huge, so nothing happens.
        if (timeSinceCreation < 5000 && ++lockActivity.mode == 3) {
            AppPrefs.setLockPhoneToTime(0);
        }
    }
}
