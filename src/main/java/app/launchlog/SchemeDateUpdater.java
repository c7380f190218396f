/*
 * Pushes the fragment's collected schemeDates map into its calendar view; LoadMarkedDatesTask
 * posts it to the UI thread after filling the map.
 */
package app.launchlog;

import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.TimeLineFragment;

public final class SchemeDateUpdater implements Runnable {

    public final TimeLineFragment fragment;

    public SchemeDateUpdater(TimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.calendarView.setSchemeDate(fragment.schemeDates);
    }
}
