/*
 * Reacts to the result of a storage permission request made for the auto-backup switch. A denial
 * turns the auto_backup preference and the switch off. A grant, when the preference is on, either
 * starts a backup at once or first asks whether to overwrite the existing backup file. The
 * fragment supplies the dialog context and the backup start, and the layout is the switch kept in
 * step with the preference.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenrefen.tomatotimetracker.PermissionRequestActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingItemInnerLayout;

import app.helpers.AppPaths;
import app.helpers.AppPrefs;

import java.io.File;

public final class AutoBackupCheckListener implements PermissionRequestActivity.PermissionCallback {
    public final LocalBackupFragment fragment;
    public final SettingItemInnerLayout layout;

    public AutoBackupCheckListener(LocalBackupFragment fragment, SettingItemInnerLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onDenied() {
        AppPrefs.setAutoBackup(false);
        layout.setCheck(false);
    }

    @Override
    public void onGranted() {
        // Does nothing unless auto_backup is already true, so the preference must be set before
        // the permission result arrives.
        if (AppPrefs.defaultPrefs.getBoolean("auto_backup", false)) {
            if (new File(AppPaths.backupFilePath).exists()) {
                // The preference is cleared while the question is open, and only the overwrite
                // button sets it back to true.
                AppPrefs.setAutoBackup(false);
                new AlertDialog.Builder(fragment.getContext())
                        .setTitle("检测到之前的备份文件")
                        .setMessage("文件地址：内部存储/Documents/时间记录软件的备份数据.zip，是否覆盖？")
                        .setPositiveButton("覆盖", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppPrefs.setAutoBackup(true);
                                fragment.startBackup();
                            }
                        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppPrefs.setAutoBackup(false);
                        layout.setCheck(false);
                    }
                }).show();
            } else {
                fragment.startBackup();
            }
        }
    }
}
