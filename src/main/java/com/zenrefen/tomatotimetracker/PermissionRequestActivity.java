/*
 * Runs a runtime permission request with an explanation dialog and turns the outcome into
 * onGranted or onDenied on the caller's PermissionCallback. requestPermission stores the
 * permission and the callback in fields. It then either asks the system with request code 4, or,
 * for write storage on Android 11 and later without all-files access, shows a file-management
 * dialog instead. onRequestPermissionsResult closes the explanation and, on denial, offers a retry
 * or the app settings screen. onActivityResult answers request code 5 by reading all-files access
 * again. A new call overwrites the stored permission and callback, so only one request can be in
 * flight.
 */
package com.zenrefen.tomatotimetracker;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;

import cn.timetr.android.R;

import callbacks.DialogShowConsumer;

import com.zenrefen.tomatotimetracker.ui.dialogs.PermissionDescDialog;
import com.zenrefen.tomatotimetracker.ui.dialogs.PermissionDescSyncDialog;

public class PermissionRequestActivity extends LightStatusBarActivity {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Read again in onRequestPermissionsResult for the rationale check and the retry, so it must
     * still hold the permission being answered.
     */
    public String permission;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Answers the latest request and is not cleared after use.
     */
    public PermissionCallback callback;
    /**
     * Shown while the system prompt is up and dismissed when its result arrives. It stays null
     * until the first prompt.
     */
    public PermissionDescSyncDialog permissionDialog;

    public final void requestPermission(String permission, PermissionCallback callback) {
        this.permission = permission;
        this.callback = callback;

        // On Android 11 and later, if all-files access is already held, write storage counts as
        // granted with no dialog and no system prompt.
        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
            callback.onGranted();
            return;
        }

        String dialogMsg = "用于备份数据、还原数据、添加本地图片、数据导出为excel文件等场景";

        // After the early return above, the else branch is reached only for write storage on
        // Android 11 and later without all-files access. Every other case takes the normal runtime
        // check.
        if (!permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // Any permission other than the three named below keeps these empty strings.
                String desc1 = "";
                String desc2 = "";

                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    desc1 = "写入外部存储卡权限使用说明";
                    desc2 = dialogMsg;
                } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    desc1 = "访问地理位置权限说明";
                    desc2 = "用于设置位置插件的开始位置和结束位置，也用于帮您自动记录经过两点所耗费的时间，并插入到时间线中";
                } else if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    desc1 = "访问外部存储卡权限使用说明";
                    desc2 = "用于设置壁纸时访问壁纸资源，避免设置壁纸黑屏的情况";
                }
                this.permissionDialog = new PermissionDescSyncDialog(this);
                TextView text1 = this.permissionDialog.findViewById(R.id.text_title);
                TextView text2 = this.permissionDialog.findViewById(R.id.text_content);
                text1.setText(desc1);
                String str = desc2;
                text2.setText(str);
                // The explanation dialog is shown before the system prompt and stays up beside it
                // until onRequestPermissionsResult dismisses it.
                this.permissionDialog.show();
                String[] permissions = {permission};
                androidx.core.app.ActivityCompat.requestPermissions(this, permissions, 4);
            } else {
                // The permission is already held, so the callback fires at once and no dialog is
                // shown.
                callback.onGranted();
            }
        } else {
            PermissionDescDialog descDialog = new PermissionDescDialog(PermissionRequestActivity.this);

            descDialog.builder.setTitle("文件管理权限使用说明");
            descDialog.builder.setMessage(
                    dialogMsg);

            descDialog.setOnGrantListener(new DialogShowConsumer(2, this));
            descDialog.builder.show();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("TAG", "XXXXX30");
        // Dismissed before the request code is checked, so any permission result closes the
        // explanation.
        if (this.permissionDialog != null) {
            this.permissionDialog.dismiss();
        }
        if (requestCode == 4) {
            // Only the first result is read, because both requestPermissions calls in this class
            // pass a single permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.callback.onGranted();
            } else {
                // Ask again while a rationale may be shown, otherwise send the user to the app settings
                boolean isAlert = false;
                String permission = this.permission;
                // Below API 23 isAlert stays false, so a denial there always leads to the settings
                // dialog.
                if (Build.VERSION.SDK_INT >= 23) {
                    isAlert = androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                }

                if (isAlert) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.hint)
                            .setMessage(R.string.permission_message_01)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String[] permissions = {PermissionRequestActivity.this.permission};
                                    // The retry reuses request code 4, so its answer comes back
                                    // through this same method.
                                    androidx.core.app.ActivityCompat.requestPermissions(PermissionRequestActivity.this, permissions, 4);
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    callback.onDenied();
                                }
                            })
                            .create().show();
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.hint)
                            .setMessage(R.string.permission_message_02)
                            .setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Context context = PermissionRequestActivity.this;
                                    // Opens this app's own details page in the system settings,
                                    // built from its package name.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.parse("package:" + context.getPackageName()));
                                    context.startActivity(intent);
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    callback.onDenied();
                                }
                            })
                            .create().show();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 ignores resultCode and reads all-files access again, so the answer
        // follows the actual setting whatever the returning screen reported.
        if (requestCode == 5) {
            if (Environment.isExternalStorageManager())
                callback.onGranted();
            else
                callback.onDenied();
        }
    }
}
