/*
 * Handles a pick from the backup list. The special file-manager entry launches the system picker
 * for a zip file, and any other entry is imported directly from its path. The list dialog is
 * closed in both cases.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import app.helpers.AppPaths;

import java.io.File;

public final class ImportFileChooserListener implements BackupRecyclerView.OnChoiceFileListener {
    public final ImportDataCallback callback;

    public ImportFileChooserListener(ImportDataCallback c) {
        this.callback = c;
    }

    @Override
    public final void onFileChosen(String fileFullName) {
        // A matching label is a sentinel entry, not a file path; fileFullName must not be null
        // here.
        boolean isFromAccessFileSystem = fileFullName.equals("去文件管理器");
        if (isFromAccessFileSystem) {
            Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
            intent2.setType("application/zip").addCategory(Intent.CATEGORY_OPENABLE);
            // Request code 1 is matched in SettingsFragment.onActivityResult, which imports the
            // returned URI.
            callback.fragment.startActivityForResult(intent2, 1);
        } else {
            File file = new File(fileFullName);
            Uri uri = Uri.fromFile(file);
            AppPaths.importData(callback.activity, uri);
        }
        Dialog d = callback.fragment.importDialog;
        if (d != null) {
            d.dismiss();
        }
    }
}
