/*
 * Shows time totals as a bar chart inside a fragment. The static factory packs the entries, total,
 * label, base timestamp and time unit into the arguments bundle, onCreate copies them back into
 * the public fields, and onCreateView inflates the layout, styles the axes and description and
 * hands the entries to the chart. The inner axis formatter reads baseTime and timeUnit from the
 * enclosing fragment each time a label is drawn, turning an x index into a date string. The same
 * formatter instance is also given to the marker view.
 */
package app.ui.chart;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.timetr.android.R;

import com.github.mikephil.charting.charts.BarChart;
import com.zenrefen.tomatotimetracker.AppDataCache;

import app.chart.ChartMarkerView;
import app.chart.ChartValueFormatter;
import app.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChartFragment extends Fragment {

    /**
     * Null until onCreateView assigns it from the inflated layout.
     */
    public BarChart chart;

    /**
     * Bundle keys, one per argument of newInstance, read back under the same keys in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";

    /**
     * Bars whose x value is an index counted from baseTime in steps of timeUnit; replaced by the
     * argument list in onCreate.
     */
    public ArrayList<BarEntry> entries = new ArrayList<>();
    /**
     * Total duration in milliseconds; it is divided by 1000 before being shown in the description.
     */
    public long totalTime;
    public String label;
    /**
     * Start timestamp in milliseconds that the axis formatter adds its offsets to.
     */
    public Long baseTime;
    public int timeUnit;

    /**
     * The framework recreates fragments through this no-argument constructor and then restores the
     * arguments bundle, so all inputs must go through newInstance.
     */
    public BarChartFragment() {
    }

    /**
     * baseTime must not be null, because putLong takes a primitive and unboxing null throws.
     * Values kept in the arguments bundle survive recreation, for example after a rotation.
     */
    public static BarChartFragment newInstance(ArrayList<BarEntry> entries,
                                               long totalTime, String label,
                                               Long baseTime, int timeUnit) {
        BarChartFragment fragment = new BarChartFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PARAM1, entries);
        args.putLong(ARG_PARAM2, totalTime);
        args.putString(ARG_PARAM3, label);
        args.putLong(ARG_PARAM4, baseTime);
        args.putInt(ARG_PARAM5, timeUnit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their initial values: an empty list, zeros and null.
        if (getArguments() != null) {
            entries = getArguments().getParcelableArrayList(ARG_PARAM1);
            totalTime = getArguments().getLong(ARG_PARAM2);
            label = getArguments().getString(ARG_PARAM3);
            baseTime = getArguments().getLong(ARG_PARAM4);
            timeUnit = getArguments().getInt(ARG_PARAM5);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_bar_chart, container, false);

        chart = view.findViewById(R.id.bar_chart);

        chart.getDescription().setTextColor(Color.parseColor("#898989"));
        chart.getAxisRight().setDrawAxisLine(false);
        chart.getAxisRight().setDrawLabels(false);
        {
            Description description = chart.getDescription();
            int lastChartType = AppDataCache.lastSelectedCid;
            description.setTextSize(15);
        }

        // Integer division drops the milliseconds, so 5,999 ms becomes 5 s before formatting; a
        // fixed prefix is put in front.
        chart.getDescription().setText(
                "总" + CommonUtils.formatDurationShort(
                        totalTime / 1000));

        {
            ValueFormatter chartValueFormatter =
                    new ChartValueFormatter();
            AxisBase leftAxis = chart.getAxisLeft();
            // The y axis starts at zero and steps by whole units, so no fractional labels appear.
            leftAxis.setAxisMinimum(0f);
            leftAxis.setGranularity(1f);
            leftAxis.setDrawGridLines(false);
            leftAxis.setValueFormatter(chartValueFormatter);
        }

        // Kept in a local so that the x axis and the marker view share one instance.
        ValueFormatter axisFormatter = new BarAxisFormatter();
        {
            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setGranularity(1f);
            xAxis.setValueFormatter(axisFormatter);
        }

        {
            MarkerView mv = new ChartMarkerView(getContext(), axisFormatter);
            mv.setChartView(chart);
            chart.setMarker(mv);
        }

        // If the chart already holds data, its first set is reused and given the new entries. That
        // set must be a BarDataSet, or the cast throws.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setEntries(entries);
            set1.notifyDataSetChanged();
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(entries, label);
            set1.setDrawIcons(false);

            IBarDataSet[] dataSets = {set1};

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // Bar width is measured in x-axis units, so 0.9 leaves a gap of 0.1 between bars one
            // index apart.
            data.setBarWidth(0.9f);

            chart.setData(data);
            chart.invalidate();
        }

        return view;
    }

    // timeUnit: 0 = day, 1 = month, 2 = year; the x value is an offset from baseTime
    public final class BarAxisFormatter extends ValueFormatter {

        /**
         * Floors the x value, multiplies it by a fixed step in milliseconds and adds baseTime. For
         * timeUnit 0 the step is one day, so value 2.7 gives baseTime + 2 × 86,400,000 ms. A month
         * counts as 31 days, so timeUnit 1 with value 3 gives baseTime + 8,035,200,000 ms. Any
         * other timeUnit yields an empty label.
         */
        @Override
        public String getFormattedValue(float value) {
            if (timeUnit == 0) {
                return CommonUtils.formatDateDefaultZone(
                        (long) (baseTime + Math.floor(value) *
                                24d * 60 * 60 * 1000));
            } else if (timeUnit == 1) {
                long time = (long) (baseTime + Math.floor(value) *
                        31d * 24 * 60 * 60 * 1000);
                // The month and year formats are created on first use and kept in static fields of
                // CommonUtils, which LineAxisFormatter reuses as well.
                if (CommonUtils.yearMonthFormat == null) {
                    CommonUtils.yearMonthFormat = new SimpleDateFormat("yyyy-MM");
                    CommonUtils.yearMonthFormat.setTimeZone(TimeZone.getDefault());
                }
                return CommonUtils.yearMonthFormat.format(time);
            } else if (timeUnit == 2) {
                long time = (long) (baseTime + Math.floor(value) *
                        366d * 24 * 60 * 60 * 1000);
                if (CommonUtils.yearFormat == null) {
                    CommonUtils.yearFormat = new SimpleDateFormat("yyyy");
                    CommonUtils.yearFormat.setTimeZone(TimeZone.getDefault());
                }
                return CommonUtils.yearFormat.format(time);
            }

            return "";
        }

    }

}
