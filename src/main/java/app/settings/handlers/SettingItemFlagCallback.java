package app.settings.handlers;

import kotlin.jvm.functions.Function1;

/**
 * Named flag-changed handler for settings items in SettingsActivity2.
 */
public final class SettingItemFlagCallback implements Function1 {
    /**
     * Ignores the value and always returns null, so a flag change has no effect here.
     */
    @Override
    public final Object invoke(Object value) {
        // noop
        return null;
    }
}
