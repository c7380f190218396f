/*
 * Saves the ticking switch for a TimeFrameLayout's plan and starts or cancels the sleep-hint alarm
 * to match. On a background thread it writes 1 or 0 through PlanDao.setPlanEnabled, mirrors it
 * with setIsTicking, and then talks to the activity's UpdateTimeService. The layout's context must
 * be a WindowTimeActivity for the cast to hold.
 */
package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

import android.content.Context;
import android.widget.CompoundButton;

import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.SleepHintAlarmTask;

import com.zenrefen.tomatotimetracker.database.AppDatabase;

import app.classification.PlanDao;

public final class TickingSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final TimeFrameLayout timeFrameLayout;

    public TickingSwitchListener(TimeFrameLayout layout) {
        this.timeFrameLayout = layout;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Context context = timeFrameLayout.getContext();
                final PlanDao planDao = AppDatabase.getDatabase(context).getPlanDao();
                planDao.setPlanEnabled(TimeFrameLayout.planOf(timeFrameLayout).getPid(), isChecked ? 1 : 0);
                TimeFrameLayout.planOf(timeFrameLayout).setIsTicking(isChecked ? 1 : 0);
                // timeService may be null, and then the alarm is neither scheduled nor cancelled.
                // Scheduling runs SleepHintAlarmTask on yet another thread.
                if (isChecked) {
                    UpdateTimeService timeService = ((WindowTimeActivity) timeFrameLayout.getContext()).timeService;
                    if (timeService != null) (new Thread(new SleepHintAlarmTask(timeService))).start();
                } else {
                    UpdateTimeService timeService = ((WindowTimeActivity) timeFrameLayout.getContext()).timeService;
                    if (timeService != null) timeService.cancelSleepHintAlarm();
                }
            }
        });
        thread.start();
    }

}
