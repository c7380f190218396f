package app.settings.handlers;

import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.MyCompensationSettingItemLayout;

/**
 * Named listener for the compensation layout in SettingsActivity2.
 */
public final class CompensationLayoutListener implements f8.a_2.a_3 {
    /**
     * Keeps the layout it was built for and adds no behaviour of its own.
     */
    public final MyCompensationSettingItemLayout layout;

    public CompensationLayoutListener(MyCompensationSettingItemLayout layout) {
        this.layout = layout;
    }

}
