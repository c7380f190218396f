/*
 * Shows time totals as a smoothed, filled line chart in a fragment. newInstance stores the
 * entries, total, label, base timestamp and time unit in the arguments bundle, onCreate restores
 * them into the public fields, and onCreateView builds and styles the chart. LineAxisFormatter
 * turns x indices into dates from baseTime and timeUnit, and the same instance labels the marker
 * view. ChartFillFormatter receives this fragment and reads its chart field while drawing, which
 * works because chart is assigned before any data is set.
 */
package app.ui.chart;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.timetr.android.R;

import com.github.mikephil.charting.charts.LineChart;
import com.zenrefen.tomatotimetracker.AppDataCache;

import app.chart.ChartMarkerView;
import app.chart.ChartValueFormatter;
import app.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

public class LineChartFragment extends Fragment {
    /**
     * Assigned in onCreateView; ChartFillFormatter reads its left axis whenever the fill is drawn.
     */
    public LineChart chart;
    /**
     * Bundle keys, one per factory argument, used again under the same names in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";

    /**
     * Line points; x is an index counted from baseTime in timeUnit steps, and y is plotted from
     * zero upward.
     */
    public ArrayList<Entry> entries = new ArrayList<>();
    /**
     * Total duration in milliseconds, shown in whole seconds in the description.
     */
    public long totalTime;
    public String label;
    /**
     * Start timestamp in milliseconds; every x label is derived from it.
     */
    public Long baseTime;
    /**
     * Chooses the step behind each x label: 0 for day, 1 for month, 2 for year; any other value
     * gives blank labels.
     */
    public int timeUnit;

    /**
     * Required so the framework can recreate the fragment and then restore its arguments.
     */
    public LineChartFragment() {
    }

    /**
     * baseTime is unboxed by putLong, so passing null throws.
     */
    public static LineChartFragment newInstance(ArrayList<Entry> entries, long totalTime, String label, Long baseTime, int timeUnit) {
        LineChartFragment fragment = new LineChartFragment();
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
        // Without arguments the fields keep their initial values.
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
        // Not attached here; the fragment manager adds the returned view to the container.
        View view = inflater.inflate(R.layout.fragment_line_chart, container, false);

        chart = view.findViewById(R.id.chart_line);

        chart.getDescription().setTextColor(Color.parseColor("#898989"));
        chart.getAxisRight().setDrawAxisLine(false);
        chart.getAxisRight().setDrawLabels(false);
        {
            Description description = chart.getDescription();
            int lastChartType = AppDataCache.lastSelectedCid;
            description.setTextSize(15);
        }
        // Milliseconds are cut to whole seconds by integer division, e.g. 90,500 ms becomes 90 s,
        // before formatting.
        chart.getDescription().setText(
                "总" + CommonUtils.formatDurationShort(
                        totalTime / 1000));

        {
            ValueFormatter chartValueFormatter =
                    new ChartValueFormatter();
            AxisBase leftAxis = chart.getAxisLeft();
            // This minimum of 0 is also where the fill stops, since ChartFillFormatter returns it.
            leftAxis.setAxisMinimum(0f);
            leftAxis.setGranularity(1f);
            leftAxis.setDrawGridLines(false);
            leftAxis.setValueFormatter(chartValueFormatter);
        }

        // One instance serves both the x axis and the marker view, so their labels come from the
        // same code.
        ValueFormatter axisFormatter = new LineAxisFormatter();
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

        // If the chart already holds data, its first set is reused with the new entries. That set
        // must be a LineDataSet, or the cast throws.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setEntries(entries);
            set1.notifyDataSetChanged();
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // A single colour for the line, its circles and the fill keeps them matching.
            final int chartLineColor = Color.parseColor("#8ceaff");

            // Smooth line with circles, highlight colour and a filled area below it
            LineDataSet set1 = new LineDataSet(entries, label);
            // Cubic Bézier mode draws curves through the points, and the intensity of 0.2 sets how
            // far the curve bends between them.
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setCubicIntensity(0.2f);
            set1.setDrawFilled(true);
            set1.setLineWidth(Utils.convertDpToPixel(1.8f));
            set1.setDrawCircles(true);
            set1.setCircleRadius(Utils.convertDpToPixel(4f));
            set1.setCircleColor(chartLineColor);
            set1.setHighLightColor(Color.rgb(244, 117, 117));
            set1.setColor(chartLineColor);
            set1.setFillColor(chartLineColor);
            // With no drawable, the fill is painted in the colour above at alpha 100 out of 255.
            set1.setFillDrawable(null);
            set1.setFillAlpha(100);
            // A highlighted point shows only the vertical indicator line.
            set1.setDrawHorizontalHighlightIndicator(false);
            // The fill reaches down to the left axis minimum set above.
            set1.setFillFormatter(new ChartFillFormatter(this));

            ILineDataSet[] dataSets = {set1};

            LineData data = new LineData(dataSets);
            data.setValueTextSize(9f);
            // Value labels are switched off on every set, so the points carry no numbers.
            for (ILineDataSet dataSet : data.getDataSets()) {
                dataSet.setDrawValues(false);
            }

            chart.setData(data);
            chart.invalidate();
        }

        return view;
    }

    // timeUnit: 0 = day, 1 = month, 2 = year; the x value is an offset from baseTime
    public final class LineAxisFormatter extends ValueFormatter {

        /**
         * Floors the x value, scales it by a fixed step in milliseconds and adds baseTime. A day
         * is 86,400,000 ms, a month 31 days and a year 366 days, so timeUnit 2 with value 1.4
         * gives baseTime + 31,622,400,000 ms. Any timeUnit other than 0, 1 or 2 returns an empty
         * string.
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
                // Created once and kept in a static field of CommonUtils, shared with
                // BarAxisFormatter.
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
