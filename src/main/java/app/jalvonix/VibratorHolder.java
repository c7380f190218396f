/*
 * Static slots that share one Vibrator and a vibrating flag across the process.
 */
package app.jalvonix;

import android.os.Vibrator;

public final class VibratorHolder {
    public static Vibrator vibrator;
    public static boolean vibrating;
}
