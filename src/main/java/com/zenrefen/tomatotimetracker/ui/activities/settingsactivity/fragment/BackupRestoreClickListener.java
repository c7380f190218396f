/*
 * Runs one of two fixed actions chosen by the integer given at construction, and shows a warning
 * toast for any other value.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.view.View;

import app.helpers.AppPrefs;
import app.util.ToastUtils;

public final class BackupRestoreClickListener implements View.OnClickListener {
    public final int actionType;

    public BackupRestoreClickListener(int i) {
        this.actionType = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                AppPrefs.setTodayNotShowAppInterceptionUiTime(0L);
                ToastUtils.showToast("已恢复");
                return;
            // Type 1 returns without any effect or toast. It is the type used for the domain-name
            // row.
            case 1:
                return;
        }
        ToastUtils.showWarningToast("没有数据无法备份");
    }
}
