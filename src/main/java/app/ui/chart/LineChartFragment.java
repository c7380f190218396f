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
import java.util.TimeZone;

import l4.h_2;

import m4.o_2;
import m4.p_2;
import m4.q_2;

import q4.e_2;
import q4.f_2;

/**
 * Shows one data set as a smoothed line chart. Create it through newInstance so the arguments read
 * in onCreate are present.
 */
public class LineChartFragment extends Fragment {
    public LineChart chart;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";

    public ArrayList<o_2> entries = new ArrayList<>();
    public long totalTime;
    public String label;
    public Long baseTime;
    public int timeUnit;

    public LineChartFragment() {
    }

    /**
     * baseTime is unboxed by putLong, so passing null throws here rather than later in the axis
     * formatter.
     */
    public static LineChartFragment newInstance(ArrayList<o_2> entries, long totalTime, String label, Long baseTime, int timeUnit) {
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
        // Without arguments the fields keep their defaults: an empty entry list and a null
        // baseTime, which the axis formatter unboxes on every label.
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
        View view = inflater.inflate(R.layout.fragment_line_chart, container, false);

        chart = view.findViewById(R.id.chart_line);

        chart.getDescription().e = Color.parseColor("#898989");
        chart.getAxisRight().r = false;
        chart.getAxisRight().s = false;
        {
            l4.b_2 description = chart.getDescription();
            int lastChartType = AppDataCache.lastSelectedCid;
            description.a(15);
        }
        // totalTime is divided by 1000 with integer division, so 90500 becomes 90.
        chart.getDescription().f =
                "总" + CommonUtils.formatDurationShort(
                        totalTime / 1000);

        {
            n4.e_2 chartValueFormatter =
                    new ChartValueFormatter();
            l4.a_2 leftAxis = chart.getAxisLeft();
            leftAxis.f();
            leftAxis.g();
            leftAxis.q = false;
            leftAxis.f = chartValueFormatter;
        }

        // This inner class reads timeUnit and baseTime from the fragment on every call, so labels
        // follow the fields' current values.
        n4.e_2 axisFormatter = new LineAxisFormatter();
        {
            l4.i_2 xAxis = chart.getXAxis();
            xAxis.E = l4.i_2.a_2.BOTTOM;
            xAxis.q = false;
            xAxis.g();
            xAxis.f = axisFormatter;
        }

        {
            h_2 mv = new ChartMarkerView(getContext(), axisFormatter);
            mv.setChartView(chart);
            chart.setMarker(mv);
        }

        // If the chart already holds data, its first set is reused with the new entries. That set
        // must be a q_2, or the cast throws.
        if (chart.getData() != null &&
                chart.getData().c() > 0) {
            m4.q_2 set1 = (m4.q_2) chart.getData().b(0);
            set1.p = entries;
            set1.T0();
            chart.getData().a();
            chart.l();
        } else {
            // One colour value is shared by several set properties so they stay identical.
            final int chartLineColor = Color.parseColor("#8ceaff");

            // Smooth line with circles, highlight colour and a filled area below it
            q_2 set1 = new q_2(label, entries);
            set1.D = q_2.a_2.CUBIC_BEZIER;
            set1.I = 0.2f;
            set1.C = true;
            set1.B = u4.i_2.c(1.8f);
            set1.K = true;
            set1.G = u4.i_2.c(4f);
            // Creating the list when missing and then clearing it leaves exactly this one colour,
            // whatever the set held before.
            if (set1.E == null) {
                set1.E = new ArrayList<>();
            }
            set1.E.clear();
            set1.E.add(chartLineColor);
            set1.u = Color.rgb(244, 117, 117);
            // Same pattern: afterwards the list holds only the line colour.
            if (set1.a == null) {
                set1.a = new ArrayList<>();
            }
            set1.a.clear();
            set1.a.add(chartLineColor);
            set1.y = chartLineColor;
            set1.z = null;
            set1.A = 100;
            set1.w = false;
            // The fill formatter reads this fragment's chart when called, so it relies on chart
            // having been assigned above.
            set1.J = new ChartFillFormatter(this);

            f_2[] dataSets = {set1};

            m4.l_2 data = new p_2(dataSets);
            data.k(9f);
            for (e_2 dataSet : (ArrayList<e_2>) data.i) {
                dataSet.p();
            }

            chart.setData(data);
            chart.invalidate();
        }

        return view;
    }

    // timeUnit: 0 = day, 1 = month, 2 = year; the x value is an offset from baseTime
    public final class LineAxisFormatter extends n4.e_2 {

        @Override
        public String b(float value) {
            // Only the whole part of value counts. For days, 2.7 is floored to 2, giving baseTime
            // plus 172,800,000 ms. Any other timeUnit than 0, 1 or 2 gives an empty label.
            if (timeUnit == 0) {
                return CommonUtils.formatDateDefaultZone(
                        (long) (baseTime + Math.floor(value) *
                                24d * 60 * 60 * 1000));
            } else if (timeUnit == 1) {
                // Each month step is a fixed 31 days, which is 2,678,400,000 ms.
                long time = (long) (baseTime + Math.floor(value) *
                        31d * 24 * 60 * 60 * 1000);
                // The format is created once and shared through CommonUtils. Its zone is the
                // default at first use and is not updated afterwards.
                if (CommonUtils.yearMonthFormat == null) {
                    CommonUtils.yearMonthFormat = new SimpleDateFormat("yyyy-MM");
                    CommonUtils.yearMonthFormat.setTimeZone(TimeZone.getDefault());
                }
                return CommonUtils.yearMonthFormat.format(time);
            } else if (timeUnit == 2) {
                long time = (long) (baseTime + Math.floor(value) *
                        366d * 31 * 24 * 60 * 60 * 1000);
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
