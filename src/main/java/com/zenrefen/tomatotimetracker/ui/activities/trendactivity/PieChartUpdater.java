package com.zenrefen.tomatotimetracker.ui.activities.trendactivity;

import android.text.SpannableString;

import app.util.CommonUtils;

import java.text.DecimalFormat;
import java.util.List;

import m4.l_2;
import m4.s_2;
import m4.t_2;

import n4.d_2;

import q4.e_2;
import q4.i_2;

/**
 * Runs on the UI thread after PieDataLoader. It sets the centre total, formats slice values, and
 * binds or clears the chart data.
 */
public final class PieChartUpdater implements Runnable {
        public final t_2 dataSet;
        public final PieDataLoader loader;
        public PieChartUpdater(PieDataLoader loader, t_2 dataSet) {
            this.loader = loader;
            this.dataSet = dataSet;
        }
        @Override
        public final void run() {
            if(loader.activity.totalDuration != 0) {
                // totalDuration is in ms and is turned into seconds first, for example 5,400,000
                // becomes 5400.
                SpannableString totalDuration = TrendActivity.createGrayText(loader.activity, "总" + CommonUtils.formatDurationShort(loader.activity.totalDuration / 1000));
                loader.chart.setCenterText(totalDuration);
                loader.chart.getDescription().a = false;
            } else {
                loader.chart.getDescription().f = "没有数据";
            }
            l_2 data = new s_2(new i_2[]{dataSet});

            d_2 valueFormatter = new d_2();
            // Slice values are hours with one decimal, so 1.5 hours shows as "1.5".
            valueFormatter.a = new DecimalFormat("###,###,##0.0");
            valueFormatter.c = true;
            valueFormatter.b = loader.chart;

            for (e_2 set : (List<e_2>) data.i) {
                set.W(valueFormatter);
            }
            data.k(11f);
            for (e_2 set : (List<e_2>) data.i) {
                set.X();
            }
            // With no recorded time the data is set to null instead of binding an empty set.
            if(loader.activity.totalDuration > 0)
                loader.chart.setData(data);
            else
                loader.chart.setData(null);

            loader.chart.z = null;
            // Drops the previous highlight so a selection from the old day does not carry over.
            loader.chart.setLastHighlighted(null);
            loader.chart.invalidate();

            loader.chart.invalidate();
        }
    }
