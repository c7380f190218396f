/*
 * Queries the plans between start and end from the database and hands them to ShowRecordsRunnable
 * on the activity's UI thread for display in the timeline.
 */
package com.zenrefen.tomatotimetracker.ui.activities.timelinefragment;

import android.app.Activity;
import android.content.Context;

import com.zenrefen.tomatotimetracker.database.AppDatabase;

import java.util.ArrayList;

public final class LoadRecordsTask implements Runnable {
    public final TimeLineFragment timeLineFragment;
    public final long start;
    public final long end;

    public LoadRecordsTask(TimeLineFragment timeLineFragment, long start, long end) {
        this.timeLineFragment = timeLineFragment;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void run() {
        TimeLineFragment timeLineFragment = this.timeLineFragment;
        Context context = timeLineFragment.getContext();
        // A fragment that is no longer attached has no context, so the load is skipped.
        if (context == null) {
            return;
        }
        ArrayList records = AppDatabase.getDatabase(context).getClassificationDao().getPlansBetween(this.start, this.end);
        Activity activity = timeLineFragment.getActivity();
        // Checked again after the query, since the fragment may have detached meanwhile; the
        // result is then dropped.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new ShowRecordsRunnable(this, records));
    }
}
