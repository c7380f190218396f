/*
 * Saves the vibrate switch for a TimeFrameLayout's plan. Each change starts a background thread
 * that writes 1 or 0 for the plan's pid through PlanDao.setPlanPriority, then sets the same value
 * on the in-memory plan with setIsVibrate.
 */
package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

import android.content.Context;
import android.widget.CompoundButton;

import com.zenrefen.tomatotimetracker.database.AppDatabase;

import app.classification.PlanDao;

public final class VibrateSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final TimeFrameLayout timeFrameLayout;

    public VibrateSwitchListener(TimeFrameLayout layout) {
        this.timeFrameLayout = layout;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Not joined; the write completes after the listener has returned.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Context context = timeFrameLayout.getContext();
                final PlanDao planDao = AppDatabase.getDatabase(context).getPlanDao();
                planDao.setPlanPriority(TimeFrameLayout.planOf(timeFrameLayout).getPid(), isChecked ? 1 : 0);
                TimeFrameLayout.planOf(timeFrameLayout).setIsVibrate(isChecked ? 1 : 0);
            }
        });
        thread.start();
    }

}
