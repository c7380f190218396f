/*
 * Immutable record of one app's display label, icon and total time, each fixed in the constructor.
 */
package app.launchlog;

import android.graphics.drawable.Drawable;

public final class AppInfo {
    public final String label;
    public final long totalTime;
    public final Drawable icon;

    public AppInfo(String label, long totalTime, Drawable icon) {
        this.label = label;
        this.totalTime = totalTime;
        this.icon = icon;
    }
}
