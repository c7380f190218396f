package com.haibin.calendarview;
/*
 * Stand-in for haibin CalendarView (com.haibin.calendarview), which is not served: a small month grid
 * written from the project's callers only. It selects a day or a range, marks scheme days and reports
 * through the listeners the project sets.
 */

import android.content.Context;

/** Month grid that shows the whole picked range as selected. */
public class RangeMonthView extends BaseMonthView {
    public RangeMonthView(Context context) {
        super(context);
    }

    @Override
    protected boolean isSelected(Calendar c) {
        Calendar start = mCalendarView.mRangeStart;
        Calendar end = mCalendarView.mRangeEnd;
        if (start == null) {
            return false;
        }
        if (end == null) {
            return c.equals(start);
        }
        return c.compareTo(start) >= 0 && c.compareTo(end) <= 0;
    }
}
