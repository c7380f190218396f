/*
 * Opens the exported spreadsheet in another app. It wraps the file path in a FileProvider content
 * URI, grants the receiving app read access and launches a view intent. If no installed app can
 * handle the file, it shows a toast instead.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.util.ToastUtils;

import java.io.File;

public final class OpenExcelClickListener implements DialogInterface.OnClickListener {

    public final ExportSuccessRunnable runnable;

    public OpenExcelClickListener(ExportSuccessRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(runnable.path);
        // The authority must match the FileProvider declared in the manifest, otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(runnable.task.clickListener.exportCallback.fragment.getContext(),
                "cn.timetr.android.fileprovider",
                file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.ms-excel");
        // Checking resolveActivity first avoids an ActivityNotFoundException when no app handles
        // this MIME type.
        if (intent.resolveActivity(runnable.task.clickListener.exportCallback.fragment.
                getContext().getPackageManager()) != null) {
            runnable.task.clickListener.exportCallback.fragment.startActivity(intent);
        } else {
            ToastUtils.show("没有找到程序能打开此文件!");
        }
    }
}
