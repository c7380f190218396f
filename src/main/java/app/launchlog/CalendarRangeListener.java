/*
 * Turns calendar range picks into timeline loads on the fragment. The opening pick loads only that
 * day and saves its Calendar in fragment.rangeStart. The closing pick spans from startOfDay of
 * that saved date to endOfDay of the new one, so a closing call relies on an earlier opening call
 * having set rangeStart.
 */
package app.launchlog;

import com.haibin.calendarview.CalendarView;
import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.TimeLineFragment;

import com.haibin.calendarview.Calendar;
import app.util.CommonUtils;

public final class CalendarRangeListener implements CalendarView.OnCalendarRangeSelectListener {

    public final TimeLineFragment fragment;

    public CalendarRangeListener(TimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCalendarRangeSelect(Calendar calendarDate, boolean isEnd) {
        if (!isEnd) {
            long startTime = CommonUtils.startOfDay(calendarDate.getTimeInMillis());
            long endTime = CommonUtils.endOfDay(calendarDate.getTimeInMillis());
            int i = TimeLineFragment.sFlag;
            fragment.loadTimeLine(startTime, endTime);
            fragment.rangeStart = calendarDate;
        } else {
            // For example, opening on the 3rd and closing on the 5th loads from the start of the
            // 3rd through the end of the 5th.
            fragment.loadTimeLine(CommonUtils.startOfDay(fragment.rangeStart.getTimeInMillis()), CommonUtils.endOfDay(calendarDate.getTimeInMillis()));
        }
    }
}
