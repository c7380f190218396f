/*
 * Permission checklist dialog with rows for overlay drawing, usage access, device admin and
 * auto-start. onCreate wires the first three rows to toast when the permission is already held and
 * otherwise start a request, and the fourth to AutoStartHelper. onWindowFocusChanged re-reads the
 * first three states and swaps each status icon between correct and incorrect, so icons catch up
 * once focus returns from a settings screen. Checks and requests share the overlay manager
 * singleton, usage helper, device policy service and admin component held in fields.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import helpers.AutoStartHelper;

import app.util.ToastUtils;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.LockAdminReceiver;
import com.zenrefen.tomatotimetracker.utils.AppUsageUtil;

import floatwindow.FloatWindowManager;
import floatwindow.HuaweiPermissionHelper;
import floatwindow.DefaultPermissionHelper;
import floatwindow.MiuiPermissionHelper;
import floatwindow.OppoPermissionHelper;
import floatwindow.FlymePermissionHelper;

public class CompanyCheckPermissionDialog extends Dialog implements View.OnClickListener {

    public final FloatWindowManager floatWindowManager = FloatWindowManager.getInstance();
    public final AppUsageUtil appUsageUtil;
    public final DevicePolicyManager devicePolicyManager;
    /**
     * Names LockAdminReceiver as the device admin; the same component is both checked for activity
     * and sent in the activation request, so the two stay in step.
     */
    public final ComponentName adminComponent;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.e("TAG", "onWindowFocusChanged " + hasFocus);

        super.onWindowFocusChanged(hasFocus);
        // Only refreshes on gaining focus, e.g. after the user returns from a settings screen
        // opened by one of the rows below.
        if (hasFocus) {
            ImageView image_is_grant_window = findViewById(R.id.image_is_grant_window);
            if (floatWindowManager.hasOverlayPermission(getContext())) {
                image_is_grant_window.setImageResource(R.mipmap.ic_correct);
            } else {
                image_is_grant_window.setImageResource(R.mipmap.ic_incorrect);
            }

            ImageView image_is_grant_usage = findViewById(R.id.image_is_grant_usage);
            if (appUsageUtil.hasUsagePermission()) {
                image_is_grant_usage.setImageResource(R.mipmap.ic_correct);
            } else {
                image_is_grant_usage.setImageResource(R.mipmap.ic_incorrect);
            }

            ImageView image_is_grant_no_uninstall = findViewById(R.id.image_is_grant_no_uninstall);
            // An active device admin cannot be uninstalled until it is deactivated, which is what
            // the no_uninstall row reports.
            if (devicePolicyManager.isAdminActive(adminComponent)) {
                image_is_grant_no_uninstall.setImageResource(R.mipmap.ic_correct);
            } else {
                image_is_grant_no_uninstall.setImageResource(R.mipmap.ic_incorrect);
            }
        }
    }

    public CompanyCheckPermissionDialog(Context context) {
        super(context);
        appUsageUtil = new AppUsageUtil(context);
        devicePolicyManager = (DevicePolicyManager) getContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(getContext(), LockAdminReceiver.class);
    }

    /**
     * Dismisses for any view that registers this dialog as its click listener; the rows in
     * onCreate use their own listeners instead.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request has to come before setContentView, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_company_check_permission);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        findViewById(R.id.layout_window_permission).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (floatWindowManager.hasOverlayPermission(getContext())) {
                    // Already granted: shows a toast saying so and skips any request.
                    ToastUtils.showToast("已授权");
                    return;
                }
                if (!floatWindowManager.hasOverlayPermission(getContext())) {
                    // Before M the platform has no overlay permission screen, so a helper is
                    // picked by the ROM checks and manufacturer test in order; a pre-M device
                    // matching none of them gets no request at all.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        if (ToastUtils.isRomOne()) {
                            floatWindowManager.requestGrant(getContext(), new MiuiPermissionHelper(getContext()));
                        } else if (ToastUtils.isRomTwo()) {
                            floatWindowManager.requestGrant(getContext(), new FlymePermissionHelper(getContext()));
                        } else if (Build.MANUFACTURER.contains("HUAWEI")) {
                            floatWindowManager.requestGrant(getContext(), new HuaweiPermissionHelper(getContext()));
                        } else if (ToastUtils.isRomThree()) {
                            floatWindowManager.requestGrant(getContext(), new OppoPermissionHelper(getContext()));
                        }
                    }
                    // This runs after the pre-M branch as well. RomTwo devices use
                    // FlymePermissionHelper and all others use DefaultPermissionHelper from M
                    // onward.
                    if (ToastUtils.isRomTwo() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        floatWindowManager.requestGrant(getContext(), new FlymePermissionHelper(getContext()));
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        floatWindowManager.requestGrant(getContext(), new DefaultPermissionHelper(getContext()));
                    }
                }
            }

        });

        findViewById(R.id.layout_use_permission).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When not yet granted, requestUsagePermission is left to ask for it, and the icon
                // updates when focus returns.
                if (appUsageUtil.hasUsagePermission()) {
                    ToastUtils.showToast("已授权");
                } else {
                    appUsageUtil.requestUsagePermission();
                }
            }
        });

        findViewById(R.id.layout_no_uninstall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (devicePolicyManager.isAdminActive(adminComponent)) {
                    ToastUtils.showToast("已授权");
                } else {
                    // Asks the system to activate LockAdminReceiver as device admin; the user
                    // confirms on the system screen and onWindowFocusChanged updates the icon on
                    // return.
                    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                            adminComponent);
                    getContext().startActivity(intent);
                }
            }
        });

        findViewById(R.id.layout_boot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Auto-start has no status check here, so this row always delegates to
                // AutoStartHelper and onWindowFocusChanged shows no icon for it.
                AutoStartHelper.openSettings(getContext());
            }
        });
    }

}
