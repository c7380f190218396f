/*
 * Once storage permission is granted, shows a dialog listing backup files to import. The dialog is
 * stored in fragment.importDialog so ImportFileChooserListener can close it after a choice. Denial
 * is ignored.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.app.AlertDialog;

import com.zenrefen.tomatotimetracker.PermissionRequestActivity;

public final class ImportDataCallback implements PermissionRequestActivity.PermissionCallback {

    public final SettingsActivity.SettingsFragment fragment;
    public final SettingsActivity activity;

    public ImportDataCallback(SettingsActivity.SettingsFragment fragment,
                              SettingsActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onGranted() {
        BackupRecyclerView backupRecyclerView = new BackupRecyclerView(fragment.
                getContext());
        backupRecyclerView.setOnChoiceFileListener(
                new ImportFileChooserListener(this));
        fragment.importDialog = new AlertDialog.Builder(fragment.getContext()).setTitle("导入数据")
                .setView(backupRecyclerView).show();
    }

    @Override
    public final void onDenied() {

    }
}
