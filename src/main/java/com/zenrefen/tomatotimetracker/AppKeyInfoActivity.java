package com.zenrefen.tomatotimetracker;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import cn.timetr.android.R;

import app.anim.ClickHandler;
import app.util.ToastUtils;

/**
 * Shows the information needed to report a problem (app version, device, Android version) with a
 * button to copy it, and a button to back up the data first.
 */
public class AppKeyInfoActivity extends PermissionRequestActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_key_info);

        String version = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName + "(" + packageInfo.versionCode + ")";
        } catch (Exception e) {
        }
        String keyInfo = "版本：" + version
                + "\n设备：" + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid：" + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
        TextView keyInfoText = findViewById(R.id.text_key_info);
        keyInfoText.setText(keyInfo);

        findViewById(R.id.text_copy).setOnClickListener(new MultiActionClickListener(this, 0, keyInfo));
        findViewById(R.id.text_backup).setOnClickListener(new ClickHandler(1, this));
    }

    /**
     * Storage permission result for the backup button: a grant starts BackupService, a denial
     * only shows a toast.
     */
    public static final class BackupPermissionListener implements PermissionRequestActivity.PermissionCallback {
        public final AppKeyInfoActivity activity;

        public BackupPermissionListener(AppKeyInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onGranted() {
            activity.startService(new Intent(activity, BackupService.class));
            ToastUtils.showToast("正在执行备份操作");
        }

        @Override
        public void onDenied() {
            ToastUtils.showToast("没有权限，不能够执行备份");
        }
    }
}
