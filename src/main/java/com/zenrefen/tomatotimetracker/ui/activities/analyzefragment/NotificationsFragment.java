/*
 * Drives an analysis screen with a bar chart over a day, week, month, year or all-time range,
 * optionally limited to one classification chosen from tabs in the host activity's toolbar.
 * Checking a range button resets the view to the current period. The back and forward arrows shift
 * it by whole periods through the cumulative dayOffset. Every change recomputes rangeStart and
 * rangeEnd, refreshes the date label through updateDateLabel and calls reloadData, which clears
 * entryCache and runs a UsageChartLoader for that range on a new thread. The chosen range button
 * and the classification choice are both stored in AppPrefs, and the next time the view is created
 * it checks the stored range button again.
 */
package com.zenrefen.tomatotimetracker.ui.activities.analyzefragment;

import cn.timetr.android.R;

import app.util.CommonUtils;
import app.util.ToastUtils;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;

import app.chart.ChartMarkerView;
import app.chart.ChartValueFormatter;
import app.chart.NotificationsFragment2;
import app.helpers.AppPrefs;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.zenrefen.tomatotimetracker.BaseFragment;
import com.zenrefen.tomatotimetracker.database.Classification;
import com.zenrefen.tomatotimetracker.AppDataCache;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MyDrawerLayout;
import com.zenrefen.tomatotimetracker.ui.VipAuthDialog;

import callbacks.DialogShowConsumer;

import kotlin.Unit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TimeZone;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

/** @noinspection FieldCanBeLocal*/
public class NotificationsFragment extends BaseFragment {
    /**
     * The forward arrow's icon switches to the gray variant whenever the shown range reaches the
     * present, in step with the click guard that refuses to move forward at that point.
     */
    public AppCompatImageView backButton, forwardButton;
    public TextView totalTimeText;
    public TextView dateText;
    public LinearLayout adjustDateLayout;
    /**
     * Counts whole periods (days, weeks, months or years, depending on rangeButtonId) between the
     * shown range and the current one, negative for the past; it is reset to 0 whenever a range
     * button is checked, so switching mode always returns to the present period.
     */
    public int dayOffset;

    public static final int DEFAULT_VALUE = 0;
    /**
     * The defaults give a consistent "today" range before any button callback runs, matching what
     * the day button computes.
     */
    public int rangeButtonId = R.id.button_day;
    public long rangeStart = CommonUtils.startOfDay(System.currentTimeMillis());
    public long rangeEnd = CommonUtils.endOfDay(System.currentTimeMillis());

    public MaterialButtonToggleGroup toggleGroup;
    public BarChart barChart;

    /**
     * -1 means no classification filter; any other value is a cid. onCreate builds the
     * classification tabs only when this starting value is not -1.
     */
    public int classificationFilter = AppDataCache.lastSelectedCid;

    /**
     * Emptied at the start of every reloadData call, before the new load thread starts.
     */
    public final HashMap<Integer, TimeSlot> entryCache = new HashMap<>();
    public long cachedTime;
    /**
     * Holds the bars in x order; XAxisLabelFormatter maps bar index n to entries.get(n).label.
     */
    public final ArrayList<TimeSlot> entries = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu below is never called for this fragment.
        setHasOptionsMenu(true);

        // The cast requires the fragment to be hosted by MainActivity; any other host throws
        // ClassCastException here.
        MainActivity activity = (MainActivity) getActivity();

