/*
 * Moves a CalendarView's selection to a given date by writing fields of its a member and then
 * refreshing its b and c children. selectDate returns early when the date has the same year and
 * month as a.c0 and b's current item differs from a.g0. Otherwise it stores the date in a.p0, also
 * in a.o0 when a.d is 0 or the call is a click, and calls c.y and b.z. selectDateInMonth stores
 * the date the same way, computes a page index for its month, redraws children of c, and moves b
 * to that page.
 */
package app.calendar;

import com.haibin.calendarview.BaseWeekView;
import com.haibin.calendarview.CalendarView;

public final class CalendarSelector {
    public final CalendarView calendarView;

    public CalendarSelector(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    public void selectDate(CalendarDate date, boolean isClick) {
        CalendarDate currentDate = calendarView.a.c0;
        if (date.year == currentDate.year &&
                date.month == currentDate.month &&
                calendarView.b.getCurrentItem() != calendarView.a.g0) {
            return;
        }

        calendarView.a.p0 = date;
        if (calendarView.a.d == 0 || isClick) {
            calendarView.a.o0 = date;
        }

        calendarView.c.y(date);
        calendarView.b.z();
        if (calendarView.f != null) {
            int selectMode = calendarView.a.d;
        }
    }

    public void selectDateInMonth(CalendarDate date, boolean isClick) {
        calendarView.a.p0 = date;
        // Unlike selectDate, this also writes a.o0 when the date already equals it.
        if (calendarView.a.d == 0 || isClick || date.equals(calendarView.a.o0)) {
            calendarView.a.o0 = date;
        }

        // Page index of the date's month
        int position = (date.year - calendarView.a.R) * 12 +
                calendarView.a.p0.month - calendarView.a.T;
        if (calendarView.c.h0.d != 0) {
            // Every child of c must be a BaseWeekView or the cast throws; a child whose o does not
            // contain a.o0 gets v reset to -1 and is redrawn.
            for (int i = 0; i < calendarView.c.getChildCount(); i++) {
                BaseWeekView view = (BaseWeekView) calendarView.c.getChildAt(i);
                if (!view.o.contains(view.a.o0)) {
                    view.v = -1;
                    view.invalidate();
                }
            }
        }
        // Passing false jumps straight to the page without a scroll animation.
        calendarView.b.setCurrentItem(position, false);
        calendarView.b.z();
        if (calendarView.f != null && (calendarView.a.d == 0 || isClick ||
                calendarView.a.p0.equals(calendarView.a.o0))) {
            int weekStart = calendarView.a.b;
        }
    }
}
