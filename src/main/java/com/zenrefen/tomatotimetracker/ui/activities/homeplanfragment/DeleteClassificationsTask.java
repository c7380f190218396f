/*
 * Background worker that applies the classification dialog's result. For each unchecked index it
 * deletes that classification's link to the plan, then reloads AppDataCache. It then posts a
 * success toast and a refresh of the owning PlanAdapter to the UI thread. Indexes in checkedFlags
 * must line up with the classifications list; both come from the same dialog build.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.app.Activity;
import android.view.View;

import app.classification.ClassificationAndPlanDao;
import app.util.ToastUtils;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.AppDataCache;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Classification;
import com.zenrefen.tomatotimetracker.database.Plan;

import java.util.List;

public final class DeleteClassificationsTask implements Runnable {
    public final boolean[] checkedFlags;
    public final List classifications;
    public final Plan plan;
    public final View view;
    public final ClassificationChoiceDialogTask task;

    public DeleteClassificationsTask(ClassificationChoiceDialogTask task,
                                     boolean[] checkedFlags,
                                     List classifications, Plan plan, View view) {
        this.task = task;
        this.checkedFlags = checkedFlags;
        this.classifications = classifications;
        this.plan = plan;
        this.view = view;
    }

    @Override
    public void run() {
        ClassificationAndPlanDao planDao = AppDatabase.getDatabase(App.appContext)
                .getClassificationAndPlanDao();
        // unchecked entries are removed from the plan
        for (int i = 0; i < checkedFlags.length; i++) {
            // Checked entries are left alone, so pressing OK with everything checked deletes
            // nothing but still reloads and refreshes.
            if (!checkedFlags[i]) {
                Classification classification = (Classification) classifications.get(i);
                planDao.delete(classification.getCid(), plan.getPid());
            }
        }
        // The reload runs on this thread before the UI work is queued, so it has finished by the
        // time the refresh runs.
        AppDataCache.loadClassificationAndPlans();
        if (view.getContext() != null) {
            // The view's context must be an Activity; any other context type throws
            // ClassCastException here.
            Activity activity = (Activity) view.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showSuccessToast("操作成功");
                    task.loadTask.span.owner.refresh();
                }
            });
        }
    }
}
