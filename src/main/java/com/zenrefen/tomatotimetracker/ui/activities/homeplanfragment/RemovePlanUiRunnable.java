/*
 * Applies a plan removal on the UI thread. It drops the plan from HomeFragment.plans and removes
 * the item at the task's position from the adapter. It then shows an action message whose undo
 * button gets an UndoClickListener holding this runnable, the saved link row and its DAO.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import com.zenrefen.tomatotimetracker.database.ClassificationAndPlan;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

import java.util.List;

import app.classification.ClassificationAndPlanDao;

public final class RemovePlanUiRunnable implements Runnable {
    public final RemovePlanTask task;
    public final String name;
    public final ClassificationAndPlan removedPlan;
    public final ClassificationAndPlanDao dao;

    public RemovePlanUiRunnable(RemovePlanTask removePlanTask, String removedPlanName, ClassificationAndPlan completePlan, ClassificationAndPlanDao classificationAndPlanDao) {
        this.task = removePlanTask;
        this.name = removedPlanName;
        this.removedPlan = completePlan;
        this.dao = classificationAndPlanDao;
    }

    @Override
    public void run() {
        List<Plan> plans = HomeFragment.plans;
        for (int i = 0; i < plans.size(); i++) {
            // Matching is by name and stops at the first hit, so with duplicate names the earliest
            // one goes; if none matches, the list is unchanged.
            if (plans.get(i).getName().equals(name)) {
                plans.remove(i);
                break;
            }
        }
        task.adapter.items.remove(task.position);
        task.adapter.removeItem(task.position);
        ((MainActivity) task.context).showActionMessage("已移除此计划", "撤销", new UndoClickListener(this));
    }
}
