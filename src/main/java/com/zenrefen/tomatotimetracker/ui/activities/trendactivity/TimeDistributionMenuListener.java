/*
 * Opens the time distribution popup menu when its more button is tapped. It keeps the activity,
 * anchor button and date label that TimeDistributionMenuItemListener later uses to step the day
 * and relabel it.
 */
package com.zenrefen.tomatotimetracker.ui.activities.trendactivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.PopupMenu;

import cn.timetr.android.R;

public final class TimeDistributionMenuListener implements View.OnClickListener {
            public final TrendActivity activity;
            public final ImageView moreButton;
            public final TextView dateLabel;

            public TimeDistributionMenuListener(TrendActivity activity, ImageView imageView, TextView textView) {
                this.activity = activity;
                this.moreButton = imageView;
                this.dateLabel = textView;
            }

            @Override
            public final void onClick(View v) {
                // A fresh popup is built on every tap, anchored to the more button.
                PopupMenu popupMenu = new PopupMenu(activity, moreButton);
                new SupportMenuInflater(activity).inflate(R.menu.today_time_distribution_menu, popupMenu.getMenu());
                popupMenu.show();
                // Passing this object gives the item listener the activity and label it updates.
                popupMenu.setOnMenuItemClickListener(new TimeDistributionMenuItemListener(this));
            }
        }
