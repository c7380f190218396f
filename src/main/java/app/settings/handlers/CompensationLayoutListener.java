package app.settings.handlers;

import android.view.View;

import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.MyCompensationSettingItemLayout;

/**
 * Named listener for the compensation layout in SettingsActivity2.
 */
public final class CompensationLayoutListener implements View.OnClickListener {
    /**
     * The layout to hide once the dialog is confirmed.
     */
    public final MyCompensationSettingItemLayout layout;

    public CompensationLayoutListener(MyCompensationSettingItemLayout layout) {
        this.layout = layout;
    }

    /** Confirmed in the dialog: the entry is hidden. */
    @Override
    public void onClick(View v) {
        layout.setVisibility(View.GONE);
    }

}