        MyDrawerLayout drawerLayout = activity.drawerLayout;
        if (drawerLayout != null)
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        if (classificationFilter != -1) {
            // A stored true keeps the last selected cid as the filter, and false (also the default
            // when nothing is stored) clears it to -1.
            final boolean checkedFlag = AppPrefs.prefs.getBoolean("default_check_classification", false);
            if (checkedFlag)
                classificationFilter = AppDataCache.lastSelectedCid;
            else
                classificationFilter = -1;

            ViewGroup toolbarContainer = activity.toolbarContainer;
            final TabIndicator indicator = new TabIndicator(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            indicator.setLayoutParams(params);
            // LinkedHashSet keeps insertion order, so the fixed first label is always tab 0 and
            // the name matching lastSelectedCid, if any, is tab 1; equal names collapse into one
            // tab. When no classification matches, only one tab exists and selecting index 1 is
            // ignored by selectTab.
            Set<String> set = new LinkedHashSet<>();
            set.add("所有");
            for (Classification classification : AppDataCache.classifications) {
                if (classification.getCid() == AppDataCache.lastSelectedCid) {
                    set.add(classification.getName());
                }
            }
            indicator.setItems(set);
            // Runs after every layout pass of the indicator and re-selects the tab that matches
            // classificationFilter without animation. This is needed because tab positions are
            // only known after layout.
            indicator.setOnPostLayoutListener(new kotlin.jvm.functions.Function0<Unit>() {
                @Override
                public Unit invoke() {
                    indicator.selectTab(classificationFilter != -1 ? 1 : 0, false);
                    return null;
                }
            });
            // Tab 0 clears the filter and tab 1 restores the last selected cid, each persisting
            // the choice. Any other index leaves the filter unchanged, but the current range is
            // reloaded in every case.
            indicator.setOnChooseListener(new kotlin.jvm.functions.Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer integer) {
                    indicator.selectTab(integer, true);
                    if (integer == 0) {
                        classificationFilter = -1;
                        AppPrefs.prefs.edit().putBoolean("default_check_classification", false).apply();
                    } else if (integer == 1) {
                        classificationFilter = AppDataCache.lastSelectedCid;
                        AppPrefs.prefs.edit().putBoolean("default_check_classification", true).apply();
                    }

                    reloadData(NotificationsFragment.this, rangeStart, rangeEnd);
                    return null;
                }
            });
            toolbarContainer.addView(indicator);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final NotificationsFragment2 notificationsViewModel = new ViewModelProvider(this).get(NotificationsFragment2.class);

        View root = inflater.inflate(R.layout.fragment_notifications, container, false);

        backButton = root.findViewById(R.id.image_back);
        forwardButton = root.findViewById(R.id.image_forward);

        // One listener serves both arrows and tells them apart by view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The check uses the range as it stands before dayOffset changes, so stepping
                // forward is refused once the shown period already ends at or after now.
                if(view.getId() == R.id.image_forward) {
                    if (rangeEnd >= System.currentTimeMillis()) {
                        ToastUtils.showToast(getString(R.string.cannot));
                        return;
                    }
                }

