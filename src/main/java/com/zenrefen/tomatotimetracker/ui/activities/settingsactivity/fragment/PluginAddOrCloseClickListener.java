/*
 * Click handler for the auto-tracker plugin page. With type 0 it opens AddPluginActivity with the
 * extra type set to 1; any other type asks the fragment to close its menu.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.content.Intent;
import android.view.View;

import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.AddPluginActivity;

public final class PluginAddOrCloseClickListener implements View.OnClickListener {
    public final int type;
    public final AutoTrackerPluginFragment fragment;

    public PluginAddOrCloseClickListener(AutoTrackerPluginFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                Intent intent = new Intent(fragment.getContext(), AddPluginActivity.class);
                // PluginAddOrToggleClickListener sends 0 for this extra instead, so the two entry
                // points differ only in this value.
                intent.putExtra("type", 1);
                fragment.startActivity(intent);
                break;
            default:
                fragment.closeMenu();
                break;
        }

    }
}
