/*
 * Sorts AppInfo entries by totalTime with the largest first and ties equal. AppUsageLoader uses it
 * to order its list.
 */
package com.zenrefen.tomatotimetracker.ui;

import app.launchlog.AppInfo;

import java.util.Comparator;

//大小比较器
public final class UsageSizeComparator implements Comparator<AppInfo> {

    @Override
    public final int compare(AppInfo o1, AppInfo o2) {
        return o1.totalTime > o2.totalTime ? -1 : 
            (o1.totalTime < o2.totalTime ? 1 : 0);
    }
}
