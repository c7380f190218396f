/*
 * Finishes a merge on the UI thread. It removes the entry at the confirmed index from both the
 * picker choices and the adapter, then dismisses the loading dialog the worker held. It shows a
 * success toast and sends a local broadcast through App.context so other listeners reload their
 * plans.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Intent;

import com.zenrefen.tomatotimetracker.App;

import app.util.ToastUtils;

public final class MergeDoneRunnable implements Runnable {
    public final MergePlanWorker worker;

    @Override
    public void run() {
        worker.listener.pickListener.pickerTask.choices.remove(worker.listener.index);
        worker.listener.pickListener.pickerTask.mergeTask.presenter.removeItem(worker.listener.index);
        worker.loadingDialog.dismiss();
        ToastUtils.showToast("操作成功");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(App.context).sendBroadcast(new Intent("com.zenrefen.tomatotimetracker.pure.load.plans"));
    }

    public MergeDoneRunnable(MergePlanWorker worker) {
        this.worker = worker;
    }
}
