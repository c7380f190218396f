package com.github.mikephil.charting.formatter;
/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served.
 * Written from the project's callers only: it keeps the data the project computes and draws it plainly.
 */
import com.github.mikephil.charting.charts.PieChart;

import java.text.DecimalFormat;

/** Values with one decimal; a " %" sign when the pie shows percentages. */
public class PercentFormatter extends ValueFormatter {
    public DecimalFormat mFormat;
    private PieChart pieChart;

    public PercentFormatter() {
        mFormat = new DecimalFormat("###,###,##0.0");
    }

    public PercentFormatter(PieChart pieChart) {
        this();
        this.pieChart = pieChart;
    }

    @Override
    public String getFormattedValue(float value) {
        if (pieChart != null && pieChart.isUsePercentValuesEnabled()) {
            return mFormat.format(value) + " %";
        }
        return mFormat.format(value);
    }
}
