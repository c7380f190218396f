/*
 * Runs one of three jobs chosen by type. Type 0 calls deleteAfter with the current time on five
 * DAOs. Type 1 serializes PlanStateCache.planStates to a private file. Any other value reopens the
 * floating timer window for the plan being timed, or stops UpdateTimeService when no plan is being
 * timed. These jobs do database and file work, so they belong on a worker thread.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.content.Context;
import android.content.Intent;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.CompletePlan;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanStateCache;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.UpdateTimeService;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.WindowTimeActivity;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Map;

public final class BackgroundTask implements Runnable {
    public final int type;

    public BackgroundTask(int type) {
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // All five deletes share one timestamp, so every table is cut at the same instant.
                long currentTime = System.currentTimeMillis();
                AppDatabase database = AppDatabase.getDatabase(App.appContext);
                database.getCompletePlanDao().deleteAfter(currentTime);
                database.getNfcDao().deleteAfter(currentTime);
                database.getPlanDao().deleteAfter(currentTime);
                database.getClassificationAndPlanDao().deleteAfter(currentTime);
                database.getClassificationDao().deleteAfter(currentTime);
                return;
            case 1:
                //保存所有状态数据
                Map<Integer, PlanStateCache.PlanState> map = PlanStateCache.planStates;
                try {
                    // MODE_PRIVATE replaces any earlier file. The try-with-resources block closes
                    // the stream even if writeObject fails. A serialization failure is an
                    // IOException, so it is only logged.
                    try (ObjectOutputStream objectOutputStream = new ObjectOutputStream(App.appContext.openFileOutput("deadline_anim_helper", Context.MODE_PRIVATE))) {
                        objectOutputStream.writeObject(PlanStateCache.planStates);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return;
            default:
                Context context = App.appContext;

                //恢复计时悬浮窗
                CompletePlan completePlan = AppDatabase.getDatabase(context).getClassificationDao().getTimingPlan();
                if (completePlan != null) {
                    Intent intent = new Intent(context, WindowTimeActivity.class);
                    intent.putExtra("pid", completePlan.getPid());
                    // The new-task flag is required because the activity is started from the
                    // application context rather than from an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else context.stopService(new Intent(context, UpdateTimeService.class));
        }
    }
}
