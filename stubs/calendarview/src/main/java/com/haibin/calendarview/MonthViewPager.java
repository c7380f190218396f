package com.haibin.calendarview;
/*
 * Stand-in for haibin CalendarView (com.haibin.calendarview), which is not served. This part holds
 * only the inner state that the project's copies of library internals (app.calendar.CalendarSelector,
 * YearListAdapter, WeekBarAnimatorListener) reach by their short names; nothing in the project
 * calls those copies, and the stand-in's own grid does not read this state.
 */

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

/** Pager of month pages. */
public class MonthViewPager extends ViewPager {
    public MonthViewPager(Context context) {
        super(context);
    }

    /** Redraws the month pages after the selection changed. */
    public void z() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }
}
