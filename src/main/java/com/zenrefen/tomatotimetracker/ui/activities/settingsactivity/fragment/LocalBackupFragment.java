/*
 * Builds the local-backup settings page: an auto-backup switch, an immediate-backup item, an
 * import item and a label with the last backup time. The click and switch listeners receive this
 * fragment and call back into startBackup, use the shared dialog field, or launch a picker whose
 * result returns to onActivityResult. The auto_backup flag is read from AppPrefs.defaultPrefs,
 * while backup_time comes from AppPrefs.prefs.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.BackupService;
import com.zenrefen.tomatotimetracker.ClickHandler;
import com.zenrefen.tomatotimetracker.ui.DialogActionListener;
import com.zenrefen.tomatotimetracker.ActionRunnable;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingItemInnerLayout;

import app.helpers.AppPaths;
import app.helpers.AppPrefs;
import listeners.AutoBackupSwitchListener;
import app.util.CommonUtils;

public class LocalBackupFragment extends Fragment {

    /**
     * Holds the dialog shown by ImportDataClickListener, so that listener's item callback can
     * dismiss it.
     */
    public AlertDialog dialog;

    public static final int ZERO = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_setting_local_backup, container, false);

        SettingItemInnerLayout autoBackItem = view.findViewById(R.id.item_auto_backup);
        SettingItemInnerLayout backNowItem = view.findViewById(R.id.item_immediate_backup);
        SettingItemInnerLayout inData = view.findViewById(R.id.item_import_data);
        TextView backupTime = view.findViewById(R.id.text_save_time);

        autoBackItem.setCheck(AppPrefs.defaultPrefs.getBoolean("auto_backup", false));

        autoBackItem.setOnCheckChangeListener(new AutoBackupSwitchListener(this, autoBackItem));
        backNowItem.setOnClickListener(new DialogActionListener(6, this));
        inData.setOnClickListener(new ClickHandler(10, this));

        // -1 marks that no backup has been recorded; any other value, including 0, is treated as a
        // real timestamp and shown.
        long backupTimeNumber = AppPrefs.prefs.getLong("backup_time", -1);

        if (backupTimeNumber != -1) {
            backupTime.setText("上次备份时间：" + CommonUtils.formatDateTime(backupTimeNumber));
        }

        backupTime.setVisibility(backupTimeNumber == -1 ? View.GONE : View.VISIBLE);

        // Runs on a separate thread, so its work stays off the main thread during view creation.
        new Thread(new ActionRunnable(this, 3, backNowItem)).start();

        return view;
    }

    /**
     * Starts BackupService and tells the user where the automatic backup file is kept;
     * AutoBackupCheckListener calls it both with and without the overwrite prompt.
     */
    public void startBackup() {
        getContext().startService(new Intent(getContext(), BackupService.class));
        new AlertDialog.Builder(getContext())
                .setTitle("自动备份")
                .setMessage("已为当前数据执行备份操作，当有数据时将定时周期备份。" +
                        "自动备份的文件会保存在：内部存储/Documents/时间记录软件的" +
                        "备份数据.zip。")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one ImportDataClickListener uses for the system zip picker; other
        // codes and cancelled picks are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Uri fileUri = data.getData();
            AppPaths.importData(getActivity(), fileUri);
        }
    }
}
