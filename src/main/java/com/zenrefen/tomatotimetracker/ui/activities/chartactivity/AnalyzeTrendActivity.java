/*
 * Shows a time-trend chart for a range passed in the intent. onCreate reads type, start_time,
 * end_time and label, then starts LoadTrendDataRunnable on its own thread. That loader fills
 * barEntries, lineEntries, totalDuration and startTime, then posts the first line chart. After
 * that, the two buttons swap between line and bar charts built from those same fields.
 */
package com.zenrefen.tomatotimetracker.ui.activities.chartactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.chart.BarChartFragment;
import app.ui.chart.LineChartFragment;

import cn.timetr.android.R;

import com.google.android.material.button.MaterialButton;
import com.zenrefen.tomatotimetracker.LightStatusBarActivity;

import java.util.ArrayList;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

public class AnalyzeTrendActivity extends LightStatusBarActivity implements View.OnClickListener {
    public MaterialButton buttonOne;
    public MaterialButton buttonTwo;
    public LinearLayout loadingLayout;

    /**
     * Both lists receive the same entry objects from the loader. barEntries is passed to the line
     * chart and lineEntries to the bar chart.
     */
    public final ArrayList<Entry> barEntries = new ArrayList<>();
    public final ArrayList<BarEntry> lineEntries = new ArrayList<>();
    /**
     * The loader builds daily buckets for 0, monthly for 1 and yearly for 2. Any other value
     * leaves both lists empty and totalDuration at zero.
     */
    public int chartType;
    /**
     * Sum of every bucket's raw duration. Each entry's y value holds its own sum divided by 1000,
     * 60 and 60.
     */
    public long totalDuration;
    /**
     * Stays null until the loader sets it, and stays null when the range holds no records.
     */
    public Long startTime;
    public String label;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Until the loader has shown its first chart, the data is partial or absent: a tap does nothing.
        if (getSupportFragmentManager().findFragmentById(R.id.layout_fragment) == null) return;
        // Each tap replaces the fragment shown in layout_fragment.
        if (id == R.id.button_one) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_fragment, LineChartFragment.newInstance(barEntries,
                            totalDuration, label, startTime, chartType)).commit();
        } else if (id == R.id.button_two) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_fragment, BarChartFragment.newInstance(lineEntries,
                            totalDuration, label, startTime, chartType)).commit();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_plan_chart);

        buttonOne = findViewById(R.id.button_one);
        buttonTwo = findViewById(R.id.button_two);
        loadingLayout = findViewById(R.id.layout_loading);

        buttonOne.setOnClickListener(this);
        buttonTwo.setOnClickListener(this);

        Intent intent = getIntent();
        // A missing type extra means daily buckets, and missing times default to 0 ms; label may
        // be null.
        chartType = intent.getIntExtra("type", 0);
        // This local shadows the startTime field, which only the loader sets.
        long startTime = intent.getLongExtra("start_time", 0L);
        long endTime = intent.getLongExtra("end_time", 0L);
        label = intent.getStringExtra("label");

        new Thread(new LoadTrendDataRunnable(this, startTime, endTime)).start();
    }
}
