/*
 * Resets a plan's start time. In the background it calls updateStartTime on the classification DAO
 * with the plan's pid and the start of the current day. Then, on the UI thread, it clears the
 * item's startTime, refreshes its row and broadcasts locally so the interval view reloads. The
 * context must be a MainActivity.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Context;
import android.content.Intent;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

import app.util.CommonUtils;

public final class ResetPlanTimeTask implements Runnable {
    public final int position;
    public final Context context;
    public final Plan plan;
    public final PlanAdapter adapter;
    public final PlanTimeItem item;

    public ResetPlanTimeTask(int position, Context context, Plan plan, PlanTimeItem item, PlanAdapter planAdapter) {
        this.adapter = planAdapter;
        this.context = context;
        this.plan = plan;
        this.item = item;
        this.position = position;
    }
    @Override
    public void run() {
        AppDatabase.getDatabase(context).getClassificationDao().updateStartTime(plan.getPid(), CommonUtils.startOfDay(System.currentTimeMillis()));
        ((MainActivity) context).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // The shown item is set to 0 rather than to the stored start-of-day value, and
                // refreshItem uses the position captured when the task was built.
                item.startTime = 0L;
                adapter.refreshItem(position);
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.zenrefen.tomatotimetracker.interval.view.load.plans"));
            }
        });
    }
}
