/*
 * Shows a month calendar above a list of completed sessions for the picked day or range.
 * onCreateView builds the list adapter and gives the fragment itself to each calendar listener,
 * which work through its public fields. It then loads all plans and the marked days on worker
 * threads, loads today's records, and registers a refresh receiver that onDestroyView removes
 * again. loadTimeLine remembers the span it loads, so a refresh broadcast reloads that same span.
 * Editing a record takes three steps: RecordRunnable reads it off the UI thread, DialogRunnable
 * shows it, and tapping the end time swaps the dialog for a date-time picker.
 */
package com.zenrefen.tomatotimetracker.ui.activities.timelinefragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.CompletePlan;
import com.zenrefen.tomatotimetracker.database.Plan;

import app.helpers.AppPrefs;
import app.launchlog.CalendarRangeListener;
import app.launchlog.CompleteTimeConfirmListener;
import app.launchlog.DateTimePickerView;
import app.launchlog.EmptyCalendarListener;
import app.launchlog.LoadMarkedDatesTask;
import app.launchlog.MonthRangeHintListener;
import app.launchlog.RangeModeLongPressListener;
import app.launchlog.TimeLineDateSelectListener;
import app.launchlog.TimePlanAdapter;
import app.launchlog.TimeRecord;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Timeline tab: a calendar over the list of completed sessions of the picked day (or range). Days
 * with records are marked; a long press switches the calendar to range mode. Each row carries the
 * record menu (TimePlanAdapter / TimelineMenuListener).
 */
public class TimeLineFragment extends Fragment {
    /** Read by the listeners as a marker only. */
    public static int sFlag;

    public CalendarView calendarView;
    public Calendar rangeStart;
    public final HashMap<String, Calendar> schemeDates = new HashMap<>();
    public AlertDialog.Builder rangeHintBuilder;
    /**
     * Built in onCreateView and meant to be installed while the calendar is in range mode; it
     * restores single-day picking and puts RangeModeLongPressListener back.
     */
    public CalendarView.OnCalendarLongClickListener rangeLongClickListener;
    /**
     * Set in onCreateOptionsMenu, so it stays null until the options menu has been created.
     */
    public MenuItem titleMenuItem;
    /**
     * The list adapter, created in onCreateView with a back-reference to this fragment.
     */
    public TimePlanAdapter timeLineShow;
    /**
     * Starts empty and is replaced by the worker thread started in onCreateView; any reads before
     * that thread finishes see the empty list.
     */
    public List<Plan> plans = new ArrayList<>();

    /** The record being edited in the edit dialog, and that dialog's texts. */
    public CompletePlan record;
    /**
     * These three are set again each time DialogRunnable builds the edit dialog.
     */
    public TextView completeTimeText;
    public TextView durationText;
    public AlertDialog editDialog;

    /** The span loadTimeLine last showed; a refresh broadcast loads it again. */
    public long shownStartTime;
    public long shownEndTime;

