/*
 * Sets a plan's deadline in two steps, a date dialog then a time dialog, and saves it off the UI
 * thread. adapter.deadlineMillis is the shared state: onClick fills it with the parsed date,
 * TimePickedListener adds the chosen hour and minute, DeadlineSaveTask writes it to the database
 * and asks for a widget update, and DeadlineUiUpdater copies it into the plan on the UI thread and
 * redraws the row. If the time dialog is cancelled, the date-only value stays in the adapter field
 * but nothing is saved.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import app.util.CommonUtils;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

public final class DeadlineDateConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Holds the value the whole chain builds. Each inner class reaches it through owner.adapter,
     * so every step reads and writes the same field.
     */
    public final PlanAdapter adapter;
    public final DatePicker datePicker;
    public final Context context;
    public final Plan plan;
    /**
     * The adapter index of the plan's row. It is passed to notifyItemChanged once the save
     * finishes.
     */
    public final int position;

    public DeadlineDateConfirmListener(
            PlanAdapter adapter,
            DatePicker datePicker,
            Context context,
            Plan plan,
            int position
    ) {
        this.adapter = adapter;
        this.datePicker = datePicker;
        this.context = context;
        this.plan = plan;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int year = datePicker.getYear();
        // DatePicker months run from 0 to 11, so one is added. For example, March gives 2 and
        // becomes 3.
        int month = datePicker.getMonth() + 1;
        int dayOfMonth = datePicker.getDayOfMonth();
        // Parts are not zero-padded, so 5 March 2024 becomes "2024-3-5".
        String dateString = year+"-"+month+"-"+dayOfMonth;
        // Stores only the date for now. The time of day is added by TimePickedListener when the
        // second dialog is confirmed.
        adapter.deadlineMillis = CommonUtils.parseDateToMillis(dateString);

        // 接着设置时间时分
        TimePicker timePicker = new TimePicker(context);
        new AlertDialog
                .Builder(context)
                .setView(timePicker)
                .setPositiveButton(
                        android.R.string.ok,
                        new TimePickedListener(this, timePicker)
                )
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private final class DeadlineSaveTask implements Runnable {

        private final TimePickedListener timePickedListener;

        public DeadlineSaveTask(TimePickedListener timePickedListener) {
            this.timePickedListener = timePickedListener;
        }

        @Override
        public void run() {
            // Runs on the worker thread started by TimePickedListener, so the database write stays
            // off the UI thread.
            AppDatabase.getDatabase(timePickedListener.owner.context).getImageJobDao().updateDeadline(
                    timePickedListener.owner.plan.getPid(),
                    timePickedListener.owner.adapter.deadlineMillis
            );

            // The context is cast to MainActivity so the UI part can be posted with runOnUiThread.
            // Any other kind of context makes this cast throw.
            CommonUtils.sendDeadlineWidgetUpdate(timePickedListener.owner.context);
            ((MainActivity)timePickedListener.owner.context).runOnUiThread(new DeadlineUiUpdater(this));
        }
        private final class DeadlineUiUpdater implements Runnable {

            private final DeadlineSaveTask deadlineSaveTask;

            public DeadlineUiUpdater(DeadlineSaveTask deadlineSaveTask) {
                this.deadlineSaveTask = deadlineSaveTask;
            }

            @Override
            public void run() {
                // Updates the in-memory plan only after the database write, and on the UI thread,
                // before the row is redrawn.
                deadlineSaveTask.timePickedListener.owner.plan.setDeadlineTime(
                        deadlineSaveTask.timePickedListener.owner.adapter.deadlineMillis
                );
                deadlineSaveTask.timePickedListener.owner.adapter.notifyItemChanged(
                        deadlineSaveTask.timePickedListener.owner.position
                );
            }
        }
    }

    private final class TimePickedListener implements DialogInterface.OnClickListener {

        private final DeadlineDateConfirmListener owner;
        private final TimePicker picker;

        public TimePickedListener(
                DeadlineDateConfirmListener deadlineDateConfirmListener,
                TimePicker picker
        ) {
            this.owner = deadlineDateConfirmListener;
            this.picker = picker;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Adds the time of day in milliseconds. For 14:30 that is 14*3600000 + 30*60000 =
            // 52200000. The largest value, 23:59, is 86340000, which fits in an int.
            owner.adapter.deadlineMillis += picker.getCurrentHour() * 60 * 60 * 1000 + picker.getCurrentMinute() * 60 * 1000;

            picker.getCurrentHour();
            picker.getCurrentMinute();

            // Each confirmation starts a new thread. The save reads deadlineMillis again when it
            // runs.
            new Thread(new DeadlineSaveTask(this)).start();
        }
    }
}
