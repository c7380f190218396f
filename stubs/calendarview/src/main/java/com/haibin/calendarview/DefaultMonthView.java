package com.haibin.calendarview;
/*
 * Stand-in for haibin CalendarView (com.haibin.calendarview), which is not served: a small month grid
 * written from the project's callers only. It selects a day or a range, marks scheme days and reports
 * through the listeners the project sets.
 */

import android.content.Context;

/** The library's default single-select month grid. */
public final class DefaultMonthView extends BaseMonthView {
    public DefaultMonthView(Context context) {
        super(context);
    }
}
