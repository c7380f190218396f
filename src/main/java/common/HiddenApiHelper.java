package common;

import android.view.View;

/**
 * API 29 view settings of the time distribution chart.
 */
public final class HiddenApiHelper {
    public static void applyApi29Settings(View view) {
        view.setForceDarkAllowed(false);
    }
}
