package listeners;

import android.Manifest;

import com.zenrefen.tomatotimetracker.BackupService;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingInnerActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingItemInnerLayout;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.AutoBackupCheckListener;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.LocalBackupFragment;

import app.helpers.AppPrefs;

/**
 * The auto-backup switch of the local backup page. Switching on stores the setting and asks for
 * storage access (AutoBackupCheckListener then backs up); switching off stores it and drops the
 * scheduled backup.
 */
public final class AutoBackupSwitchListener implements SettingItemInnerLayout.OnCheckChangeListener {
    public final LocalBackupFragment fragment;
    public final SettingItemInnerLayout layout;

    public AutoBackupSwitchListener(LocalBackupFragment fragment, SettingItemInnerLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onCheckChanged(boolean isChecked) {
        AppPrefs.setAutoBackup(isChecked);
        if (isChecked) {
            SettingInnerActivity activity = (SettingInnerActivity) fragment.getActivity();
            activity.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new AutoBackupCheckListener(fragment, layout));
        } else {
            BackupService.scheduleNext(fragment.getContext());
        }
    }
}
