/*
 * Saves the keep-screen-on switch for a TimeFrameLayout's plan. A background thread writes 1 or 0
 * for the plan's pid through PlanDao.setPlanOrder and mirrors it with setIsScreenOn. The layout's
 * keep-screen-on flag is applied at once.
 */
package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

import android.content.Context;
import android.widget.CompoundButton;

import com.zenrefen.tomatotimetracker.database.AppDatabase;

import app.classification.PlanDao;

public final class ScreenOnSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final TimeFrameLayout timeFrameLayout;

    public ScreenOnSwitchListener(TimeFrameLayout layout) {
        this.timeFrameLayout = layout;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Context context = timeFrameLayout.getContext();
                final PlanDao planDao = AppDatabase.getDatabase(context).getPlanDao();
                planDao.setPlanOrder(TimeFrameLayout.planOf(timeFrameLayout).getPid(), isChecked ? 1 : 0);
                TimeFrameLayout.planOf(timeFrameLayout).setIsScreenOn(isChecked ? 1 : 0);
            }
        });
        thread.start();

        // This runs on the UI thread right away and does not wait for the background database
        // write.
        timeFrameLayout.setKeepScreenOn(isChecked);
    }

}