                switch (rangeButtonId) {
                    // Each case rebuilds the range from the present plus the cumulative dayOffset
                    // rather than from the old rangeStart. Example: two back clicks in day mode
                    // give dayOffset -2, so the range runs from midnight two days ago to
                    // 23:59:59.999 of that same day.
                    case R.id.button_day: {
                        //start
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeZone(TimeZone.getDefault());
                        calendar.set(Calendar.HOUR_OF_DAY,      0);
                        calendar.set(Calendar.SECOND,           0);
                        calendar.set(Calendar.MINUTE,           0);
                        calendar.set(Calendar.MILLISECOND,      0);

                        if (view.getId() == R.id.image_back) {
                            dayOffset += -1;
                        } else {
                            dayOffset += 1;
                        }
                        calendar.add(Calendar.DATE, dayOffset);
                        rangeStart = calendar.getTimeInMillis();

                        //end
                        calendar.setTimeZone(TimeZone.getDefault());
                        // The same calendar is reused, so the end falls on the day already shifted
                        // by dayOffset.
                        calendar.set(Calendar.HOUR_OF_DAY,      23);
                        calendar.set(Calendar.MINUTE,           59);
                        calendar.set(Calendar.SECOND,           59);
                        calendar.set(Calendar.MILLISECOND,      999);
                        rangeEnd = calendar.getTimeInMillis();

                        updateDateLabel(NotificationsFragment.this);

                        break;
                    }

                    case R.id.button_month: {
                        //start
                        Calendar calendar = Calendar.getInstance();
                        // Moves to the first day of the current month at midnight, then shifts by
                        // dayOffset months; the add calls with 0 leave the calendar unchanged.
                        calendar.setTimeZone(TimeZone.getDefault());
                        calendar.add(Calendar.YEAR,           0);
                        calendar.add(Calendar.MONTH,          0);
                        calendar.set(Calendar.DAY_OF_MONTH,   1);
                        calendar.set(Calendar.HOUR_OF_DAY,    0);
                        calendar.set(Calendar.MINUTE,         0);
                        calendar.set(Calendar.SECOND,         0);
                        calendar.set(Calendar.MILLISECOND,    0);

                        if (view.getId() == R.id.image_back) {
                            dayOffset += -1;
                        } else {
                            dayOffset += 1;
                        }

                        calendar.add(Calendar.MONTH, dayOffset);
                        rangeStart = calendar.getTimeInMillis();

                        //end
                        calendar.setTimeZone(TimeZone.getDefault());
                        calendar.add(Calendar.YEAR,           0);
                        calendar.add(Calendar.MONTH,          0);
                        // getActualMaximum is read after the month shift, so the end follows that
                        // month's length, e.g. day 28 for February in a common year and day 31 for
                        // a 31-day month.
                        calendar.set(Calendar.DAY_OF_MONTH,   calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                        calendar.set(Calendar.HOUR_OF_DAY,    23);
                        calendar.set(Calendar.MINUTE,         59);
                        calendar.set(Calendar.SECOND,         59);
                        calendar.set(Calendar.MILLISECOND,    999);
                        rangeEnd = calendar.getTimeInMillis();

                        updateDateLabel(NotificationsFragment.this);

                        break;
                    }

                    case R.id.button_week: {
                        //start
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeZone(TimeZone.getDefault());
                        // With Monday as the first day of the week, setting DAY_OF_WEEK to MONDAY
                        // moves to this week's Monday before the shift by dayOffset weeks.
                        calendar.setFirstDayOfWeek(Calendar.MONDAY);
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        calendar.add(Calendar.YEAR, 0);
                        calendar.add(Calendar.MONTH, 0);
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);

                        if (view.getId() == R.id.image_back) {
                            dayOffset += -1;
                        } else {
                            dayOffset += 1;
                        }

                        calendar.add(Calendar.WEEK_OF_YEAR, dayOffset);
                        rangeStart = calendar.getTimeInMillis();

                        //end
                        calendar.setTimeZone(TimeZone.getDefault());
                        calendar.setFirstDayOfWeek(Calendar.MONDAY);
                        // 8 is above Calendar.SATURDAY (7), so this end point relies on the
                        // default lenient Calendar to resolve the out-of-range day-of-week within
                        // the shifted week's context, then sets the time to 23:59:59.999.
                        calendar.set(Calendar.DAY_OF_WEEK, 8);
                        calendar.add(Calendar.YEAR, 0);
                        calendar.add(Calendar.MONTH, 0);
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                        calendar.set(Calendar.MILLISECOND, 999);
                        rangeEnd = calendar.getTimeInMillis();

                        updateDateLabel(NotificationsFragment.this);

                        break;
                    }

                    case R.id.button_year: {
                        //start
                        Calendar calendar = Calendar.getInstance();
                        // Moves to day 1 of the current year at midnight, then shifts by dayOffset
                        // years.
                        calendar.setTimeZone(TimeZone.getDefault());
                        calendar.add(Calendar.YEAR,           0);
                        calendar.add(Calendar.DATE,           0);
                        calendar.add(Calendar.MONTH,          0);
                        calendar.set(Calendar.DAY_OF_YEAR,    1);
                        calendar.set(Calendar.HOUR_OF_DAY,    0);
                        calendar.set(Calendar.MINUTE,         0);
                        calendar.set(Calendar.SECOND,         0);
                        calendar.set(Calendar.MILLISECOND,    0);

                        if (view.getId() == R.id.image_back) {
                            dayOffset += -1;
                        } else {
                            dayOffset += 1;
                        }

                        calendar.add(Calendar.YEAR, dayOffset);
                        rangeStart = calendar.getTimeInMillis();

                        //end
                        calendar.setTimeZone(TimeZone.getDefault());
                        // The end keeps only the shifted year. clear() makes day-of-year fall back
                        // to 1, and rolling it by -1 wraps within the same year without changing
                        // the year, so the result is day 365 (or 366 in a leap year) at
                        // 23:59:59.999.
                        int year = calendar.get(Calendar.YEAR);
                        calendar.clear();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.HOUR_OF_DAY,    23);
                        calendar.set(Calendar.MINUTE,         59);
                        calendar.set(Calendar.SECOND,         59);
                        calendar.set(Calendar.MILLISECOND,    999);
                        calendar.roll(Calendar.DAY_OF_YEAR, -1);
                        rangeEnd = calendar.getTimeInMillis();

                        updateDateLabel(NotificationsFragment.this);

                        break;
                    }
                }

                //区间改变后
                long dateRange = rangeEnd;
                long todayRange = System.currentTimeMillis();
                // If the new range reaches now, the forward arrow is grayed. In day mode the date
                // that updateDateLabel just wrote is replaced with the "today" string.
                if (dateRange >= todayRange) {
                    forwardButton.setImageResource(R.drawable.ic_chevron_right_black_24dp_gray);
                    if (rangeButtonId == R.id.button_day) {
                        dateText.setText(R.string.today);
                    }
                } else {
                    forwardButton.setImageResource(R.drawable.ic_chevron_right_black_24dp);
                }

                // The reload runs even in all-time mode, where the switch above matched no case
                // and the range is unchanged.
                reloadData(NotificationsFragment.this, rangeStart, rangeEnd);
            }
        };
        backButton.setOnClickListener(listener);
        forwardButton.setOnClickListener(listener);

        dateText = root.findViewById(R.id.text_date);
        adjustDateLayout = root.findViewById(R.id.layout_adjust_date);
        totalTimeText = root.findViewById(R.id.text_time_all_top_show);

        toggleGroup = root.findViewById(R.id.button_group);
        // The toggle group reports both checks and unchecks, and only the check of the new button
        // acts here.
        MaterialButtonToggleGroup.OnButtonCheckedListener onButtonCheckedListener = new MaterialButtonToggleGroup.OnButtonCheckedListener() {
            @Override
            public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
                Log.e("XXXXX", "onButtonChecked isChecked:" + isChecked);
                if (isChecked) {
                    rangeButtonId = checkedId;
                    dayOffset = 0;

                    adjustDateLayout.setVisibility(View.VISIBLE);
                    totalTimeText.setVisibility(View.INVISIBLE);
                    totalTimeText.setText("");
                    // The forward arrow is grayed because every case below picks a period that
                    // contains the current moment.
                    forwardButton.setImageResource(R.drawable.ic_chevron_right_black_24dp_gray);
                    // The index stored in each case (0 to 4) follows the same button order as
                    // indexArray below, which is what the next onCreateView uses to check the
                    // button again.
                    switch (checkedId) {
                        case R.id.button_day: {
                            //today
                            rangeStart = CommonUtils.startOfDay(System.currentTimeMillis());
                            rangeEnd = CommonUtils.endOfDay(System.currentTimeMillis());
                            dateText.setText(R.string.today);
                            AppPrefs.setDefaultCheckClassificationDate(0);
                            break;
                        }
                        case R.id.button_week: {
                            Calendar startCalendar = Calendar.getInstance();
                            startCalendar.setTimeZone(TimeZone.getDefault());
                            startCalendar.setTimeInMillis(System.currentTimeMillis());
                            startCalendar.setFirstDayOfWeek(Calendar.MONDAY);
                            startCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                            startCalendar.add(Calendar.YEAR, 0);
                            startCalendar.add(Calendar.MONTH, 0);
                            startCalendar.set(Calendar.HOUR_OF_DAY, 0);
                            startCalendar.set(Calendar.MINUTE, 0);
                            startCalendar.set(Calendar.SECOND, 0);
                            startCalendar.set(Calendar.MILLISECOND, 0);
                            rangeStart = startCalendar.getTimeInMillis();

                            Calendar endCalendar = Calendar.getInstance();
                            endCalendar.setTimeZone(TimeZone.getDefault());
                            endCalendar.setTimeInMillis(System.currentTimeMillis());
                            endCalendar.setFirstDayOfWeek(Calendar.MONDAY);
                            endCalendar.set(Calendar.DAY_OF_WEEK, 8);
                            endCalendar.add(Calendar.YEAR, 0);
                            endCalendar.add(Calendar.MONTH, 0);
                            endCalendar.set(Calendar.HOUR_OF_DAY, 23);
                            endCalendar.set(Calendar.MINUTE, 59);
                            endCalendar.set(Calendar.SECOND, 59);
                            endCalendar.set(Calendar.MILLISECOND, 999);
                            rangeEnd = endCalendar.getTimeInMillis();

                            updateDateLabel(NotificationsFragment.this);
                            AppPrefs.setDefaultCheckClassificationDate(1);
                            break;
                        }
                        case R.id.button_month: {
                            rangeStart = CommonUtils.startOfMonth(System.currentTimeMillis());
                            rangeEnd = CommonUtils.endOfMonth(System.currentTimeMillis());
                            updateDateLabel(NotificationsFragment.this);
                            AppPrefs.setDefaultCheckClassificationDate(2);
                            break;
                        }
                        case R.id.button_year: {
                            rangeStart = CommonUtils.startOfYear(System.currentTimeMillis());
                            rangeEnd = CommonUtils.endOfYear(System.currentTimeMillis());
                            updateDateLabel(NotificationsFragment.this);
                            AppPrefs.setDefaultCheckClassificationDate(3);
                            break;
                        }
                        // All-time mode spans 0 to Long.MAX_VALUE, hides the arrows and date row,
                        // and shows the total text instead; the date label is not updated.
                        case R.id.button_all: {
                            rangeStart = 0;
                            rangeEnd = Long.MAX_VALUE;
                            adjustDateLayout.setVisibility(View.INVISIBLE);
                            totalTimeText.setVisibility(View.VISIBLE);
                            AppPrefs.setDefaultCheckClassificationDate(4);
                            break;
                        }
                    }
                    reloadData(NotificationsFragment.this, rangeStart, rangeEnd);
                }
            }
        };
        toggleGroup.addOnButtonCheckedListener(onButtonCheckedListener);

        barChart = root.findViewById(R.id.bar_chart);
        barChart.setPinchZoom(true);

        barChart.getDescription().setTextColor(Color.parseColor("#898989"));

        barChart.getAxisRight().setDrawAxisLine(false);
        barChart.getAxisRight().setDrawLabels(false);

        barChart.getLegend().setEnabled(false);

        ChartValueFormatter valueFormatter1 = new ChartValueFormatter();
        AxisBase axisLeft = barChart.getAxisLeft();
        // A minimum of 0 and a granularity of 1 keep the left-axis labels on whole steps from
        // zero, with text produced by ChartValueFormatter.
        axisLeft.setAxisMinimum(0f);
        axisLeft.setGranularity(1f);
        axisLeft.setDrawGridLines(false);
        axisLeft.setValueFormatter(valueFormatter1);

        // The same formatter instance feeds the x-axis and the marker, so a highlighted bar's
        // marker uses the same label as the axis.
        final XAxisLabelFormatter labelFormatter = new XAxisLabelFormatter();
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps x labels on integer positions, which XAxisLabelFormatter treats as
        // indexes into entries.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(labelFormatter);

        MarkerView mv = new ChartMarkerView(getContext(), labelFormatter);
        mv.setChartView(barChart);
        barChart.setMarker(mv);

        int[] indexArray = new int[] {
                R.id.button_day,
                R.id.button_week,
                R.id.button_month,
                R.id.button_year,
                R.id.button_all
        };
        // The stored index is mapped through indexArray. A button is checked only when it differs
        // from the one already checked, and that check fires the listener, which computes the
        // range and loads data; if the stored button is already checked, nothing is loaded here.
        int index = AppPrefs.prefs.getInt("default_check_classification_date", 0);
        int checkedButtonId = indexArray[index];
        if (checkedButtonId != toggleGroup.getCheckedButtonId()) {
            MaterialButton button = toggleGroup.findViewById(checkedButtonId);
            if (button != null) {
                button.setChecked(true);
            }
        }

        return root;
    }

    /**
     * Clears the cache, then starts a UsageChartLoader for [start, end] on a new thread and
     * returns at once. Each call starts its own thread.
     */
    public static void reloadData(NotificationsFragment fragment, long start, long end) {
        fragment.entryCache.clear();
        UsageChartLoader loader = new UsageChartLoader(fragment, start, end);
        Thread thread = new Thread(loader);
        thread.start();
    }

    /**
     * Formats rangeStart, plus rangeEnd in week mode, with the pattern strings from resources.
     * All-time mode has no case, so the label stays as it was. SimpleDateFormat uses the default
     * time zone, the same one the range calendars are built with.
     */
    public static void updateDateLabel(NotificationsFragment fragment) {
        switch (fragment.rangeButtonId) {
            case R.id.button_day:
                String dateStr = new SimpleDateFormat(fragment.getString(R.string.date_format_01)).format(fragment.rangeStart);
                fragment.dateText.setText(dateStr);
                break;
            case R.id.button_week:
                String startStr = new SimpleDateFormat(fragment.getString(R.string.date_format_01)).format(fragment.rangeStart);
                String endStr = new SimpleDateFormat(fragment.getString(R.string.date_format_02)).format(fragment.rangeEnd);
                StringBuilder sb = new StringBuilder();
                sb.append(startStr);
                sb.append(fragment.getString(R.string.to));
                sb.append(endStr);
                fragment.dateText.setText(sb.toString());
                break;
            case R.id.button_month:
                dateStr = new SimpleDateFormat(fragment.getString(R.string.date_format_03)).format(fragment.rangeStart);
                fragment.dateText.setText(dateStr);
                break;
            case R.id.button_year:
                dateStr = new SimpleDateFormat(fragment.getString(R.string.date_format_04)).format(fragment.rangeStart);
                fragment.dateText.setText(dateStr);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.analyze_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item opens VipAuthDialog and then defers to the superclass.
        new VipAuthDialog(getContext(), new DialogShowConsumer(6, this)).show();
        return super.onOptionsItemSelected(item);
    }

    /**
     * label is final while durationMillis is not, so a slot's duration can change after the slot
     * is created.
     */
    public static final class TimeSlot {
        public long durationMillis;
        public final String label;

        public TimeSlot(String label, long durationMillis) {
            this.label = label;
            this.durationMillis = durationMillis;
        }
    }

    public final class XAxisLabelFormatter extends ValueFormatter {

        @Override
        public String getFormattedValue(float value) {
            // The float is truncated to an index, e.g. 2.7 with three entries gives the label of
            // entry 2; any value at or past entries.size() yields an empty label.
            if (value < entries.size()) {
                int index = (int) value;
                return entries.get(index).label;
            }
            return "";
        }

    }
}
