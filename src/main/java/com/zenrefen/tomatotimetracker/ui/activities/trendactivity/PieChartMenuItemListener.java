/*
 * Handles a choice from the pie chart's popup menu. The percent item toggles percent display on
 * the chart in place. The other items move the shown day one step back or forward through the
 * activity's shared dayOffset and then reload the pie chart for that day.
 */
package com.zenrefen.tomatotimetracker.ui.activities.trendactivity;

import app.util.CommonUtils;
import app.util.ToastUtils;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import cn.timetr.android.R;

import app.helpers.AppPrefs;

public final class PieChartMenuItemListener implements PopupMenu.OnMenuItemClickListener {
        public final PieChartMenuListener listener;

        public PieChartMenuItemListener(PieChartMenuListener listener) {
            this.listener = listener;
        }

        @Override
        public final boolean onMenuItemClick(MenuItem item) {
            // This stays zero for an item id that no branch matches, so such an item reloads the
            // current day and leaves dayOffset unchanged.
            long offsetMillis = 0;
            int itemId = item.getItemId();
            if (itemId == R.id.menu_percent) {
                listener.activity.usePercent ^= true;
                listener.chart.setUsePercentValues(listener.activity.usePercent);
                listener.chart.invalidate();
                // loadPieChart reads show_pie_percent again on every load, so without this write
                // the next day change would undo the toggle.
                AppPrefs.prefs.edit().putBoolean("show_pie_percent", listener.activity.usePercent).apply();
                return true;
            } else if (item.getItemId() == R.id.menu_last) {
                listener.activity.dayOffset += 1;
                // The 1000L factor widens the short offset to long, so a dayOffset of 2 gives
                // 172,800,000 ms, which is two days before now.
                offsetMillis = listener.activity.dayOffset * 1000L * 3600 * 24;
            } else if (item.getItemId() == R.id.menu_next) {
                // Offset zero is today, so stepping forward from it only shows a toast and keeps
                // the chart as it is.
                if (listener.activity.dayOffset <= 0) {
                    ToastUtils.showToast("不能往后了");
                    return true;
                }
                listener.activity.dayOffset -= 1;
                offsetMillis = listener.activity.dayOffset * 1000L * 3600 * 24;
            }
            long startTime = CommonUtils.startOfDay(System.currentTimeMillis() - offsetMillis);
            long endTime = CommonUtils.endOfDay(System.currentTimeMillis() - offsetMillis);
            listener.dayLabel.setText(CommonUtils.formatDateDefaultZone(startTime));
            listener.activity.loadPieChart(startTime, endTime);
            return true;
        }
    }
