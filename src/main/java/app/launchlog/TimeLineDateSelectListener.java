package app.launchlog;

import android.view.MenuItem;

import com.haibin.calendarview.CalendarView;
import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.TimeLineFragment;

import app.calendar.CalendarDate;
import app.util.CommonUtils;

/**
 * Loads the picked day into the timeline and puts the date in the menu title.
 */
public final class TimeLineDateSelectListener implements CalendarView.e_2 {

    public final TimeLineFragment fragment;

    public TimeLineDateSelectListener(TimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(CalendarDate calendarDate) {
        // The range runs from start to end of the picked day.
        long dayStart = CommonUtils.startOfDay(calendarDate.toMillis());
        long dayEnd = CommonUtils.endOfDay(calendarDate.toMillis());
        int i = TimeLineFragment.sFlag;
        fragment.loadTimeLine(dayStart, dayEnd);
        MenuItem menuItem = fragment.titleMenuItem;
        // Before the menu exists there is no item, and the title is skipped.
        if (menuItem != null) {
            menuItem.setTitle(calendarDate.year + "年" + calendarDate.month + "月" + calendarDate.day + "日");
            // The full-date title is replaced with the month alone, for example 3月.
            if (calendarDate.showMonthOnly) {
                menuItem.setTitle(calendarDate.month + "月");
            }
        }
    }
}
