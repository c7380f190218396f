/*
 * Runs on the UI thread once the plan loader has filled SinglePlanChartActivity's fields. It hides
 * the loading layout and adds a line chart titled with the plan's name.
 */
package com.zenrefen.tomatotimetracker.ui.activities.chartactivity;

import android.view.View;

import cn.timetr.android.R;

import app.ui.chart.LineChartFragment;

public final class ShowPlanChartFragmentRunnable implements Runnable {
    public final LoadPlanDataRunnable loader;

    public ShowPlanChartFragmentRunnable(LoadPlanDataRunnable loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        loader.activity.loadingLayout.setVisibility(View.GONE);
        // The chart type is fixed at 0, matching onClick, since the plan loader builds only daily
        // buckets.
        loader.activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_fragment,
                        LineChartFragment.newInstance(loader.activity.barEntries,
                                loader.activity.totalDuration, loader.activity.plan.getName(),
                                loader.activity.startTime, 0)).commit();
    }
}
