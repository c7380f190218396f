/*
 * Runs on the UI thread once the trend loader has filled the activity's fields. It hides the
 * loading layout and adds the first line chart to layout_fragment, which also lets
 * AnalyzeTrendActivity.onClick start swapping charts.
 */
package com.zenrefen.tomatotimetracker.ui.activities.chartactivity;

import android.view.View;

import cn.timetr.android.R;

import app.ui.chart.LineChartFragment;

public final class ShowChartFragmentRunnable implements Runnable {
    public final LoadTrendDataRunnable loader;

    public ShowChartFragmentRunnable(LoadTrendDataRunnable loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        loader.activity.loadingLayout.setVisibility(View.GONE);
        // Uses add, not replace, because the container is still empty here; later swaps in onClick
        // use replace.
        loader.activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_fragment, LineChartFragment.newInstance(loader.activity.barEntries,
                        loader.activity.totalDuration, loader.activity.label,
                        loader.activity.startTime, loader.activity.chartType)).commit();
    }
}
