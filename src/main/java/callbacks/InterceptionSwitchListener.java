/*
 * Kotlin callers can pass this as a one-argument function; each switch change is written straight
 * to the shared app preferences.
 */
package callbacks;

import app.helpers.AppPrefs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stores the "reset app interception" switch of AppInterceptionConfigDialog.
 */
public final class InterceptionSwitchListener implements Function1<Boolean, Unit> {

    @Override
    public final Unit invoke(Boolean checked) {
        // apply() saves in the background, so invoke returns without waiting for the disk write.
        AppPrefs.prefs.edit().putBoolean("reset_app_interception", checked).apply();
        return Unit.INSTANCE;
    }
}
