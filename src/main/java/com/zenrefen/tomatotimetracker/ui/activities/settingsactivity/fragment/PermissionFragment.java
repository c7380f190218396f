/*
 * Shows the state of two system permissions, battery-optimization exemption and notifications, as
 * switches. An item whose permission is already granted hides its switch and shows a granted
 * caption; otherwise the switch gets an ActionDispatcher bound to this fragment. onResume reads
 * both states again, so coming back from a system settings screen updates the switches, and it
 * dismisses permissionDialog if one was left open. The static helper opens the app's notification
 * settings page.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ActionDispatcher;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingItemInnerLayout;
import com.zenrefen.tomatotimetracker.ui.dialogs.PermissionDescSyncDialog;

public class PermissionFragment extends Fragment {

    public SettingItemInnerLayout dozeItem, notificationItem;

    public PermissionDescSyncDialog permissionDialog;

    public static final int ZERO = 0;
    /**
     * Fills the app_package and app_uid extras as well as Settings.EXTRA_APP_PACKAGE, so settings
     * screens that read either form find the app; FLAG_ACTIVITY_NEW_TASK lets a non-Activity
     * context start it.
     */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", context.getApplicationInfo().uid);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.fragment_setting_permissions, container, false);

        dozeItem = v.findViewById(R.id.item_permission_doze);
        notificationItem = v.findViewById(R.id.item_permission_notification);

        // isIgnoringBatteryOptimizations exists only from API 23; below that the doze item is
        // hidden entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean ignoringBatteryOptimizations = false;
            Context context = getContext();
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A missing PowerManager counts as not exempt, which leaves the switch active.
            if (powerManager != null) {
                ignoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
            }
            if (ignoringBatteryOptimizations) {
                dozeItem.switcher.setVisibility(View.INVISIBLE);
                dozeItem.setNameDesc("已授予");
            } else {
                // The listener is attached only when the permission is not granted, so a granted
                // item cannot be toggled back from here.
                dozeItem.setOnCheckChangeListener(new ActionDispatcher(10, this));
            }

            dozeItem.setCheck(ignoringBatteryOptimizations);
        } else {
            dozeItem.setVisibility(View.GONE);
        }

        // areNotificationsEnabled needs API 24; on older releases the notification item keeps its
        // layout defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            boolean areNotificationsEnabled = ((NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
            if (areNotificationsEnabled) {
                notificationItem.switcher.setVisibility(View.INVISIBLE);
                notificationItem.setNameDesc("已授予");
            } else {
                notificationItem.setOnCheckChangeListener(new ActionDispatcher(6, this));
            }
            notificationItem.setCheck(areNotificationsEnabled);
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both checks run again here because the user may have changed them in system settings
        // while this fragment was paused; only the check mark is refreshed, not the switch
        // visibility or caption.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionDialog != null) {
                permissionDialog.dismiss();
            }
            Context context = getContext();
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            dozeItem.setCheck(powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName()));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationItem.setCheck(((NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled());
        }
    }
}
