/*
 * Handles the calendar-style switch on a TimeFrameLayout. A background thread saves the checked
 * state as 1 or 0 for the plan's pid through PlanDao.setPlanStatus and copies it to the in-memory
 * plan. Meanwhile the UI thread stores the hint on the layout and sets the activity's requested
 * orientation.
 */
package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.widget.CompoundButton;

import com.zenrefen.tomatotimetracker.database.AppDatabase;

import app.classification.PlanDao;
import app.jalvonix.LandscapeRunnable;

public final class CalendarStyleSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final TimeFrameLayout timeFrameLayout;

    public CalendarStyleSwitchListener(TimeFrameLayout layout) {
        this.timeFrameLayout = layout;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // The database write runs on a thread that is never joined, so the orientation requests
        // below can happen before the row is updated.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Context context = timeFrameLayout.getContext();
                final PlanDao planDao = AppDatabase.getDatabase(context).getPlanDao();
                planDao.setPlanStatus(TimeFrameLayout.planOf(timeFrameLayout).getPid(), isChecked ? 1 : 0);
                TimeFrameLayout.planOf(timeFrameLayout).setIsCalendarStyle(isChecked ? 1 : 0);
            }
        });
        thread.start();

        // onRestart reads calendarStyleHint to repeat the portrait-then-LandscapeRunnable sequence
        // when the activity comes back.
        timeFrameLayout.calendarStyleHint = isChecked;

        WindowTimeActivity activity = (WindowTimeActivity) timeFrameLayout.getContext();
        if (isChecked) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            Handler handler = new Handler();
            // The handler is created on the UI thread, so a zero delay still defers the
            // LandscapeRunnable until this callback has returned.
            handler.postDelayed(new LandscapeRunnable(activity), 0);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

}
