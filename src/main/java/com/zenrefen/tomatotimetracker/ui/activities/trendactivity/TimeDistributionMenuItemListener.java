/*
 * Handles a choice from the time distribution popup menu. It moves the activity's shared dayOffset
 * one day back or forward, updates the date label and reloads the time distribution for that day.
 * The pie chart uses the same dayOffset, so stepping here also changes where the next pie chart
 * step starts, but only the time distribution is reloaded.
 */
package com.zenrefen.tomatotimetracker.ui.activities.trendactivity;

import app.util.CommonUtils;
import app.util.ToastUtils;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import cn.timetr.android.R;

public final class TimeDistributionMenuItemListener implements PopupMenu.OnMenuItemClickListener {
        public final TimeDistributionMenuListener listener;

        public TimeDistributionMenuItemListener(TimeDistributionMenuListener listener) {
            this.listener = listener;
        }

        @Override
        public final boolean onMenuItemClick(MenuItem item) {
            long offsetMillis = 0;
            int itemId = item.getItemId();
            if (itemId == R.id.menu_last) {
                // A larger offset means further in the past, so one tap moves back one day.
                listener.activity.dayOffset += 1;
                offsetMillis = listener.activity.dayOffset * 1000L * 3600 * 24;
            } else if (item.getItemId() == R.id.menu_next) {
                // Offset zero is today, so moving forward from it is refused with a toast and
                // nothing reloads.
                if (listener.activity.dayOffset <= 0) {
                    ToastUtils.showToast("不能往后了");
                    return true;
                }
                listener.activity.dayOffset -= 1;
                offsetMillis = listener.activity.dayOffset * 1000L * 3600 * 24;
            }
            // Both bounds come from now minus the offset, so an offset of 1 selects the whole of
            // yesterday.
            long startTime = CommonUtils.startOfDay(System.currentTimeMillis() - offsetMillis);
            long endTime = CommonUtils.endOfDay(System.currentTimeMillis() - offsetMillis);
            listener.dateLabel.setText(CommonUtils.formatDateDefaultZone(startTime));
            listener.activity.loadTimeDistribution(startTime, endTime);
            return true;
        }
    }
