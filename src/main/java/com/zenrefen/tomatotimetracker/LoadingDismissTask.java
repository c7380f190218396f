/*
 * RxJava Action that clears SyncManager's syncing, initialLoading and showingLoadingDialog flags.
 * Only when showLoading is true does it also send a local broadcast with show=false and then call
 * SyncManager.uploadPlanImages(true).
 */
package com.zenrefen.tomatotimetracker;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.reactivex.functions.Action;

public final class LoadingDismissTask implements Action {
    public final boolean showLoading;

    public LoadingDismissTask(final boolean show) {
        this.showLoading = show;
    }

    @Override
    public final void run() throws InterruptedException {
        // Without a dialog, a one-second sleep blocks the running thread before the flags are
        // cleared, and the method then returns right after clearing them.
        if (!showLoading) {
            // 睡眠一下
            Thread.sleep(1000);
        }

        // 更改状态
        SyncManager.syncing = false;
        SyncManager.initialLoading = false;
        SyncManager.showingLoadingDialog = false;

        if (!showLoading) {
            return;
        }

        // 发送广播
        Intent intent = new Intent("com.zenrefen.tomatotimetracker.process.first.loading.dialog");
        intent.putExtra("show", false);
        LocalBroadcastManager.getInstance(App.appContext)
                .sendBroadcast(intent);

        SyncManager.uploadPlanImages(true);
    }
}
