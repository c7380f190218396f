/*
 * Handles the popup menu for one timeline row, held in a TimePlanAdapter at a fixed position. Each
 * menu id either opens a dialog or activity seeded from that row's fields, or starts a database
 * write through CompletePlanDao on a new thread that then refreshes the row with runOnUiThread.
 * Dialogs, the preselected plan index and the usage query are stored on adapter fields.
 * pendingTime carries the edited end time from the minutes picker to the confirm button. Most
 * branches and tasks cast the context to MainActivity, so it must be one.
 */
package app.launchlog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.CompletePlan;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.AppUsageLoader;
import com.zenrefen.tomatotimetracker.ui.DeleteDialog;
import com.zenrefen.tomatotimetracker.ui.UsageQuery;
import com.zenrefen.tomatotimetracker.ui.WriteSomethingActivity;
import com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity.TimePickerDialog;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;
import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.TimeLineFragment;
import com.zenrefen.tomatotimetracker.utils.AppUsageUtil;

import app.classification.ClassificationRow;
import app.classification.CompletePlanDao;
import app.util.CommonUtils;
import app.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * One instance serves a single row. Its handlers re-read adapter.planItems.get(position) each time
 * they run instead of keeping the row object; the delete path is the exception, capturing the row
 * so undo can reinsert it.
 */
