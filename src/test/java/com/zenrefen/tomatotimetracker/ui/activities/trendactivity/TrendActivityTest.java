/*
 * Robolectric tests of the trend screens over StatsRig's seeded plans and records. The first test
 * opens TrendActivity for all categories (cid -1) and reads the pie's slices into a label-to-hours
 * map. It then steps days through PieChartMenuItemListener, built on the activity's own views, and
 * checks the slices, the day label and dayOffset after each step. The second opens
 * AnalyzeTrendActivity over a one-second range with no records and checks that neither chart
 * button adds a fragment.
 */
package com.zenrefen.tomatotimetracker.ui.activities.trendactivity;

import static com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.StatsRig.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.util.CommonUtils;

import cn.timetr.android.R;
import com.zenrefen.tomatotimetracker.ui.activities.chartactivity.AnalyzeTrendActivity;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The trend screen's pie of the day's time, stepping to earlier days but not past today. */
@RunWith(RobolectricTestRunner.class)
public class TrendActivityTest {

    @Before
    public void setUp() {
        // Rig state is cleared so only this test's plans and records feed the chart.
        reset();
    }

    private static Map<String, Float> slices(PieChart chart) {
        // Only the first data set is read; each entry's label is a plan name and its value is that
        // plan's time in hours.
        IPieDataSet set = ((PieData) chart.getData()).getDataSetByIndex(0);
        Map<String, Float> result = new HashMap<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            result.put(entry.getLabel(), entry.getY());
        }
        return result;
    }

    @Test
    public void pieShowsEachPlansTimeOfTheChosenDay() throws Exception {
        long day = CommonUtils.startOfDay(System.currentTimeMillis());
        plan(1, "Reading");
        plan(2, "Writing");
        // Reading gets 5,400,000 ms, i.e. 1.5 h, and Writing 1,800,000 ms, i.e. 0.5 h, so today's
        // centre text is a 2-hour total.
        record(1, day, day + 5_400_000L);
        record(2, day + 6_000_000L, day + 6_000_000L + 1_800_000L);
        // This Writing hour starts one second after yesterday's start, so it belongs only to the
        // previous day's pie.
        record(2, day - 86_400_000L + 1000, day - 86_400_000L + 1000 + 3_600_000L); // yesterday

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrendActivity.class).putExtra("cid", -1);
        TrendActivity activity = Robolectric.buildActivity(TrendActivity.class, intent).setup().get();
        PieChart pie = activity.findViewById(R.id.chart_percent);
        waitFor(() -> pie.getData() != null);
        Map<String, Float> today = slices(pie);
        assertEquals(2, today.size());
        assertEquals(1.5f, today.get("Reading"), 0.001f);
        assertEquals(0.5f, today.get("Writing"), 0.001f);
        // Both assertions depend on the rig's clean state; any leftover record of today would
        // change the slice values and the centre text.
        assertEquals("总2小时", pie.getCenterText().toString());

        PieChartMenuItemListener menu = new PieChartMenuItemListener(new PieChartMenuListener(activity,
                (ImageView) activity.findViewById(R.id.image_pie_more), pie, (TextView) activity.findViewById(R.id.text_day)));
        Menu items = new PopupMenu(activity, null).getMenu();
        activity.getMenuInflater().inflate(R.menu.pie_chart_menu, items);
        // Today is offset zero, so stepping forward is refused with a toast and the chart stays as
        // it was.
        menu.onMenuItemClick(items.findItem(R.id.menu_next));
        assertEquals("不能往后了", ShadowToast.getTextOfLatestToast());

        menu.onMenuItemClick(items.findItem(R.id.menu_last));
        // The chart data is replaced on the step back, so the wait needs both non-null data and
        // the single slice of yesterday.
        waitFor(() -> pie.getData() != null && slices(pie).size() == 1);
        // Yesterday's only record is Writing's 3,600,000 ms, shown as 1.0 h, and the offset is now
        // one day.
        assertEquals(1.0f, slices(pie).get("Writing"), 0.001f);
        assertEquals(CommonUtils.formatDateDefaultZone(day - 86_400_000L),
                ((TextView) activity.findViewById(R.id.text_day)).getText().toString());
        assertTrue(activity.dayOffset == 1);
    }

    @Test
    public void aChartButtonOverARangeWithoutRecordsShowsNoChart() throws Exception {
        long day = CommonUtils.startOfDay(System.currentTimeMillis());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnalyzeTrendActivity.class)
                .putExtra("type", 0).putExtra("start_time", day).putExtra("end_time", day + 1000L).putExtra("label", "all");
        AnalyzeTrendActivity activity = Robolectric.buildActivity(AnalyzeTrendActivity.class, intent).setup().get();
        // The loading layout going away marks the end of the background load, after which the
        // buttons act on the empty data.
        waitFor(() -> activity.loadingLayout.getVisibility() == View.GONE);
        activity.buttonOne.performClick();
        activity.buttonTwo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no records neither button's chart is added, so the container holds no fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.layout_fragment));
    }
}
