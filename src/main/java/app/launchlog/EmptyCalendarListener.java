/*
 * Year-change listener for the calendar view; it holds the timeline fragment but takes no action
 * when the displayed year changes.
 */
package app.launchlog;

import com.haibin.calendarview.CalendarView;
import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.TimeLineFragment;

public final class EmptyCalendarListener implements CalendarView.OnYearChangeListener {

    public final TimeLineFragment fragment;

    public EmptyCalendarListener(TimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onYearChange(int year) {
    }
}
