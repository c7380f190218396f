/*
 * Handles Open in the success dialog. It wraps the exported file in a FileProvider content URI,
 * grants read access to the receiving app and launches a viewer for the Excel MIME type. The path
 * comes from the ExportSuccessRunnable, and the activity is reached through the chain of parents.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.util.ToastUtils;

import java.io.File;

public final class OpenFileListener implements DialogInterface.OnClickListener {
    public final ExportSuccessRunnable parent;

    public OpenFileListener(ExportSuccessRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(parent.path);
        // getUriForFile throws unless this authority names a FileProvider configured to share the
        // file's location.
        Uri fileUri = FileProvider.getUriForFile(parent.parent.parent.outer.activity, "cn.timetr.android.fileprovider",
                file);
        // Without this flag, the viewer could not read a content URI owned by this app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(fileUri, "application/vnd.ms-excel");
        // resolveActivity returns null when no installed app handles the type, so the toast is
        // shown instead of startActivity failing.
        if (intent.resolveActivity(parent.parent.parent.outer.activity.getPackageManager()) != null) {
            parent.parent.parent.outer.activity.startActivity(intent);
        } else {
            ToastUtils.showToast("没有找到程序能打开此文件!");
        }
    }
}
