/*
 * Converts dp to pixels, rounding to the nearest pixel, e.g. 10dp at density 2.75 gives 27.5 +
 * 0.5, which truncates to 28. Results are keyed by the dp value alone, so the density of the first
 * context used is reused on every later call.
 */
package app.helpers;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashMap;

public final class DensityCache {

    public static final HashMap<Float, Integer> dpCache = new HashMap<>();

    public static int dpToPx(Context context, float dpValue) {
        Integer cached = dpCache.get(dpValue);
        if (cached != null) {
            return cached;
        }
        
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int px = (int) (dpValue * metrics.density + 0.5f);
        
        dpCache.put(dpValue, px);
        return px;
    }
}
