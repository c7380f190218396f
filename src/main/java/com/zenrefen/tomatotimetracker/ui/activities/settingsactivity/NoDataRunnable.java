/*
 * Handles an export that found no records by dismissing the ExportRunnable's progress dialog. It
 * then tells the user that the chosen date range has no data and asks for another range.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.app.AlertDialog;

public final class NoDataRunnable implements Runnable {
    public final ExportRunnable parent;

    public NoDataRunnable(ExportRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.dialog.dismiss();
        // Both buttons only close the dialog, so the user must pick a new range and export again.
        new AlertDialog.Builder(parent.parent.outer.activity)
                .setTitle("没有数据")
                .setMessage("您选中的日期范围中没有查到数据，请重新选择日期！")
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
