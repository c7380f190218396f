/*
 * Creates a plan with the given name unless a plan with that name already exists, then updates the
 * dialog and the home plan list. PlanActionListener starts it on a plain worker thread, so its
 * database calls stay off the UI thread, while UI feedback is posted back with runOnUiThread.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.widget.EditText;

import app.classification.PlanDao;
import app.util.CommonUtils;

import com.zenrefen.tomatotimetracker.ActionRunnable;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.HomeFragment;

import tasks.ClearSearchTask;

public final class CreatePlanTask implements Runnable {

    public final PlanNameDialog dialog;
    public final String planName;
    public final HomeFragment fragment;
    public final EditText nameInput;

    public CreatePlanTask(PlanNameDialog dialog, String planName,
                          HomeFragment fragment, EditText nameInput) {
        this.dialog = dialog;
        this.planName = planName;
        this.fragment = fragment;
        this.nameInput = nameInput;
    }

    @Override
    public void run() {
        PlanDao planDao = AppDatabase.getDatabase(dialog.getContext()).getPlanDao();
        // The name lookup keeps names unique: a second OK with the same name finds the stored plan
        // and takes the else branch instead of inserting again.
        Plan plan = planDao.findPlanByName(planName);
        if (plan == null) {
            plan = new Plan(System.currentTimeMillis());
            plan.setName(planName);
            planDao.insertPlan(plan);
            // The stored row is read back by id so the classification link below uses the pid from
            // the database copy.
            plan = planDao.findPlanAt(plan.getId());
            CommonUtils.insertClassificationPlan(dialog.getContext(), plan.getPid());
            fragment.getActivity().runOnUiThread(new ActionRunnable(dialog, 1, planName));
            fragment.loadPlans();
            dialog.dismiss();
        } else {
            // On a duplicate name nothing is written; ClearSearchTask kind 4 gets the input field
            // on the UI thread and the dialog stays open.
            fragment.getActivity().runOnUiThread(new ClearSearchTask(dialog, 4, nameInput));
        }
    }
}
