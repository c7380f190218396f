/*
 * Holds one mutable Point shared by every caller, so a write by one is seen by all.
 */
package app.helpers;

import android.graphics.Point;

public final class PointHolder {
    
    public static final Point sharedPoint = new Point();
}
