/*
 * Turns the action id fixed at construction into one dialog or inner settings page per tap. The
 * ids do not match the page numbers they open.
 */
package app.settings.handlers;

import android.view.View;

import com.zenrefen.tomatotimetracker.ui.LoginDialog;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingsActivity2;

/**
 * Named click listener for dialog items in SettingsActivity2.
 */
public final class SettingsDialogClickListener implements View.OnClickListener {
    public final int actionId;
    public final SettingsActivity2 activity;

    public SettingsDialogClickListener(SettingsActivity2 activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity2 context = activity;
        int id = actionId;
        // Id 0 shows the login dialog. Id 1 opens page 9, id 2 page 0 and id 3 page 3. Any other
        // id, negative ones included, falls through to page 6.
        switch (id) {
            case 0:
                new LoginDialog(context).show();
                return;
            case 1:
                SettingsActivity2.startSettingInner(context, 9);
                return;
            case 2:
                SettingsActivity2.startSettingInner(context, 0);
                return;
            case 3:
                SettingsActivity2.startSettingInner(context, 3);
                return;
            default:
                SettingsActivity2.startSettingInner(context, 6);
                return;
        }
    }
}
