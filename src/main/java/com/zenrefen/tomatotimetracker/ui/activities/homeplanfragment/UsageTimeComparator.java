/*
 * Orders AppInfo entries by totalTime, longest first, with equal times comparing as 0.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import app.launchlog.AppInfo;

import java.util.Comparator;

public final class UsageTimeComparator implements Comparator {
    @SuppressWarnings("unchecked")
    @Override
    public final int compare(Object x, Object y) {
        long totalTime0 = ((AppInfo) x).totalTime;
        long totalTime1 = ((AppInfo) y).totalTime;
        // Explicit comparisons avoid the overflow that casting a long difference to int could
        // cause; 5000 against 3000 gives -1.
        return totalTime0 > totalTime1 ? -1 : (totalTime0 < totalTime1 ? 1 : 0);
    }
}
