/*
 * Runs on the UI thread after a successful export. It shows a toast, removes the export overlay,
 * dismisses the progress dialog and asks whether to open the file at the given path. The question
 * cannot be dismissed with back or an outside tap, so the user must pick Cancel or Open. Open goes
 * to OpenExcelClickListener, which receives this runnable.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.app.AlertDialog;

import app.util.ToastUtils;

public final class ExportSuccessRunnable implements Runnable {
    public final ExportTask task;
    public final String path;

    public ExportSuccessRunnable(ExportTask task, String path) {
        this.task = task;
        this.path = path;
    }

    @Override
    public final void run() {
        ToastUtils.show("导出Excel成功");
        task.clickListener.exportCallback.fragment.windowManager.removeView(task.clickListener.exportCallback.fragment.exportOverlay);//运行结束，移除悬浮窗
        task.progressDialog.dismiss();
        new AlertDialog.Builder(task.clickListener.exportCallback.fragment.getContext())
                .setTitle("导出Excel成功")
                .setMessage("文件位置:" + path + "\n是否现在要打开看看呢？")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("打开", new OpenExcelClickListener(this))
                .setCancelable(false)
                .show();
    }
}
