/*
 * Runnable that looks up the plan whose id is the static WindowTimeActivity.intentPid and stores
 * it in activity.plan.
 */
package app.jalvonix;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.WindowTimeActivity;

public final class LoadWindowPlanRunnable implements Runnable {
    public final WindowTimeActivity activity;

    public LoadWindowPlanRunnable(WindowTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WindowTimeActivity activity = this.activity;
        //调用 AppDatabase.getDatabase(activity).getImageJobDao().getPlanById(PLAN_ID) 从数据库中获取计划数据
        // 将当前后台线程获取到的计划数据赋值给 activity.plan
        activity.plan = AppDatabase.getDatabase(activity).getPlanDao().findPlanById(WindowTimeActivity.intentPid);
    }
}
