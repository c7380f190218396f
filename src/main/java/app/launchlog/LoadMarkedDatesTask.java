/*
 * Marks calendar days that have records in a time range. It queries classification rows between
 * startTime and endTime and turns each row's start time into a year, month and day. For each date
 * it stores a scheme Calendar in fragment.schemeDates, keyed by that Calendar's toString. It then
 * posts SchemeDateUpdater to the UI thread to push the map into the calendar view.
 */
package app.launchlog;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.TimeLineFragment;

import app.classification.ClassificationRow;

import android.app.Activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class LoadMarkedDatesTask implements Runnable {

    public final TimeLineFragment fragment;
    public final long startTime;
    public final long endTime;

    public LoadMarkedDatesTask(TimeLineFragment fragment, long startTime, long endTime) {
        this.fragment = fragment;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void run() {
        List classificationRowList = AppDatabase.getDatabase(fragment.getContext())
                .getClassificationDao()
                .queryBetween(startTime, endTime);
        int i = TimeLineFragment.sFlag;
        Iterator it = classificationRowList.iterator();
        while (it.hasNext()) {
            Date date = new Date(((ClassificationRow) it.next()).startTime);
            // Formatting with yyyy-MM-dd in the default zone and splitting on '-' gives three
            // numeric parts, with the month running 1 to 12 rather than from zero.
            String[] dateItems = new SimpleDateFormat("yyyy-MM-dd").format(date).split("-");
            int year = Integer.parseInt(dateItems[0]);
            int month = Integer.parseInt(dateItems[1]);
            int day = Integer.parseInt(dateItems[2]);
            fragment.schemeDates.put(TimeLineFragment.getSchemeCalendar(year, month, day).toString(),
                    TimeLineFragment.getSchemeCalendar(year, month, day));
        }
        Activity activity = fragment.getActivity();
        // A fragment with no activity keeps the collected dates in schemeDates, but the calendar
        // is not refreshed.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new SchemeDateUpdater(fragment));
    }
}
