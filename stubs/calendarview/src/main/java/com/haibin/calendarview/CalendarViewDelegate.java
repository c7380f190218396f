package com.haibin.calendarview;
/*
 * Stand-in for haibin CalendarView (com.haibin.calendarview), which is not served. This part holds
 * only the inner state that the project's copies of library internals (app.calendar.CalendarSelector,
 * YearListAdapter, WeekBarAnimatorListener) reach by their short names; nothing in the project
 * calls those copies, and the stand-in's own grid does not read this state.
 */

import app.calendar.CalendarDate;

/** Shared calendar state: current day, selections, select mode, first year/month, week start. */
public class CalendarViewDelegate {
    /** Today. */
    public CalendarDate c0 = new CalendarDate();
    /** Page index of the current month. */
    public int g0;
    /** Last picked day, and the day shown as selected. */
    public CalendarDate p0;
    public CalendarDate o0;
    /** Select mode: 0 single (default). */
    public int d;
    /** First year and month the pager starts at. */
    public int R = 1900;
    public int T = 1;
    /** First day of the week. */
    public int b = 1;

    public CalendarViewDelegate() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        c0.year = now.get(java.util.Calendar.YEAR);
        c0.month = now.get(java.util.Calendar.MONTH) + 1;
        c0.day = now.get(java.util.Calendar.DAY_OF_MONTH);
    }
}
