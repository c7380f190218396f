/*
 * Checks the analyze tab's bar chart and period stepping inside a MainActivity that Robolectric
 * starts. Each test resets the StatsRig state, starts the app, seeds plans and records through the
 * rig, opens the tab with open, and then reads the fragment's fields directly. The first test sums
 * only today's records per plan and checks that the chart description and the total text agree.
 * The second steps the week, month and year ranges back, checks their bounds, and checks that
 * stepping forward from the current period is refused with a toast.
 */
package com.zenrefen.tomatotimetracker.ui.activities.analyzefragment;

import static com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.StatsRig.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.util.CommonUtils;

import cn.timetr.android.R;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The analyze tab's bar chart, one bar per plan over the chosen period. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsFragmentTest {

    @Before
    public void setUp() {
        // Clears the state the rig seeds, so plans and records from one test never show in the
        // next one's chart.
        reset();
    }

    /**
     * Navigates to the analyze destination and idles the main looper so the fragment transaction
     * completes. The shown fragment is then the nav host's primary navigation fragment, which the
     * cast relies on.
     */
    private NotificationsFragment open(MainActivity activity) {
        activity.navController.navigate(R.id.navigation_analyze);
        shadowOf(Looper.getMainLooper()).idle();
        return (NotificationsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void dayChartSumsEachPlansRecordsOfToday() throws Exception {
        MainActivity activity = startApp();
        long day = CommonUtils.startOfDay(System.currentTimeMillis());
        plan(1, "Reading");
        plan(2, "Writing");
        // Reading gets 30 minutes here plus one hour below, so 1.5 hours. Writing's first record
        // adds 30 minutes, for 2 hours in total today. Writing's second record ends before day, so
        // it falls outside today's range.
        record(1, day, day + 1_800_000L);
        record(1, day + 3_600_000L, day + 7_200_000L);
        record(2, day + 100, day + 100 + 1_800_000L);
        record(2, day - 7_200_000L, day - 3_600_000L); // yesterday

        NotificationsFragment fragment = open(activity);
        fragment.toggleGroup.check(R.id.button_day);
        // The chart data arrives after a load that runs apart from the check, so the test polls
        // until it is set instead of reading it at once.
        waitFor(() -> fragment.barChart.getData() != null);
        IBarDataSet bars = ((BarData) fragment.barChart.getData()).getDataSetByIndex(0);
        assertEquals(2, bars.getEntryCount());
        // Bar order follows fragment.entries, so Reading's bar is chosen by its label rather than
        // assumed to be first.
        float reading = fragment.entries.get(0).label.equals("Reading") ? bars.getEntryForIndex(0).getY() : bars.getEntryForIndex(1).getY();
        assertEquals(1.5f, reading, 0.001f);
        // The 1.5 + 0.5 hours of today give a 2-hour total in both places, and the two labels
        // differ only in spacing.
        assertEquals("总2小时", fragment.barChart.getDescription().getText());
        assertEquals("总 2 小时", fragment.totalTimeText.getText().toString());
    }

    @Test
    public void periodsStepBackByWeekMonthAndYearButNotIntoTheFuture() throws Exception {
        MainActivity activity = startApp();
        NotificationsFragment fragment = open(activity);

        fragment.toggleGroup.check(R.id.button_week);
        Calendar monday = Calendar.getInstance();
        monday.setTimeInMillis(fragment.rangeStart);
        assertEquals(Calendar.MONDAY, monday.get(Calendar.DAY_OF_WEEK));
        // A week spans seven days less one millisecond. The one-hour tolerance allows for a week
        // that contains a daylight-saving change.
        assertEquals(7L * 86_400_000L - 1, fragment.rangeEnd - fragment.rangeStart, 3_600_000L);
        long thisWeek = fragment.rangeStart;

        // Stepping forward from the current week is refused with the "cannot" toast and leaves the
        // range where it was.
        fragment.forwardButton.performClick();
        assertEquals(activity.getString(R.string.cannot), ShadowToast.getTextOfLatestToast());
        assertEquals(thisWeek, fragment.rangeStart);

        fragment.backButton.performClick();
        Calendar previous = Calendar.getInstance();
        previous.setTimeInMillis(thisWeek);
        previous.add(Calendar.WEEK_OF_YEAR, -1);
        assertEquals(previous.getTimeInMillis(), fragment.rangeStart);
        Calendar sunday = Calendar.getInstance();
        sunday.setTimeInMillis(fragment.rangeEnd);
        assertEquals(Calendar.SUNDAY, sunday.get(Calendar.DAY_OF_WEEK));
        // The previous week ends exactly one millisecond before this week's Monday start, so the
        // ranges neither overlap nor leave a gap.
        assertEquals(thisWeek - 1, fragment.rangeEnd);

        fragment.toggleGroup.check(R.id.button_month);
        fragment.backButton.performClick();
        Calendar month = Calendar.getInstance();
        // Stepping back one month makes rangeEnd the last millisecond before the current month, so
        // rangeEnd + 1 equals startOfMonth(now).
        month.setTimeInMillis(fragment.rangeEnd + 1);
        assertEquals((long) CommonUtils.startOfMonth(System.currentTimeMillis()), month.getTimeInMillis());

        fragment.toggleGroup.check(R.id.button_year);
        fragment.backButton.performClick();
        Calendar year = Calendar.getInstance();
        year.setTimeInMillis(fragment.rangeStart);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1, year.get(Calendar.YEAR));
        // Likewise, last year's range ends one millisecond before the start of the current year.
        assertEquals((long) CommonUtils.startOfYear(System.currentTimeMillis()) - 1, fragment.rangeEnd);

        // "all" spans 0 to Long.MAX_VALUE, so every record falls inside it.
        fragment.toggleGroup.check(R.id.button_all);
        assertEquals(0L, fragment.rangeStart);
        assertEquals(Long.MAX_VALUE, fragment.rangeEnd);
        assertNotNull(fragment.barChart);
    }
}
