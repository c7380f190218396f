/*
 * Shows time statistics for one day: a pie chart of time per category, a line chart trend and a
 * time distribution view. Database queries run on new threads, and results are posted back with
 * runOnUiThread. The shared fields appUsageMap, appUsageList and totalDuration are written by
 * PieDataLoader and read by PieChartUpdater. The two popup menus step the shared dayOffset and
 * call loadPieChart or loadTimeDistribution with new day bounds. The intent extra "cid" sets
 * categoryId, which limits every query to one category, and -1 means all categories.
 */
package com.zenrefen.tomatotimetracker.ui.activities.trendactivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.timetr.android.R;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.LightStatusBarActivity;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.ui.activities.analyzefragment.NotificationsFragment;

import app.chart.ChartMarkerView;
import app.chart.ChartValueFormatter;
import app.classification.ClassificationRow;
import app.helpers.AppPrefs;
import app.helpers.ImmersiveLayoutHelper;
import app.util.CommonUtils;

import common.TimeSegment;

import tasks.UpdateListTask;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class TrendActivity extends LightStatusBarActivity {
    /**
     * Category totals keyed by the row count field, rebuilt on each pie chart load.
     */
    public final HashMap<Integer, NotificationsFragment.TimeSlot> appUsageMap
            = new HashMap<>();
    /**
     * The pie slice palette, filled once in the static block and reused by every load.
     */
    public static final ArrayList<Integer> CHART_COLORS = new ArrayList<>();
    public final ArrayList<NotificationsFragment.TimeSlot> appUsageList = new ArrayList<>();
    public TimeDistributionView timeDistributionView;
    /**
     * Sum of slice durations in milliseconds, including the 10 ms given to zero slices. A value of
     * zero means no data.
     */
    public long totalDuration;
    public boolean usePercent = false;
    static {
        CHART_COLORS.add(Color.parseColor("#8CEAFF"));
        CHART_COLORS.add(Color.parseColor("#7FCB66"));
        CHART_COLORS.add(Color.parseColor("#D5FD8F"));
        CHART_COLORS.add(Color.parseColor("#E69149"));
        CHART_COLORS.add(Color.parseColor("#F7E474"));
        CHART_COLORS.add(Color.parseColor("#EAFDF8"));
        CHART_COLORS.add(Color.parseColor("#5E83EE"));
    }

    /**
     * The number of days before today shown by both menus. The menu item listeners never lower it
     * below zero.
     */
    public short dayOffset = 0;

    /**
     * The x axis formatter unboxes this value, so it must be set before the line chart formats any
     * labels.
     */
    public Long baseTimestamp;

    public int categoryId = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersiveLayoutHelper helper = ImmersiveLayoutHelper.create(this);
        helper.statusBarEnabled = true;
        helper.setContentLayout(R.layout.activity_trend);
        ImmersiveLayoutHelper.WindowConfig config = helper.configureWindow();

        View root = findViewById(R.id.layout_main);
        View target = root;

        // The top padding is the status bar height only when the window config reports a status
        // bar inset, so content is not drawn under it.
        int top = config.statusBarInset ? ImmersiveLayoutHelper.getStatusBarHeight(this) : 0;
        int bottom = 0;
        target.setPadding(target.getPaddingLeft(), top, target.getPaddingRight(), bottom);

        Intent intent = getIntent();
        // An intent without "cid" gets -1, which selects the unfiltered queries.
        categoryId = intent.getIntExtra("cid", -1);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The first loads cover today, which matches the initial dayOffset of zero.
        long startTime = CommonUtils.startOfDay(System.currentTimeMillis());
        long endTime = CommonUtils.endOfDay(System.currentTimeMillis());

        loadPieChart(startTime, endTime);

        LineChart chart = findViewById(R.id.chart_line);
        chart.getLegend().setEnabled(false);
        chart.getDescription().setEnabled(false);
        ChartValueFormatter yAxisChartValueFormatter = new ChartValueFormatter();

        //右侧轴隐藏
        AxisBase rightAxis = chart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        // 左侧轴

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        // The axis starts at zero and steps in whole units, so labels are integers such as 0, 1,
        // 2.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGranularity(1f);
        leftAxis.setValueFormatter(yAxisChartValueFormatter);
        leftAxis.setTextColor(Color.parseColor("#c3c3c3"));
        leftAxis.setTextSize(8f);
        leftAxis.setGridColor(Color.parseColor("#d2d1d2"));
        // Grid lines are dashed, with 10 px on and 10 px off.
        DashPathEffect pathEffect = new DashPathEffect(new float[]{10, 10}, 0);
        leftAxis.setGridDashedLine(pathEffect);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setGridLineWidth(Utils.convertDpToPixel(0.5f));

        // 底部轴

        // 自定义提示语
        DateAxisFormatter dateAxisFormatter = new DateAxisFormatter();
        XAxis bottomAxis = chart.getXAxis();  //获得X轴对象
        bottomAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  //设置X轴位置为底部
        // A granularity of 1 keeps one label per x step, so each label maps to a single day in
        // DateAxisFormatter.
        bottomAxis.setGranularity(1f);
        bottomAxis.setValueFormatter(dateAxisFormatter);

        bottomAxis.setTextColor(Color.parseColor("#797979")); //设置X轴字体颜色
        bottomAxis.setTextSize(8f);
        bottomAxis.setDrawAxisLine(false);
        bottomAxis.setDrawGridLines(false);

        //显示提示语
        MarkerView chartMarkerView = new ChartMarkerView(App.appContext, dateAxisFormatter);
        chartMarkerView.setChartView(chart);
        chart.setMarker(chartMarkerView);

        // The line chart data is loaded on its own thread, separate from the pie chart and time
        // distribution loads.
        new Thread(new TrendChartUpdater(this, chart)).start();

        findViewById(R.id.layout_app_use).setVisibility(View.GONE);

        // This is assigned before the first loadTimeDistribution call so it is set when that load
        // starts.
        timeDistributionView = findViewById(R.id.time_distribution);
        loadTimeDistribution(startTime, endTime);
    }

    public final void loadTimeDistribution(long startTime, long endTime) {
        TextView textView = findViewById(R.id.text_time_distribution_desc);
        ImageView imageView = findViewById(R.id.today_time_distribution_more);
        // Each call replaces the click listener with a new one over the same views.
        imageView.setOnClickListener(new TimeDistributionMenuListener(this, imageView, textView));

        new Thread(new Runnable() {
            @Override
            public final void run() {
                List<ClassificationRow> classificationRows;
                // The start and end parameters are captured here before the loop locals shadow
                // them.
                if (categoryId != -1)
                    classificationRows = AppDatabase.getDatabase(App.appContext).getClassificationDao()
                            .getPlansInRangeByClass(categoryId, startTime, endTime);
                else
                    classificationRows = AppDatabase.getDatabase(App.appContext).getClassificationDao()
                            .getPlansInRange(startTime, endTime);
                ArrayList<TimeSegment>timeSegments = new ArrayList<>();
                // Inside the loop these locals shadow the field and the method parameters and hold
                // per-row values. Row fields map onto TimeSegment as written, for example duration
                // = r.duration - r.endTime.
                for (ClassificationRow r : classificationRows) {
                    int categoryId = r.count;
                    String categoryName = r.title;
                    long startTime = r.startTime;
                    long endTime = r.duration;
                    long duration = endTime - r.endTime;
                    TimeSegment timeSegment = new TimeSegment();
                    timeSegment.categoryId = categoryId;
                    timeSegment.label = categoryName;
                    timeSegment.startTime = startTime;
                    timeSegment.endTime = endTime;
                    timeSegment.duration = duration;
                    timeSegments.add(timeSegment);
                }
                // The segment list is passed to UpdateListTask on the UI thread, together with
                // this activity and the value 2.
                runOnUiThread(new UpdateListTask(TrendActivity.this, 2, timeSegments));
            }
        }).start();
    }

    public final void loadPieChart(long startTime, long endTime) {
        PieChart pieChart = findViewById(R.id.chart_percent);
        TextView textView = findViewById(R.id.text_day);

        ImageView imageView = findViewById(R.id.image_pie_more);
        imageView.setOnClickListener(new PieChartMenuListener(this, imageView, pieChart, textView));

        // 是否显示百分比的提示语
        usePercent = AppPrefs.prefs.getBoolean("show_pie_percent", false);
        // The preference is read again on every load, so the menu toggle lasts across day changes
        // and restarts.
        pieChart.setUsePercentValues(usePercent);
        pieChart.setEntryLabelTextSize(11f);
        final DecimalFormat decimalFormat = new DecimalFormat("###0");
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
            }

            @Override
            public void onNothingSelected() {
            }
        });
        // The query and the building of slices run off the UI thread, and PieDataLoader posts the
        // result back itself.
        new Thread(new PieDataLoader(this, startTime, endTime, pieChart)).start();
    }

    /**
     * The whole text gets one gray foreground span, and the activity argument is not read.
     */
    public static SpannableString createGrayText(TrendActivity activity, String text) {
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#555555"));
        spannableString.setSpan(span, 0, spannableString.length(), 0);
        return spannableString;
    }

    // 底部轴提示语处理
    public final class DateAxisFormatter extends ValueFormatter {

        /**
         * The x value is floored to a whole day index past baseTimestamp, so 2.7 maps to
         * baseTimestamp plus 172,800,000 ms, and it is formatted as month.day.
         */
        @Override
        public final String getFormattedValue(float value) {
            //计算得到当前是哪一天
            long millis = (long) (baseTimestamp + Math.floor((double) value) * 1000 * 3600 * 24L);
            SimpleDateFormat simpleDateFormat = CommonUtils.spareDateFormatI;
            // The shared format is created once on first use with the default time zone. An
            // instance that already exists is reused as it is.
            if(simpleDateFormat == null) {
                CommonUtils.spareDateFormatI = new SimpleDateFormat("MM.dd");
                CommonUtils.spareDateFormatI.setTimeZone(TimeZone.getDefault());
                simpleDateFormat = CommonUtils.spareDateFormatI;
            }
            return simpleDateFormat.format(millis);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in onCreate, and it closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
