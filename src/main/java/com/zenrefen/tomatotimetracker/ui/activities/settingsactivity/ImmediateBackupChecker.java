/*
 * Disables the "immediately_backup" setting when the database holds no image jobs. It reads the
 * whole job table on the calling thread and never turns the setting back on.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import androidx.preference.Preference;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingsActivity.SettingsFragment;

public final class ImmediateBackupChecker implements Runnable {
    public final SettingsFragment fragment;

    public ImmediateBackupChecker(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SettingsFragment f = fragment;
        // Fewer than 1 means the table is empty.
        if (AppDatabase.getDatabase(f.getContext()).getImageJobDao().getAll().size() < 1) {
            // 没有数据时禁用“立即备份”选项
            Preference preference = f.findPreference("immediately_backup");
            if (preference.isEnabled()) {
                preference.setEnabled(false);
            }
        }
    }
}