public final class TimelineMenuListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    /**
     * Candidate end time for the change-time dialog, in epoch milliseconds. It is seeded with the
     * row's endTime when the dialog opens, rewritten on each minutes change and read by
     * TimeConfirmListener on confirm.
     */
    public long pendingTime;
    public final TimePlanAdapter adapter;
    public final Context context;
    public final int position;
    public TimelineMenuListener(TimePlanAdapter adapter, Context context, int position) {
        this.adapter = adapter;
        this.context = context;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Return values differ by branch. The time-zone, start-time and run-apps branches return
        // false, the others return true, and unknown ids fall through to false.
        switch (item.getItemId()) {

            // Opens the time-zone dialog with the row's startTime and the zone id kept in the
            // row's note field, with the first list entry selected.
            case R.id.menu_change_time_zone_id:{
                long startTime = adapter. planItems.get(position).startTime;
                String timeZoneId = adapter. planItems.get(position).note;
                TimeZoneDialogFragment timeZoneDialog = new TimeZoneDialogFragment();
                timeZoneDialog.selectedIndex = 0;
                timeZoneDialog.startTime = startTime;
                timeZoneDialog.timeZoneId = timeZoneId;
                // Throws ClassCastException unless context is a MainActivity.
                FragmentManager fragmentManager = ((MainActivity) context).getSupportFragmentManager();
                timeZoneDialog.show(fragmentManager, "change_time_zone_id");
                // The callback is assigned after show(). DialogFragment.show only commits a
                // fragment transaction, so the field is set before the dialog itself is created.
                timeZoneDialog.callback = new TimeZoneChangeListener(this);

                return false;
            }

            // The picker opens at the row's startTime. The row's duration field, which the
            // run-apps and change-time branches use as the finish time, goes into a TimeRecord
            // flagged true.
            case R.id.menu_adjust_start_time:{
                long endTime = adapter. planItems.get(position).startTime;
                String title = context.getString(R.string.choose_start_time);
                long startTime = adapter. planItems.get(position).duration;
                TimeRecord initialTime = new TimeRecord(startTime, true);
                DateTimePickerView view = new DateTimePickerView(context, endTime, title, initialTime);
                // The dialog is kept on the adapter's errorDialog field. OK hands the picker view
                // and position to StartTimeConfirmListener; cancel only closes.
                adapter. errorDialog = new AlertDialog.Builder(context).setView(view)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, new StartTimeConfirmListener(this, view, position, context))
                        .create();
                adapter. errorDialog.show();

                return false;
            }
            // Mirrors the start-time branch: the picker opens at the row's duration (finish) time,
            // startTime goes into a TimeRecord flagged false, and EndTimeConfirmListener handles
            // OK.
            case R.id.menu_adjust_complete_time:{
                long endTime = adapter. planItems.get(position).duration;
                String title = context.getString(R.string.choose_finish_time);
                long startTime = adapter. planItems.get(position).startTime;
                TimeRecord initialTime = new TimeRecord(startTime, false);
                DateTimePickerView view = new DateTimePickerView(context, endTime, title, initialTime);
                adapter. errorDialog = new AlertDialog.Builder(context).setView(view)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, new EndTimeConfirmListener(this, view, position, context))
                        .create();
                adapter. errorDialog.show();

                return true;

            }
            // planNames is filled in the same order as plans, so a tapped index maps back to
            // plans.get(index), which PlanSelectListener relies on. The dialog itself is built by
            // PlanPickerRunnable through runOnUiThread, which runs it immediately when already on
            // the main thread.
            case R.id.menu_change_plan: {
                 List<Plan> plans = adapter. fragment.getPlans();
                String[] planNames = new String[plans.size()];
                // Reset before the scan so a match from an earlier use of the menu cannot carry
                // over.
                adapter. timeFormat = -1;
                for (int index = 0; index < plans.size(); index++) {
                    planNames[index] = plans.get(index).getName();
                    // The index of the plan whose pid matches the row's count is kept in
                    // timeFormat. It is used both as the preselected choice and to look up the old
                    // plan name. If nothing matches, timeFormat stays -1 and nothing is preselected.
                    if (plans.get(index).getPid() == adapter. planItems.get(position).count)
                         adapter. timeFormat = index;


                }
                ((MainActivity) context).runOnUiThread(new PlanPickerRunnable(this, planNames, plans));
                return true;
            }

            // Opens WriteSomethingActivity for this record. The row's level field is the record id
            // (cpid), the same key the delete and update tasks pass to the DAO.
            case R.id.menu_write_something: {

                int cpid = adapter. planItems.get(position).level;
                Intent intent = new Intent(context, WriteSomethingActivity.class);
                intent.putExtra("cpid", cpid);
                context.startActivity(intent);


                return true;
            }
            // Queries app usage over the row's interval, from startTime to the duration (finish)
            // time.
            case R.id.menu_run_apps: {
                MainActivity mainActivity = (MainActivity) context;
                long startTime =  adapter. planItems.get(position).startTime;
                long endTime =  adapter. planItems.get(position).duration;
                UsageQuery usageQuery = new UsageQuery();
                usageQuery.startTime = startTime;
                usageQuery.endTime = endTime;
                // The query is stored on the adapter and linked back to this row through
                // PlanItemRef before any loading starts.
                adapter. callback = usageQuery;

                usageQuery.callback = new PlanItemRef(this,position);
                AppUsageUtil tempAppUsageUtil = new AppUsageUtil(mainActivity);
                // Without usage-access permission this branch only requests it and shows no
                // dialog, so the user has to pick the item again.
                if (tempAppUsageUtil.hasUsagePermission()) {
                    LayoutInflater inflater = LayoutInflater.from(mainActivity);
                    View view = inflater.inflate(R.layout.dialog_interval_app_use_time, null);
                    RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
                    ProgressBar progressBar = view.findViewById(R.id.loading_progress_bar);
                    recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
                    RunAppTimeAdapter runAppTimeAdapter = new RunAppTimeAdapter();
                    recyclerView.setAdapter(runAppTimeAdapter);

                    // The shown dialog is stored on the query object, which is also what
                    // AppUsageLoader receives.
                    usageQuery.dialog = new AlertDialog.Builder(mainActivity)
                            .setTitle("应用")
                            .setView(view)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();

                    // Usage is loaded on a new thread so the main thread stays free while the
                    // dialog shows its progress bar.
                    new Thread(new AppUsageLoader(usageQuery, mainActivity, progressBar, runAppTimeAdapter)).start();


                } else {
                    tempAppUsageUtil.requestUsagePermission();
                }
                return false;
            }

            // One DeleteDialog is created lazily and reused from the adapter. Its listener is
            // replaced on every open, so a confirm acts on this listener's position.
            case R.id.menu_delete: {
                if (adapter. deleteDialog == null)
                    adapter. deleteDialog = new DeleteDialog(context);
                adapter. deleteDialog.show();
                adapter. deleteDialog.listener = new DeleteConfirmListener(this);
                return true;
            }
            // Lets the user set the end time as a number of hours and minutes before the row's
            // duration (finish) time. The pickers start at the current gap between duration and
            // endTime.
            case R.id.menu_change_time: {
                long startTime =  adapter. planItems.get(position).startTime;
                long endTime =  adapter. planItems.get(position).endTime;
                long duration =  adapter. planItems.get(position).duration;
                // deltaTime is milliseconds divided by 60, so deltaTime / 1000 is whole minutes.
                // For example, a 90-minute gap is 5,400,000 ms, giving deltaTime 90,000, hour
                // 90,000 / 60 / 1000 = 1 and minute 90 % 60 = 30.
                long deltaTime = (duration - endTime) / 60;

                int hour = (int) (deltaTime / 60 / 1000);
                int minute = (int) (deltaTime / 1000 % 60);

                // Seeding with the current endTime means that confirming without touching the
                // minutes keeps the end time as it is.
                pendingTime = endTime;
                adapter. timePickerDialog = new TimePickerDialog(context);
                adapter. timePickerDialog.minutesListener = new TimePickerDialog.MinutesChangedListener() {
                    @Override
                    public void onMinutesChanged(int minutes) {
                        // The new end time is the finish time minus the chosen minutes; 45 minutes
                        // puts it 2,700,000 ms before duration. A result before startTime only
                        // triggers a warning here, while TimeConfirmListener refuses it on
                        // confirm.
                        pendingTime = duration - minutes * 60 * 1000;
                        if (pendingTime < startTime)
                            ToastUtils.show(adapter. fragment.getString(R.string.duration_time_large_than_range));
                    }
                };
                adapter. timePickerDialog.confirmListener = new TimeConfirmListener(this, startTime);
                adapter. timePickerDialog.show();
                adapter. timePickerDialog.hour = hour;
                adapter. timePickerDialog.hourPicker.setValue(hour);
                adapter. timePickerDialog.minute = minute;
                adapter. timePickerDialog.minutePicker.setValue(minute);

                return true;
            }
        }
        return false;
    }

    /**
     * Writes the row's duration (finish) time to the database, then keeps endTime no later than
     * it. If duration is earlier, endTime is pulled back to duration both in memory and through
     * setModifyTime; a duration of 10:00 with an endTime of 10:15 leaves both at 10:00.
     */
    static final class UpdateEndTimeTask implements Runnable {
        private final int position;
        private final Context context;
        private final TimelineMenuListener outer;

        public UpdateEndTimeTask(int position, Context context, TimelineMenuListener outer) {
            this.position = position;
            this.context = context;
            this.outer = outer;
        }

        @Override
        public void run() {
            ClassificationRow planItem = outer.adapter. planItems.get(position);
            CompletePlanDao classificationDao = AppDatabase.getDatabase(context).getClassificationDao();
            classificationDao.updateDuration(outer.adapter. planItems.get(position).level, planItem.duration);
            // The completion end time cannot be less than the end time
            if (planItem.duration < planItem.endTime) {
                // planItem is the same list element, so the chained assignment sets a single
                // field.
                planItem.endTime = outer.adapter. planItems.get(position).endTime = planItem.duration;
                classificationDao.setModifyTime(planItem.level, outer.adapter. planItems.get(position).endTime);
            }

            // Refresh adapters
            ((MainActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posted with runOnUiThread so notifyItemChanged runs on the main thread.
                    outer.adapter.notifyItemChanged(position);
                }
            });
        }
    }

    /**
     * Saves the row's current startTime and endTime under its level id in one DAO call, then
     * refreshes the row on the main thread. It writes whatever the in-memory row holds, so those
     * values must be set before it runs.
     */
    static final class UpdateRecordTask implements Runnable {
        private final Context context;
        private final TimelineMenuListener outer;

        private final int position;

        public UpdateRecordTask(int position, Context context, TimelineMenuListener outer) {
            this.outer =  outer;
            this.context = context;
            this.position = position;
        }

        @Override
        public void run() {
            CompletePlanDao classificationDao = AppDatabase.getDatabase(context).getClassificationDao();
            classificationDao.updateTimeSpan(outer.adapter. planItems.get(position).level,
                    outer.adapter. planItems.get(position).startTime,
                    outer.adapter. planItems.get(position).endTime);

            ((MainActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    outer.adapter.notifyItemChanged(position);
                }
            });
        }
    }


    /**
     * Confirming starts the delete on a new thread; cancel does nothing.
     */
    final class DeleteConfirmListener implements DeleteDialog.OnDeleteListener {

        private final TimelineMenuListener outer;

        public DeleteConfirmListener(TimelineMenuListener outer) {
            this.outer = outer;
        }

        @Override
        public void onDelete() {
            new Thread(new DeleteRecordTask(this)).start();
        }

        @Override
        public void onCancel() {
        }

        /**
         * Deletes the record, then posts two main-thread steps in order: removing the row, then
         * showing the undo message.
         */
        final class DeleteRecordTask implements Runnable {

            private final DeleteConfirmListener child;

            public DeleteRecordTask(DeleteConfirmListener child) {
                this.child = child;
            }

            @Override
            public void run() {
                 int cpid = child.outer.adapter.planItems.get(child.outer.position).level;
                CompletePlanDao classificationDao = AppDatabase.getDatabase(child.outer.context).getClassificationDao();
                // The full record is read before deletion so that undo can write it back with
                // upsertPlan.
                final CompletePlan p = classificationDao.getPlanAt(cpid);
                classificationDao.deleteBefore(cpid);
                // The startTime and the row object are captured while the list still holds the
                // row, because RemoveDateMarkRunnable removes it before undo could need it.
                long time =  child.outer.adapter. planItems.get(child.outer.position).startTime;
                final ClassificationRow item =  child.outer.adapter. planItems.get(child.outer.position);

                ((MainActivity) child.outer.context).runOnUiThread(new RemoveDateMarkRunnable(this, time));
                ((MainActivity) child.outer.context).runOnUiThread(new UndoDeleteRunnable(this, p, classificationDao, item));
            }

            /**
             * Removes the row and, once the list is empty, clears the calendar mark for the
             * deleted record's day.
             */
            final class RemoveDateMarkRunnable implements Runnable {
                private final DeleteRecordTask child;
                private final long time;

                public RemoveDateMarkRunnable(DeleteRecordTask child, long time) {
                    this.child = child;
                    this.time = time;
                }

                @Override
                public void run() {
                    child.child.outer.adapter. planItems.remove(child.child.outer.position);
                    child.child.outer.adapter.notifyItemRemoved(child.child.outer.position);
                    if ( child.child.outer.adapter. planItems.size() == 0) {
                        // The time is formatted as year, month and day joined by commas, with MM
                        // 1-based. The three parts are parsed back to ints to build the calendar
                        // whose toString() is removed from schemeDates.
                        String date = new SimpleDateFormat("yyyy,MM,dd").format(time);
                        String[] dateArray = date.split(",");
                         child.child.outer.adapter. fragment.schemeDates.remove(TimeLineFragment.createCalendar(Integer.valueOf(dateArray[0]), Integer.valueOf(dateArray[1]), Integer.valueOf(dateArray[2])).toString());
                         // The reduced set is passed back so the calendar view redraws without
                         // that day's mark.
                         child.child.outer.adapter. fragment.calendarView.setSchemeDate( child.child.outer.adapter. fragment.schemeDates);
                    }
                }
            }

            /**
             * Shows a deleted message with an undo action. Undo restores both the database record
             * and the list row.
             */
            final class UndoDeleteRunnable implements Runnable {

                private final DeleteRecordTask child;
                private final CompletePlan p;
                private final CompletePlanDao classificationDao;
                private final ClassificationRow item;

                public UndoDeleteRunnable(DeleteRecordTask child, CompletePlan p, CompletePlanDao classificationDao, ClassificationRow item) {
                    this.child = child;
                    this.p = p;
                    this.classificationDao = classificationDao;
                    this.item = item;
                }

                @Override
                public void run() {
                    ((MainActivity) child.child.outer.context).showActionMessage("已删除", "撤销", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The record is rewritten on a worker thread while the row is
                            // reinserted right away. Because the removal runnable was posted
                            // first, position is the row's original index.
                            new Thread(new UndoSaveTask(this)).start();
                             child.child.outer.adapter. planItems.add(child.child.outer.position, item);
                             child.child.outer.adapter.notifyItemInserted(child.child.outer.position);
                            MainActivity mainActivity = (MainActivity) child.child.outer.context;
                            // Cancels the pending auto-hide and clears the message container so
                            // the undo bar disappears immediately.
                            mainActivity.messageHandler.removeCallbacks(mainActivity.hideMessageRunnable);
                            mainActivity.messageContainer.removeAllViews();
                        }

                        final class UndoSaveTask implements Runnable {
                            private final View.OnClickListener undoClickListener;

                            public UndoSaveTask(View.OnClickListener undoClickListener) {
                                this.undoClickListener = undoClickListener;
                            }

                            @Override
                            public void run() {
                                // The restored record gets a fresh modify time before the upsert,
                                // then the timing widget is told to reload.
                                p.setModifyTime(System.currentTimeMillis());
                                classificationDao.upsertPlan(p);
                                CommonUtils.sendTimingWidgetReload(App.appContext);
                            }
                        }
                    });
                }
            }

        }
    }

    /**
     * Checks the end time chosen in the change-time dialog. A value before startTime is refused
     * with the same toast the minutes listener shows; otherwise the row is updated in memory and
     * saved on a new thread.
     */
    final class TimeConfirmListener implements TimePickerDialog.TimeConfirmListener {
        private final TimelineMenuListener outer;
        private final long startTime;

        public TimeConfirmListener(TimelineMenuListener outer, long startTime) {
            this.outer = outer;
            this.startTime = startTime;
        }

        @Override
        public void onConfirm() {
            if (outer.pendingTime < startTime)
                //提示不能大于
                ToastUtils.show( outer.adapter. fragment.getString(R.string.duration_time_large_than_range));
            else  {
                 // The in-memory row is changed before the save so the later refresh already shows
                 // the new end time.
                 outer.adapter. planItems.get(outer.position).endTime = outer.pendingTime;

                new Thread(new SaveStartTimeTask(this)).start();
            }
        }

        /**
         * Saves the outer listener's pendingTime through setModifyTime under the row's level id,
         * then posts RefreshAdapterRunnable to redraw the row.
         */
        final class SaveStartTimeTask implements Runnable {
            private final TimeConfirmListener outer;

            public SaveStartTimeTask(TimeConfirmListener outer) {
                this.outer = outer;
            }

            @Override
            public void run() {
                CompletePlanDao classificationDao = AppDatabase.getDatabase(outer.outer.context).getClassificationDao();
                classificationDao.setModifyTime(outer.outer. adapter. planItems.get(outer.outer.position).level, outer.outer.pendingTime);
                ((MainActivity) outer.outer.context).runOnUiThread(new RefreshAdapterRunnable(this));
            }

            final class RefreshAdapterRunnable implements Runnable {
                private final SaveStartTimeTask outer;

                public RefreshAdapterRunnable(SaveStartTimeTask outer) {
                    this.outer = outer;
                }

                @Override
                public void run() {
                    outer.outer.outer.adapter.notifyItemChanged(outer.outer.outer.position);
                }
            }
        }
    }

    /**
     * Plan Picker
     */
    final class PlanSelectListener implements DialogInterface.OnClickListener {
        /**
         * Back-reference to the runnable that built the dialog, giving access to the plans list
         * and the outer listener.
         */
        private final PlanPickerRunnable child;

        public PlanSelectListener(PlanPickerRunnable child) {
            this.child = child;
        }

        /**
         * Runs as soon as an item is tapped. The dialog has no OK button, so a tap applies that
         * plan and dismisses the dialog, even when it is the already-selected plan.
         */
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {

            long id = child.outer.adapter. planItems.get(child.outer.position).level;
            int replacePlanId = child.plans.get(which).getPid(); //替换的pid

            // The old name comes from the plan preselected by the pid scan. When no plan matched
            // (timeFormat -1), it falls back to the row's title.
            String name = child.outer.adapter. timeFormat >= 0
                    ? child.plans.get(child.outer.adapter. timeFormat).getName()
                    : child.outer.adapter. planItems.get(child.outer.position).title;
            String name2 = child.plans.get(which).getName();
            // ChangePlanTask takes the new name third and the old name fourth; the fourth
            // parameter is stored as oldPlanName.
            new Thread(new ChangePlanTask(this, replacePlanId, id, name2, name)).start();
            dialogInterface.dismiss();

        }



        /**
         * Points the record with this id to the chosen pid in the database, then updates the row's
         * pid and title on the main thread and shows a toast naming the old and new plan.
         */
        final class ChangePlanTask implements Runnable {

            private final PlanSelectListener parent;
            private final int replacePlanId;
            private final long id;
            private final String name;
            private final String oldPlanName;

            public ChangePlanTask(PlanSelectListener parent, int planId, long id, String name2, String newPlanName) {
                this.parent = parent;
                this.replacePlanId = planId;
                this.id = id;
                this.name = name2;
                this.oldPlanName = newPlanName;
            }

            @Override
            public void run() {
                CompletePlanDao classificationDao = AppDatabase.getDatabase(parent.child.outer.context).getClassificationDao();
                // Called with the new pid first and the record id second.
                classificationDao.updateEndTime(replacePlanId, id);
                ((MainActivity) parent.child.outer.context).runOnUiThread(new ChangePlanUiRunnable(this));
            }

            final class ChangePlanUiRunnable implements Runnable {
                private final ChangePlanTask parent;

                public ChangePlanUiRunnable(ChangePlanTask parent) {
                    this.parent = parent;
                }

                @Override
                public void run() {
                    ClassificationRow r = parent.parent.child.outer.adapter. planItems.get(parent.parent.child.outer.position);
                    // count holds the plan pid, which the pid scan in onMenuItemClick compares
                    // against, so the next preselection follows this change.
                    r.count = parent.replacePlanId;
                    r.title = parent.name;
                    parent.parent.child.outer.adapter.notifyItemChanged(parent.parent.child.outer.position);

                    ToastUtils.show("您已将 " + parent.oldPlanName + " 更改为 " + parent.name);
                }
            }
        }
    }

    /**
     * Builds the single-choice plan dialog with adapter.timeFormat as the checked item; -1 leaves
     * no item checked.
     */
    final class PlanPickerRunnable implements Runnable {
        private final TimelineMenuListener outer;
        private final String[] planNames;
        private final List<Plan> plans;

        public PlanPickerRunnable(TimelineMenuListener outer, String[] planNames, List<Plan> plans) {
            this.outer = outer;
            this.planNames = planNames;
            this.plans = plans;
        }

        @Override
        public void run() {
            new AlertDialog.Builder(outer.context).setTitle("选择计划")
                    .setSingleChoiceItems(planNames,  outer.adapter. timeFormat,
                            new PlanSelectListener(this))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    /**
     * Result receiver for the time-zone dialog; both fields hold the listener passed to the
     * constructor.
     */
    final class TimeZoneChangeListener implements TimeZoneDialogFragment.TimeZoneCallback {
        private final TimelineMenuListener outer;
        public final TimelineMenuListener menuListener;

        public TimeZoneChangeListener(TimelineMenuListener outer) {
            this.outer = outer;
            this.menuListener = outer;
        }
    }}
