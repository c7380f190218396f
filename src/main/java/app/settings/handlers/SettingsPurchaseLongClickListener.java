/*
 * On a long press of the purchase item, sends users without a subscription to the VIP purchase
 * screen.
 */
package app.settings.handlers;

import android.view.View;

import app.log.AppLogger;

import com.zenrefen.tomatotimetracker.ui.activities.vipobtain.VIPObtainActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingsActivity2;

/**
 * Named long-click listener for the purchase item in SettingsActivity2.
 */
public final class SettingsPurchaseLongClickListener implements View.OnLongClickListener {
    public final SettingsActivity2 activity;

    public SettingsPurchaseLongClickListener(SettingsActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        SettingsActivity2 context = activity;
        // For subscribed users this returns false, so the long press stays unconsumed and the
        // view's other handling still runs. Otherwise it is consumed once the VIP screen opens.
        boolean consumed = true;
        if (AppLogger.isSubscribed()) {
            consumed = false;
        } else {
            VIPObtainActivity.start(context);
        }
        return consumed;
    }
}
