package model;

import android.graphics.drawable.Drawable;

/**
 * One launcher app in the interception filter list (AppFilterActivity). selected starts true for
 * user apps and false for system apps; the checkbox itself follows the saved package set.
 */
public final class AppInfo {
    public String name;
    public String packageName;
    public Drawable icon;
    public boolean selected;
}
