/*
 * Starts the export when OK is tapped. It makes sure the export directory exists, shows a progress
 * dialog, and runs an ExportTask on a new thread so the work stays off the UI thread. The task
 * gets this listener, the directory and the dialog, and the runnables built from it later dismiss
 * that dialog.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.app.AlertDialog;
import android.view.View;

import cn.timetr.android.R;

import app.helpers.AppPaths;

import java.io.File;

public final class ExportClickListener implements View.OnClickListener {
    public final ExportExcelCallback exportCallback;

    public ExportClickListener(ExportExcelCallback exportCallback) {
        this.exportCallback = exportCallback;
    }

    @Override
    public final void onClick(View v) {
        File directory = new File(AppPaths.EXPORT_EXCEL_PATH);
        // mkdirs also creates any missing parent folders.
        if (!directory.exists()) {
            directory.mkdirs();
        }
        AlertDialog progressDialog = new AlertDialog.Builder(exportCallback.fragment.
                getContext())
                .setView(R.layout.dialog_progress)
                .show();
        new Thread(new ExportTask(ExportClickListener.this, directory, progressDialog)).start();
    }
}
