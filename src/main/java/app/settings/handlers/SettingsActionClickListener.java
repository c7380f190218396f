/*
 * Maps the action id fixed at construction to what a tap does. Id 1 opens inner settings page 7,
 * id 2 starts KaoyanHelperActivity, and id 3 opens inner page 1.
 */
package app.settings.handlers;

import android.content.Intent;
import android.view.View;

import com.zenrefen.tomatotimetracker.ui.KaoyanHelperActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingsActivity2;

import app.helpers.AppPrefs;

/**
 * Named click listener for action items in SettingsActivity2.
 */
public final class SettingsActionClickListener implements View.OnClickListener {
    public final int actionId;
    public final SettingsActivity2 activity;

    public SettingsActionClickListener(SettingsActivity2 activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity2 context = activity;
        int id = actionId;
        switch (id) {
            case 1: {
                SettingsActivity2.startSettingInner(context, 7);
                break;
            }
            case 2: {
                Intent intent = new Intent(context, KaoyanHelperActivity.class);
                context.startActivity(intent);
                break;
            }
            case 3: {
                SettingsActivity2.startSettingInner(context, 1);
                break;
            }
            // Every other id, 0 included, opens the app market and stores good_reputation as true.
            // apply() saves the preference in the background without blocking the click.
            default: {
                app.util.ToastUtils.openAppMarket(context);
                AppPrefs.prefs.edit().putBoolean("good_reputation", true).apply();
                break;
            }
        }
    }
}
