/*
 * Second permission checklist for the lock screen, with one row for this app's accessibility
 * service and one for its live wallpaper. isAccessibilityServiceEnabled reads secure settings,
 * while the wallpaper state comes from LiveWallpaperService's created and destroyed counters;
 * isLockScreenReady needs both. onWindowFocusChanged redraws the two status icons whenever the
 * dialog regains focus. Each row's click either toasts that it is granted, opens a
 * PermissionDescDialog whose grant listener carries the request on, or, for the wallpaper without
 * storage read permission, opens the app's settings page.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import app.util.ToastUtils;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ActionDispatcher;
import com.zenrefen.tomatotimetracker.LockAdminReceiver;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.LiveWallpaperService;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.WindowAccessibilityService;
import com.zenrefen.tomatotimetracker.ui.dialogs.PermissionDescDialog;
import com.zenrefen.tomatotimetracker.utils.AppUsageUtil;

import floatwindow.FloatWindowManager;

import action.ActionWrapper;

public class CompanyCheckPermissionDialog2 extends Dialog implements View.OnClickListener {

    public final Context context;
    public final Context activity;

    /**
     * The two permission rows; PermissionDescDialog's grant callbacks (ActionWrapper 2,
     * ActionDispatcher 1) reach this dialog through dialog.
     */
    public abstract static class ButtonClickListener implements View.OnClickListener {
        public final CompanyCheckPermissionDialog2 dialog;

        public ButtonClickListener(CompanyCheckPermissionDialog2 dialog) {
            this.dialog = dialog;
        }
    }

    /**
     * Two-step check: the global accessibility switch must read 1, then the enabled-services list
     * must contain this app's WindowAccessibilityService; any exception is logged and treated as
     * not enabled.
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        int accessibilityEnabled = 0;
        // Defaulting to 0 means a missing setting or a thrown read leaves the flag off, so the
        // method returns false.
        try {
            accessibilityEnabled = Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        } catch (Throwable th) {
            Log.e("TAG", "isAccessibilityServiceEnabled: " + th.getMessage());
        }
        if (accessibilityEnabled != 1) {
            return false;
        }

        try {
            String settingValue = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (!TextUtils.isEmpty(settingValue)) {
                // The setting is a colon-separated list of package/class entries; e.g.
                // "x/y.Z:<package>/com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.WindowAccessibilityService"
                // matches on its second entry, case ignored, and only that fully qualified form
                // matches.
                TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
                colonSplitter.setString(settingValue);
                while (colonSplitter.hasNext()) {
                    String componentName = colonSplitter.next();
                    if (componentName.equalsIgnoreCase(context.getPackageName() + "/"
                            + WindowAccessibilityService.class.getName())) {
                        return true;
                    }
                }
            }
        } catch (Throwable th) {
            Log.e("TAG", "isAccessibilityServiceEnabled: " + th.getMessage());
        }
        return false;
    }

    /**
     * Ready only when the accessibility service is enabled and more wallpaper services were
     * created than destroyed, e.g. 3 created and 2 destroyed leaves one running, so true.
     */
    public boolean isLockScreenReady() {
        if (isAccessibilityServiceEnabled(context)) {
            context.getPackageName();
            if (LiveWallpaperService.createdCount > LiveWallpaperService.destroyedCount) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.e("TAG", "onWindowFocusChanged " + hasFocus);

        super.onWindowFocusChanged(hasFocus);
        // Checked on focus gain so the icons reflect what the user just changed on a settings
        // screen.
        if (hasFocus) {
            //辅助功能权限
            ImageView image_is_grant_accessbility = findViewById(R.id.image_is_grant_accessbility);
            if (isAccessibilityServiceEnabled(context)) {
                image_is_grant_accessbility.setImageResource(R.mipmap.ic_correct);
            } else {
                image_is_grant_accessbility.setImageResource(R.mipmap.ic_incorrect);
            }

            //壁纸权限
            ImageView image_is_grant_wallpaper = findViewById(R.id.image_is_grant_wallpaper);
            context.getPackageName();
            // Same counter comparison as isLockScreenReady: equal counts, e.g. 1 and 1, mean no
            // wallpaper service is live, so the icon shows incorrect.
            if (LiveWallpaperService.createdCount > LiveWallpaperService.destroyedCount) {
                image_is_grant_wallpaper.setImageResource(R.mipmap.ic_correct);
            } else {
                image_is_grant_wallpaper.setImageResource(R.mipmap.ic_incorrect);
            }
        }
    }

    public CompanyCheckPermissionDialog2(Context context) {
        super(context);
        this.context = context;
        this.activity = context;
        FloatWindowManager.getInstance();
        new AppUsageUtil(context);
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
        new ComponentName(getContext(), LockAdminReceiver.class);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_company_check_permission2);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // ButtonClickListener is used because inside onClick this is the listener, not the dialog,
        // so the grant callback needs the stored dialog reference.
        findViewById(R.id.layout_accessbility_permission).setOnClickListener(new ButtonClickListener(this) {
            @Override
            public void onClick(View v) {
                if (isAccessibilityServiceEnabled(context)) {
                    ToastUtils.showToast("已授权");
                    return;
                }
                // Not enabled: shows a description dialog explaining that the permission keeps the
                // lock screen showing and lets the background decide when to lock, with
                // ActionWrapper code 2 as its grant listener.
                PermissionDescDialog permissionDescDialog = new PermissionDescDialog(getContext());
                AlertDialog.Builder builder = permissionDescDialog.builder;
                builder.setTitle("无障碍权限使用说明");
                builder.setMessage("用于锁机场景，让锁机界面能正常显示，后台实时判断是否应该锁机");
                permissionDescDialog.setOnGrantListener(new ActionWrapper(2, this));
                builder.show();
            }
        });

        findViewById(R.id.layout_wallpaper_permission).setOnClickListener(new ButtonClickListener(this) {
            @Override
            public void onClick(View v) {
                context.getPackageName();
                // Live wallpaper counted as running: toast that it is granted and stop.
                if (LiveWallpaperService.createdCount > LiveWallpaperService.destroyedCount) {
                    ToastUtils.showToast("已授权");
                    return;
                }
                // The wallpaper explanation is offered only once external storage can be read;
                // otherwise the user is told to grant file reading and sent to this app's details
                // page in system settings.
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    PermissionDescDialog permissionDescDialog = new PermissionDescDialog(getContext());
                    AlertDialog.Builder builder = permissionDescDialog.builder;
                    builder.setTitle("壁纸权限使用说明");
                    builder.setMessage("用于锁机场景，让锁机更稳定");
                    // ActionDispatcher with code 1 receives the grant from the description dialog.
                    permissionDescDialog.setOnGrantListener(new ActionDispatcher(1, this));
                    builder.show();
                } else {
                    ToastUtils.showToast("请授予读取文件权限");
                    Uri uri = Uri.parse("package:" + context.getPackageName());
                    Intent settingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                    context.startActivity(settingIntent);
                }
            }
        });

    }

}
