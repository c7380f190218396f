/*
 * Reports a successful Excel export by showing a toast, removing the activity's back-key overlay
 * if it is attached, and dismissing the export's progress dialog. It then shows a non-cancelable
 * dialog with the file path, offering to open it.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.app.AlertDialog;

import app.util.ToastUtils;

public final class ExportSuccessRunnable implements Runnable {
    public final ExportRunnable parent;
    public final String path;

    public ExportSuccessRunnable(ExportRunnable parent, String path) {
        this.parent = parent;
        this.path = path;
    }

    @Override
    public void run() {
        ToastUtils.showToast("导出Excel成功");
        // Removes the overlay only while it has a parent, since WindowManager.removeView fails for
        // a view that is not attached.
        if (parent.parent.outer.activity.backKeyLayout.getParent() != null) {
            parent.parent.outer.activity.windowManager.removeView(parent.parent.outer.activity.backKeyLayout);
        }
        parent.dialog.dismiss();
        new AlertDialog.Builder(parent.parent.outer.activity)
                .setTitle("导出Excel成功")
                .setMessage("文件位置:" + path + "\n是否现在要打开看看呢？")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("打开", new OpenFileListener(this))
                .setCancelable(false).show();
    }
}
