package com.haibin.calendarview;
/*
 * Stand-in for haibin CalendarView (com.haibin.calendarview), which is not served. This part holds
 * only the inner state that the project's copies of library internals (app.calendar.CalendarSelector,
 * YearListAdapter, WeekBarAnimatorListener) reach by their short names; nothing in the project
 * calls those copies, and the stand-in's own grid does not read this state.
 */

import android.content.Context;
import android.view.View;

/** One month cell of the year overview. */
public class YearView extends View {
    public YearView(Context context) {
        super(context);
    }
}
