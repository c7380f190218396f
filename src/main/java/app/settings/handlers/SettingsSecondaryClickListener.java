/*
 * Chooses what a tap on a secondary-page item does, from the action id set at construction and the
 * activity that hosts the item.
 */
package app.settings.handlers;

import android.view.View;

import com.zenrefen.tomatotimetracker.TaskCallback;
import com.zenrefen.tomatotimetracker.ui.VipAuthDialog;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingsActivity2;

/**
 * Named click listener for secondary-page items in SettingsActivity2.
 */
public final class SettingsSecondaryClickListener implements View.OnClickListener {
    public final int actionId;
    public final SettingsActivity2 activity;

    public SettingsSecondaryClickListener(SettingsActivity2 activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity2 context = activity;
        int id = actionId;
        switch (id) {
            // Id 0 shows VipAuthDialog with a TaskCallback built from the code 5 and this
            // activity. Id 1 opens inner page 10, and any other id opens page 5.
            case 0: {
                new VipAuthDialog(context, new TaskCallback(5, context)).show();
                break;
            }
            case 1: {
                SettingsActivity2.startSettingInner(context, 10);
                break;
            }
            default: {
                SettingsActivity2.startSettingInner(context, 5);
                break;
            }
        }
    }

}
