/*
 * Opens the pie chart's popup menu when the more button is tapped. It keeps the activity, anchor
 * button, chart and date label that the item listener later reads to toggle percent values or
 * change the day.
 */
package com.zenrefen.tomatotimetracker.ui.activities.trendactivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.PopupMenu;

import cn.timetr.android.R;

import com.github.mikephil.charting.charts.PieChart;

public final class PieChartMenuListener implements View.OnClickListener {
        public final TrendActivity activity;
        public final ImageView moreButton;
        public final PieChart chart;
        public final TextView dayLabel;
        public PieChartMenuListener(TrendActivity activity, ImageView imageView, PieChart pieChart
                , TextView textView) {
            this.activity = activity;
            this.moreButton = imageView;
            this.chart = pieChart;
            this.dayLabel = textView;
        }

        @Override
        public final void onClick(View v) {
            // A new popup is built on every tap, anchored to the more button.
            PopupMenu popupMenu = new PopupMenu(activity, moreButton);
            new SupportMenuInflater(activity).inflate(R.menu.pie_chart_menu, popupMenu.getMenu());
            popupMenu.show();
            // The listener gets this object, so a menu choice reaches the same chart and label.
            popupMenu.setOnMenuItemClickListener(new PieChartMenuItemListener(this));
        }
    }
