/*
 * UI-thread half of plan loading: after LoadPlanTask reads the plan, this shows its text in the
 * editor, or shows a toast and finishes the activity when no plan was found.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.text.TextUtils;

import app.util.ToastUtils;

public final class UiUpdater implements Runnable {

    public final LoadPlanTask loadPlanTask;

    public UiUpdater(LoadPlanTask loadPlanTask) {
        this.loadPlanTask = loadPlanTask;
    }

    @Override
    public void run() {
        if (loadPlanTask.activity.completePlan != null) {
            // Text that is present while showText is false triggers a notice before that text is
            // loaded into the editor.
            if (!loadPlanTask.activity.completePlan.isShowText() && !TextUtils.isEmpty(loadPlanTask.activity.completePlan.getText())) {
                ToastUtils.showToast("上次未保存的备份数据");
            }
            loadPlanTask.activity.editText.setText(loadPlanTask.activity.completePlan.getText());
        }
        else {
            ToastUtils.showToast("mCompletePlan为空，sorry，请重试");
            loadPlanTask.activity.finish();
        }
    }
}
