package app.ui.chart;

import p4.g_2;

import q4.f_2;

/**
 * Reads fragment.chart on every call. chart is only assigned in onCreateView, so a call made
 * before that throws.
 */
public final class ChartFillFormatter implements n4.c_2 {

    public final LineChartFragment fragment;

    public ChartFillFormatter(LineChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public float c(f_2 dataSet, g_2 dataProvider) {
        return fragment.chart.getAxisLeft().A;
    }

}
