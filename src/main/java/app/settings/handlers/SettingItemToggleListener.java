/*
 * Passes each switch toggle, cast to Boolean, to the layout's checkChangeListener when one is set.
 * It always returns null.
 */
package app.settings.handlers;

import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingItemInnerLayout;

import kotlin.jvm.functions.Function1;

/**
 * Named switch-toggle listener for settings items in SettingsActivity2.
 */
public final class SettingItemToggleListener implements Function1 {
    public final SettingItemInnerLayout layout;

    public SettingItemToggleListener(SettingItemInnerLayout layout) {
        this.layout = layout;
    }

    @Override
    public final Object invoke(Object value) {
        // A value that is not a Boolean throws ClassCastException here.
        Boolean enabled = (Boolean) value;
        if (layout.checkChangeListener != null) {
            layout.checkChangeListener.onCheckChanged(enabled);
        }
        return null;
    }
}
