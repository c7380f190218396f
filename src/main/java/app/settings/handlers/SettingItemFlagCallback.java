package app.settings.handlers;

import pa.l_2;

/**
 * Named flag-changed handler for settings items in SettingsActivity2.
 */
public final class SettingItemFlagCallback implements l_2 {
    /**
     * Ignores the value and always returns null, so a flag change has no effect here.
     */
    @Override
    public final Object h(Object value) {
        // noop
        return null;
    }
}
