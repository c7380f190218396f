/*
 * Runs after the permission request for importing data. A grant opens a dialog that lists backup
 * files. Picking an entry either imports that file directly or opens the system picker for zip
 * files, whose result comes back to LocalBackupFragment.onActivityResult under request code 1. A
 * denial does nothing.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.zenrefen.tomatotimetracker.PermissionRequestActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.BackupRecyclerView;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingInnerActivity;

import app.helpers.AppPaths;

import java.io.File;

public final class ImportDataClickListener implements PermissionRequestActivity.PermissionCallback {
    public final LocalBackupFragment fragment;
    public final SettingInnerActivity activity;

    public ImportDataClickListener(LocalBackupFragment fragment, SettingInnerActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onDenied() {
    }

    @Override
    public void onGranted() {
        BackupRecyclerView backupRecyclerView = new BackupRecyclerView(fragment.getContext());

        // The listener is attached before the dialog exists, so it reaches the dialog through
        // fragment.dialog instead of a local variable.
        backupRecyclerView.setOnChoiceFileListener(new BackupRecyclerView.OnChoiceFileListener() {
            @Override
            public void onFileChosen(String path) {
                // This label marks the list entry that hands selection to an external file manager
                // instead of naming a file.
                if (path.equals("去文件管理器")) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/zip").addCategory(Intent.CATEGORY_OPENABLE);
                    fragment.startActivityForResult(intent, 1);
                } else {
                    AppPaths.importData(activity, Uri.fromFile(new File(path)));
                }
                // Whichever branch ran, the chooser dialog is closed; the null check covers a
                // field that was never assigned.
                if (fragment.dialog != null) {
                    fragment.dialog.dismiss();
                }
            }
        });

        fragment.dialog = new AlertDialog.Builder(fragment.getContext())
                .setTitle("导入数据")
                .setView(backupRecyclerView)
                .show();
    }
}
