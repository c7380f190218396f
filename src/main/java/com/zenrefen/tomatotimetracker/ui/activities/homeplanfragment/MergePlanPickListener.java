/*
 * Handles the pick of a merge target. It stores the target pid on the PlanAdapter, closes the
 * picker and asks for confirmation; OK passes the picked index to MergeConfirmClickListener and
 * Cancel just closes the dialog. The message warns that the source plan will be deleted, that its
 * records move to the target, and that this cannot be undone.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.app.AlertDialog;

import com.zenrefen.tomatotimetracker.ui.SingleChoiceDialog;
import com.zenrefen.tomatotimetracker.ui.SingleChoiceDialog.OnChoiceSelectedListener;

public final class MergePlanPickListener implements OnChoiceSelectedListener {
    public final ShowPlanPickerTask pickerTask;
    public final SingleChoiceDialog dialog;

    public MergePlanPickListener(ShowPlanPickerTask pickerTask, SingleChoiceDialog dialog) {
        this.pickerTask = pickerTask;
        this.dialog = dialog;
    }

    @Override
    public void select(int index) {
        // pickerTask.plans lines up with the choices because the source plan was removed from it;
        // MergePlanWorker later reads the pid set here.
        pickerTask.mergeTask.presenter.targetPid = pickerTask.plans.get(index).getPid();
        String targetName = pickerTask.plans.get(index).getName();
        dialog.dismissDialog();

        String str1 = "您正将 "+pickerTask.mergeTask.plan.getName()+" 计划合并为 "+targetName+" 计划。\n";
        String str2 = "合并后，"+pickerTask.mergeTask.plan.getName()+"计划将被删除，不复存在，已有的时间记录将转至 "+targetName+" 计划下。\n";
        String str3 = "同时，被合并的计划的名字将写入被合并的时间的备注下作为标识用，被和并的计划的备注将拼接在"+targetName+"计划已有备注的末尾。\n";
        String str4 = "且这是不可逆的操作，无法撤销。\n";

        new AlertDialog.Builder(pickerTask.mergeTask.context)
                .setTitle("确认合并")
                .setMessage(str1+str2+str3+str4)
                .setPositiveButton(android.R.string.ok, new MergeConfirmClickListener(this,index))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
