package com.haibin.calendarview;
/*
 * Stand-in for haibin CalendarView (com.haibin.calendarview), which is not served. This part holds
 * only the inner state that the project's copies of library internals (app.calendar.CalendarSelector,
 * YearListAdapter, WeekBarAnimatorListener) reach by their short names; nothing in the project
 * calls those copies, and the stand-in's own grid does not read this state.
 */

import java.util.ArrayList;
import java.util.List;

/** Item list base of the calendar's own list adapters. */
public class BaseRecyclerAdapter<T> {
    public final List<T> items = new ArrayList<>();
}
