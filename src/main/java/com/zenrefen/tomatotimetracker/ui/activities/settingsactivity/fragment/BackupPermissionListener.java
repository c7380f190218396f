/*
 * Handles the permission result for an immediate backup: a grant starts BackupService at once and
 * shows a progress toast, and a denial only shows a toast. Unlike the auto-backup path, no
 * preference is read or changed.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.content.Intent;

import app.util.ToastUtils;

import com.zenrefen.tomatotimetracker.BackupService;
import com.zenrefen.tomatotimetracker.PermissionRequestActivity;

public final class BackupPermissionListener implements PermissionRequestActivity.PermissionCallback {
    public final LocalBackupFragment fragment;

    public BackupPermissionListener(LocalBackupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDenied() {
        ToastUtils.showToast("没有权限，不能够执行备份");
    }

    @Override
    public void onGranted() {
        fragment.getContext().startService(new Intent(fragment.getContext(), BackupService.class));
        ToastUtils.showToast("正在执行备份操作");
    }
}
