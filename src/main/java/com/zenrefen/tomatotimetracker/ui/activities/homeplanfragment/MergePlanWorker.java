/*
 * Performs the merge in the background. It appends the source plan's remark to the target's and
 * rewrites every time record of the source plan to belong to the target. It writes those records
 * back, passes the source plan to replacePlan, then posts MergeDoneRunnable. The target is the
 * targetPid stored on the PlanAdapter by MergePlanPickListener.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.CompletePlan;
import com.zenrefen.tomatotimetracker.ui.LoadingDialog;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

import java.util.List;

public final class MergePlanWorker implements Runnable{
    public final MergeConfirmClickListener listener;
    public final AlertDialog loadingDialog;

    public MergePlanWorker(MergeConfirmClickListener listener, LoadingDialog loadingDialog) {
        this.listener = listener;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void run() {
        String remark = listener.pickListener.pickerTask.mergeTask.plan.getRemark();
        // An empty or null source remark leaves the target's remark untouched. Otherwise the two
        // are joined with no separator, e.g. "a" and "b" give "ab"; a null target remark is simply
        // replaced.
        if (!TextUtils.isEmpty(remark)) {
            String originRemark = AppDatabase.getDatabase(App.context).getImageJobDao().getRemark(listener.pickListener.pickerTask.mergeTask.presenter.targetPid);
            AppDatabase.getDatabase(App.context).getImageJobDao()
                    .updateRemark(listener.pickListener.pickerTask.mergeTask.presenter.targetPid, originRemark == null ? remark : originRemark + remark);
        }

        int pid = listener.pickListener.pickerTask.mergeTask.plan.getPid();
        List<CompletePlan> completePlans = AppDatabase.getDatabase(App.context).getClassificationDao().getPlansOfClass(pid);
        for(CompletePlan plan: completePlans){
            String text = listener.pickListener.pickerTask.mergeTask.plan.getName();
            // Each record's text becomes the source plan name, followed on a new line by the old
            // text only if that text was shown; e.g. name "Read" with shown text "ch.2" gives
            // "Read", a newline, then "ch.2", and showText is then forced on.
            if(plan.isShowText()) text = text + "\n" + plan.getText();
            plan.setText(text);
            plan.setShowText(true);
            plan.setPid(listener.pickListener.pickerTask.mergeTask.presenter.targetPid);
        }
        // The records are written back with the target pid before the source plan row is deleted.
        AppDatabase.getDatabase(App.context).getClassificationDao().insertAll(completePlans);
        AppDatabase.getDatabase(App.context).getImageJobDao().replacePlan(listener.pickListener.pickerTask.mergeTask.plan);

        ((MainActivity) listener.pickListener.pickerTask.mergeTask.context).runOnUiThread(new MergeDoneRunnable(this));
    }
}
