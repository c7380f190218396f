package com.haibin.calendarview;
/*
 * Stand-in for haibin CalendarView (com.haibin.calendarview), which is not served. This part holds
 * only the inner state that the project's copies of library internals (app.calendar.CalendarSelector,
 * YearListAdapter, WeekBarAnimatorListener) reach by their short names; nothing in the project
 * calls those copies, and the stand-in's own grid does not read this state.
 */

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import app.calendar.CalendarDate;

/** Pager of week strips. */
public class WeekViewPager extends ViewPager {
    public CalendarViewDelegate h0;

    public WeekViewPager(Context context) {
        super(context);
    }

    /** Shows the week holding the date: the strips are redrawn with the new selection. */
    public void y(CalendarDate date) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }
}
