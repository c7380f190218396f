/*
 * Loads the timeline for a selected calendar day and updates the title menu item to match. The
 * load always happens, but the title update is skipped when titleMenuItem is null.
 */
package app.launchlog;

import android.view.MenuItem;

import com.haibin.calendarview.CalendarView;
import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.TimeLineFragment;

import com.haibin.calendarview.Calendar;
import app.util.CommonUtils;

public final class TimeLineDateSelectListener implements CalendarView.OnCalendarSelectListener {

    public final TimeLineFragment fragment;

    public TimeLineDateSelectListener(TimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCalendarSelect(Calendar calendarDate, boolean isClick) {
        long dayStart = CommonUtils.startOfDay(calendarDate.getTimeInMillis());
        long dayEnd = CommonUtils.endOfDay(calendarDate.getTimeInMillis());
        int i = TimeLineFragment.sFlag;
        // The load covers the day from startOfDay to endOfDay of the selected date's millis.
        fragment.loadTimeLine(dayStart, dayEnd);
        MenuItem menuItem = fragment.titleMenuItem;
        if (menuItem != null) {
            menuItem.setTitle(calendarDate.getYear() + "年" + calendarDate.getMonth() + "月" + calendarDate.getDay() + "日");
            // A selection reported with isClick false replaces the full year, month and day title
            // just set with a title showing only the month.
            if (!isClick) {
                menuItem.setTitle(calendarDate.getMonth() + "月");
            }
        }
    }
}
