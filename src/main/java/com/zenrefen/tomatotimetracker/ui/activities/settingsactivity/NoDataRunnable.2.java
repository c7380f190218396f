/*
 * Runs on the UI thread when the chosen range holds no records. It dismisses the progress dialog
 * and asks the user to choose other dates. The export overlay is left in place, so the range can
 * be changed and the export tried again.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.app.AlertDialog;

public final class NoDataRunnable implements Runnable {
    public final ExportTask task;

    public NoDataRunnable(ExportTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.progressDialog.dismiss();
        new AlertDialog.Builder(task.clickListener.exportCallback.fragment.getContext())
                .setTitle("没有数据")
                .setMessage("您选中的日期范围中没有查到数据，请重新选择日期！")
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
