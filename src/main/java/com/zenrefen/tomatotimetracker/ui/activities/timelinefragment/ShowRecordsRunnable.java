/*
 * Runs on the UI thread after LoadRecordsTask's query and passes the task's start time and the
 * loaded records to the fragment's timeLineShow.
 */
package com.zenrefen.tomatotimetracker.ui.activities.timelinefragment;

import java.util.List;

public final class ShowRecordsRunnable implements Runnable {
    public final LoadRecordsTask task;
    public final List records;

    public ShowRecordsRunnable(LoadRecordsTask task, List list) {
        this.task = task;
        this.records = list;
    }

    @Override
    public final void run() {
        LoadRecordsTask loadRecordsTask = this.task;
        List recordsToDisplay = this.records;
        loadRecordsTask.timeLineFragment.timeLineShow.setPlans(loadRecordsTask.start, recordsToDisplay);
    }
}
