/*
 * Runs on the UI thread after PieDataLoader has built the data set and set the activity's
 * totalDuration. It puts a gray total in the chart centre, or a no-data description when the total
 * is zero. It wraps the set in PieData with a one-decimal percent formatter and black value text.
 * A positive total shows the data and any other total clears the chart. It then clears old
 * highlights and redraws.
 */
package com.zenrefen.tomatotimetracker.ui.activities.trendactivity;

import android.text.SpannableString;

import app.util.CommonUtils;

import java.text.DecimalFormat;
import java.util.List;

import android.graphics.Color;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public final class PieChartUpdater implements Runnable {
        public final PieDataSet dataSet;
        public final PieDataLoader loader;
        public PieChartUpdater(PieDataLoader loader, PieDataSet dataSet) {
            this.loader = loader;
            this.dataSet = dataSet;
        }
        @Override
        public final void run() {
            // totalDuration is in milliseconds and is divided by 1000 before formatting, so
            // 5,400,000 ms is passed on as 5400.
            if(loader.activity.totalDuration != 0) {
                SpannableString totalDuration = TrendActivity.createGrayText(loader.activity, "总" + CommonUtils.formatDurationShort(loader.activity.totalDuration / 1000));
                loader.chart.setCenterText(totalDuration);
                loader.chart.getDescription().setEnabled(false);
            } else {
                loader.chart.getDescription().setText("没有数据");
            }
            PieData data = new PieData(new IPieDataSet[]{dataSet});

            PercentFormatter valueFormatter = new PercentFormatter(loader.chart);
            // Replacing the formatter's pattern gives one decimal place with grouping, for example
            // 12.5.
            valueFormatter.mFormat = new DecimalFormat("###,###,##0.0");

            for (IDataSet set : (List<IDataSet>) data.getDataSets()) {
                set.setValueFormatter(valueFormatter);
            }
            data.setValueTextSize(11f);
            for (IDataSet set : (List<IDataSet>) data.getDataSets()) {
                set.setValueTextColor(Color.BLACK);
            }
            // With no positive total the chart gets null data, so no empty or zero-sized slices
            // are drawn.
            if(loader.activity.totalDuration > 0)
                loader.chart.setData(data);
            else
                loader.chart.setData(null);

            // Highlights from the previous day's entries are cleared so that no selection points
            // at an entry of the replaced data.
            loader.chart.highlightValues(null);
            loader.chart.setLastHighlighted(null);
            loader.chart.invalidate();

            loader.chart.invalidate();
        }
    }
