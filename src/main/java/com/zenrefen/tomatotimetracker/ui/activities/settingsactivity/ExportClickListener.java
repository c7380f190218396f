/*
 * Handles a click on the export control by making sure the export directory exists and showing a
 * progress dialog. It then starts an ExportRunnable, which is given this listener, the directory
 * and the dialog.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.app.AlertDialog;
import android.view.View;

import cn.timetr.android.R;

import app.helpers.AppPaths;

import java.io.File;

public final class ExportClickListener implements View.OnClickListener {
    public final ExportDialogCallback outer;

    public ExportClickListener(ExportDialogCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        File exportDir = new File(AppPaths.exportDir);
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }
        AlertDialog dialog = new AlertDialog.Builder(outer.activity)
                .setView(R.layout.dialog_progress).show();
        // Runs the export on its own thread, so onClick returns while the progress dialog is
        // showing.
        Thread thread = new Thread(new ExportRunnable(this, exportDir, dialog));
        thread.start();
    }
}
