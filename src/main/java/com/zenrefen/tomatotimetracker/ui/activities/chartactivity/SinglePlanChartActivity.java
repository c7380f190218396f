/*
 * Shows daily totals for one plan received as a serialized intent extra. onCreate starts
 * LoadPlanDataRunnable, which fills the entry lists, totalDuration and startTime, then posts
 * either an empty message or the first line chart. The buttons then swap between line and bar
 * charts built from the same fields.
 */
package com.zenrefen.tomatotimetracker.ui.activities.chartactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.chart.BarChartFragment;
import app.ui.chart.LineChartFragment;

import cn.timetr.android.R;

import com.google.android.material.button.MaterialButton;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.LightStatusBarActivity;

import java.util.ArrayList;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

public class SinglePlanChartActivity extends LightStatusBarActivity implements View.OnClickListener {
    public MaterialButton buttonOne;
    public MaterialButton buttonTwo;
    public LinearLayout loadingLayout;
    /**
     * Read from the "plan" extra; the loader reads its pid on the background thread, and charts
     * use its name as their label.
     */
    public Plan plan;

    /**
     * Starts at 0 rather than null; the loader overwrites it with the first record's day start.
     */
    public Long startTime = 0L;
    /**
     * Filled by the loader with shared entry objects; barEntries feeds the line chart and
     * lineEntries the bar chart.
     */
    public final ArrayList<Entry> barEntries = new ArrayList<>();
    public final ArrayList<BarEntry> lineEntries = new ArrayList<>();
    public long totalDuration;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap replaces whatever layout_fragment holds, even before the loader has added its
        // first chart.
        if (id == R.id.button_one) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_fragment,
                            LineChartFragment.newInstance(barEntries, totalDuration, plan.getName(),
                                    startTime, 0)).commit();
        } else if (id == R.id.button_two) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_fragment,
                            BarChartFragment.newInstance(lineEntries, totalDuration, plan.getName(),
                                    startTime, 0)).commit();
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

        // Assigned before the loader starts, since the loader reads plan as soon as it runs.
        plan = (Plan) getIntent().getSerializableExtra("plan");
        new Thread(new LoadPlanDataRunnable(this)).start();
    }
}
