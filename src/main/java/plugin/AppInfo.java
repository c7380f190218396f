/*
 * Plain holder for one listed app's name, icon and package.
 */
package plugin;

import android.graphics.drawable.Drawable;

public final class AppInfo {
    public String appName;
    public Drawable icon;
    public String packageName;

    public AppInfo() {
    }

}
