package com.haibin.calendarview;
/*
 * Stand-in for haibin CalendarView (com.haibin.calendarview), which is not served: a small month grid
 * written from the project's callers only. It selects a day or a range, marks scheme days and reports
 * through the listeners the project sets.
 */

import android.content.Context;
import android.view.View;

/** Week strip type; this stand-in always shows the month grid, so a week view is only remembered. */
public class BaseWeekView extends View {
    /** Inner state the project's copies of library internals use: shared state, the week's days, selected index. */
    public CalendarViewDelegate a;
    public java.util.List<app.calendar.CalendarDate> o = new java.util.ArrayList<>();
    public int v = -1;

    public BaseWeekView(Context context) {
        super(context);
    }
}
