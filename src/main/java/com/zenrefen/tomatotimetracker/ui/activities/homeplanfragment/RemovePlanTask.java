/*
 * Removes a plan from the currently selected classification in the background. It deletes the link
 * row for AppDataCache.lastSelectedCid and the plan's pid, then reloads the cached links. It then
 * posts RemovePlanUiRunnable to update the list and offer undo. With a null context nothing
 * happens at all; otherwise the context must be a MainActivity.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Context;

import com.zenrefen.tomatotimetracker.AppDataCache;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.ClassificationAndPlan;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

import app.classification.ClassificationAndPlanDao;

public final class RemovePlanTask implements Runnable {
    public final Plan plan;
    public final Context context;
    public final int position;
    public final PlanTimeItem item;
    public final PlanAdapter adapter;

    public RemovePlanTask(int position, Context context, Plan plan, PlanTimeItem item, PlanAdapter planAdapter) {
        this.adapter = planAdapter;
        this.plan = plan;
        this.context = context;
        this.position = position;
        this.item = item;
    }

    @Override
    public void run() {
        Plan removedPlan = this.plan;
        String removedPlanName = removedPlan.getName();
        if(context!=null){
            ClassificationAndPlanDao classificationAndPlanDao = AppDatabase.getDatabase(context).getClassificationAndPlanDao();
            // Read before the delete so that UndoRestoreRunnable can reinsert the removed link row
            // if the user taps undo.
            ClassificationAndPlan completePlan = classificationAndPlanDao.getPlanByCidAndPid(AppDataCache.lastSelectedCid,removedPlan.getPid());
            classificationAndPlanDao.delete(AppDataCache.lastSelectedCid,removedPlan.getPid());
            AppDataCache.loadClassificationAndPlans();
            ((MainActivity)context).runOnUiThread(new RemovePlanUiRunnable(this,removedPlanName,completePlan,classificationAndPlanDao));
        }
    }
}