    /**
     * New records from a plugin pass (UsageCheckTask) or a sync (SyncResultHandler): the marked
     * days and the shown span are loaded again.
     */
    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The end of today is computed when the broadcast arrives, so days reached after the
            // view was created are also covered.
            new Thread(new LoadMarkedDatesTask(TimeLineFragment.this, 0L, CommonUtils.endOfDay(System.currentTimeMillis()))).start();
            // Reloads whatever span was last shown, whether a single day or a range.
            loadTimeLine(shownStartTime, shownEndTime);
        }
    };

    /**
     * The framework recreates fragments through a public no-argument constructor.
     */
    public TimeLineFragment() {
    }

    /** A marked calendar day; the string form (yyyyMMdd) is its key in schemeDates. */
    public static Calendar getSchemeCalendar(int year, int month, int day) {
        Calendar calendar = createCalendar(year, month, day);
        // The scheme color and text make the calendar draw the day as marked.
        calendar.setSchemeColor(0xFFE8AC53);
        calendar.setScheme("记");
        return calendar;
    }

    /**
     * A calendar with only year, month and day set and no scheme, so it is drawn unmarked.
     */
    public static Calendar createCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is never called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View root = inflater.inflate(R.layout.fragment_time_line, container, false);

        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        timeLineShow = new TimePlanAdapter();
        // The adapter's fields are filled in before it is set on the RecyclerView, so it never
        // binds against null lists.
        timeLineShow.fragment = this;
        timeLineShow.headerTexts = new ArrayList();
        timeLineShow.planItems = new ArrayList<>();
        // The saved preference switches the rows between full times and the shorter form; it
        // defaults to false when unset.
        timeLineShow.showFullTimes = AppPrefs.prefs.getBoolean("show_time_or_timestr", false);
        recyclerView.setAdapter(timeLineShow);

        calendarView = root.findViewById(R.id.calendar_view);
        // Each listener receives the fragment and reaches the calendar and list through its public
        // fields.
        calendarView.setOnCalendarSelectListener(new TimeLineDateSelectListener(this));
        calendarView.setOnCalendarRangeSelectListener(new CalendarRangeListener(this));
        calendarView.setOnMonthChangeListener(new MonthRangeHintListener(this));
        calendarView.setOnYearChangeListener(new EmptyCalendarListener(this));
        calendarView.setOnCalendarLongClickListener(new RangeModeLongPressListener(this));
        // In range mode a further long press goes back to picking single days.
        rangeLongClickListener = new CalendarView.OnCalendarLongClickListener() {
            @Override
            public void onCalendarLongClick(Calendar calendar) {
                // Undoes range mode: the picker returns to single days and the plain month view.
                calendarView.setSelectSingleMode();
                calendarView.setMonthView(com.haibin.calendarview.DefaultMonthView.class);
                calendarView.setOnCalendarLongClickListener(new RangeModeLongPressListener(TimeLineFragment.this));
            }
        };

        // Taken once, so the marked-day load and today's span are computed from the same instant.
        long now = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread because a Room query may not run on the main thread.
                plans = AppDatabase.getDatabase(App.context).getPlanDao().getAll();
            }
        }).start();
        // Marks every day with records, then shows today.
        new Thread(new LoadMarkedDatesTask(this, 0L, CommonUtils.endOfDay(now))).start();
        // Today from its first to its last millisecond is the first span shown.
        loadTimeLine(CommonUtils.startOfDay(now), CommonUtils.endOfDay(now));
        // The action string must match the one the senders broadcast. The receiver is tied to the
        // view's lifetime and is removed in onDestroyView.
        LocalBroadcastManager.getInstance(App.appContext).registerReceiver(refreshReceiver,
                new IntentFilter("com.zenrefen.tomatotimetracker.timeline.refresh.data.load"));
        return root;
    }

    @Override
    public void onDestroyView() {
        // Unregistered first, so no refresh arrives for a view that is being torn down.
        LocalBroadcastManager.getInstance(App.appContext).unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.time_line_menu, menu);
        titleMenuItem = menu.findItem(R.id.menu_date);
        // Reads calendarView, so it relies on onCreateView having run first.
        Calendar selected = calendarView.getSelectedCalendar();
        titleMenuItem.setTitle(selected.getYear() + "年" + selected.getMonth() + "月" + selected.getDay() + "日");
    }

    /** Loads the completed sessions between the two times on a worker thread into the list. */
    public void loadTimeLine(long startTime, long endTime) {
        // The span is stored before the load starts, so a refresh arriving mid-load asks for the
        // same span. Each call starts a new thread.
        shownStartTime = startTime;
        shownEndTime = endTime;
        new Thread(new LoadRecordsTask(this, startTime, endTime)).start();
    }

    public List<Plan> getPlans() {
        return plans;
    }

    /** Loads one record for the edit dialog; DialogRunnable shows it. */
    public static final class RecordRunnable implements Runnable {
        public final TimeLineFragment fragment;
        /**
         * The id passed to getPlanAt to find the record.
         */
        public final int cpid;

        public RecordRunnable(TimeLineFragment fragment, int cpid) {
            this.fragment = fragment;
            this.cpid = cpid;
        }

        @Override
        public void run() {
            // Runs on the worker thread; the dialog and the click listener later read the record
            // from the fragment.
            fragment.record = AppDatabase.getDatabase(fragment.getContext()).getClassificationDao().getPlanAt(cpid);
            android.app.Activity activity = fragment.getActivity();
            // A fragment that is no longer attached has no activity, so no dialog is shown.
            if (activity == null) {
                return;
            }
            // Dialog views must be built on the UI thread.
            activity.runOnUiThread(new DialogRunnable(this));
        }

        /** The edit dialog: end time (tap to change) and the length. */
        public static final class DialogRunnable implements Runnable {
            public final RecordRunnable owner;

            public DialogRunnable(RecordRunnable owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                TimeLineFragment f = owner.fragment;
                View view = LayoutInflater.from(f.getContext()).inflate(R.layout.dialog_edit_record, null);
                f.completeTimeText = view.findViewById(R.id.text_complete_time);
                f.durationText = view.findViewById(R.id.text_duration);
                f.completeTimeText.setText("结束时间：" + CommonUtils.formatDateTime(f.record.getCompleteTime()));
                // The difference between the two times is in milliseconds and is turned into
                // seconds. For example, a 25-minute session gives 1,500,000 ms, which becomes 1500
                // s.
                f.durationText.setText(CommonUtils.formatDurationShort((int) ((f.record.getCompleteTime() - f.record.getBeginTime()) / 1000)));
                f.completeTimeText.setOnClickListener(new CompleteTimeClickListener(this));
                // With a null listener, the OK button just closes the dialog.
                f.editDialog = new AlertDialog.Builder(f.getContext()).setView(view)
                        .setPositiveButton(R.string.ok, null).create();
                // Kept on the fragment so CompleteTimeClickListener can dismiss it.
                f.editDialog.show();
            }

            public static final class CompleteTimeClickListener implements View.OnClickListener {
                public final DialogRunnable owner;

                public CompleteTimeClickListener(DialogRunnable owner) {
                    this.owner = owner;
                }

                @Override
                public void onClick(View v) {
                    TimeLineFragment f = owner.owner.fragment;
                    // The edit dialog closes before the picker opens, so the two never stack.
                    f.editDialog.dismiss();
                    // The picker opens at the record's current end time.
                    DateTimePickerView picker = new DateTimePickerView(f.getContext(), f.record.getCompleteTime(),
                            f.getString(R.string.choose_finish_time), new TimeRecord(f.record.getStartTime(), true));
                    new AlertDialog.Builder(f.getContext()).setView(picker)
                            .setPositiveButton(R.string.ok, new CompleteTimeConfirmListener(this, picker)).show();
                }
            }
        }
    }
}
