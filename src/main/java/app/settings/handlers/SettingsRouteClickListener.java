/*
 * Routes a tap to a screen chosen by the action id fixed at construction. Id 0 starts
 * UserInfoActivity, and every other id opens an inner settings page through
 * SettingsActivity2.startSettingInner.
 */
package app.settings.handlers;

import android.content.Intent;
import android.view.View;

import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingsActivity2;
import com.zenrefen.tomatotimetracker.ui.activities.userinfoactivity.UserInfoActivity;

/**
 * Named click listener for route-only items in SettingsActivity2.
 */
public final class SettingsRouteClickListener implements View.OnClickListener {
    public final int actionId;
    public final SettingsActivity2 activity;

    public SettingsRouteClickListener(SettingsActivity2 activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity2 context = activity;
        int id = actionId;
        // Ids 1 and 2 open pages 8 and 2. Every other id, unexpected ones included, opens page 4,
        // so no id leaves the tap without effect.
        switch (id) {
            case 0: {
                Intent intent = new Intent(context, UserInfoActivity.class);
                context.startActivity(intent);
                break;
            }
            case 1: {
                SettingsActivity2.startSettingInner(context, 8);
                break;
            }
            case 2: {
                SettingsActivity2.startSettingInner(context, 2);
                break;
            }
            default: {
                SettingsActivity2.startSettingInner(context, 4);
                break;
            }
        }
    }
}
