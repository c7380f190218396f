/*
 * Settings screen for the app-usage-time display and app interception features, plus a VPN consent
 * row. Each switch starts from the stored preference. On change it writes the preference, copies
 * the value into the matching static flag on WindowAccessibilityService, and prompts for the
 * accessibility service if either feature is now on. Other rows delegate to listener classes or
 * open launcher or system settings pages. When the VPN consent result arrives in onActivityResult,
 * the row is hidden and LocalDNSService is started. onResume repeats the accessibility check and
 * may show the lock-phone notice.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.VpnService;
import android.os.Bundle;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.WindowAccessibilityService;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.ui.CompanyCheckPermissionDialog2;
import com.zenrefen.tomatotimetracker.ui.LockPhoneNotifyDialog;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanActionClickListener;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingItemInnerLayout;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.dns.LocalDNSService;
import com.zenrefen.tomatotimetracker.ui.dialogs.accessibility.AccessibilityDialog;

import app.helpers.AppPrefs;

import java.util.List;

public class ImproveLearningTimeFragment extends Fragment {

    public static final int DEFAULT_TYPE = 0;

    public View vpnPermissionView;

    public ImproveLearningTimeFragment() {
        // Required empty public constructor
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater
                .inflate(R.layout.fragment_setting_improve_learning_time, container, false);

        final SettingItemInnerLayout itemAppTimeVisible = view.findViewById(R.id.item_app_time_visible);
        final SettingItemInnerLayout itemAppInterception = view.findViewById(R.id.item_app_interception);
        // Both switches start from stored state, with the visible-time flag defaulting to off when
        // it has never been written.
        boolean enableAppVisibleTime = AppPrefs.prefs.getBoolean("enable_app_visible_time", false);
        boolean enableAppInterception = AppPrefs.isAppInterceptionEnabled();
        itemAppTimeVisible.setCheck(enableAppVisibleTime);
        itemAppInterception.setCheck(enableAppInterception);

        itemAppTimeVisible.setOnCheckChangeListener(isChecked -> {
            AppPrefs.prefs.edit().putBoolean("enable_app_visible_time", isChecked).apply();
            // The running service reads its static flags only when it loads (see TaskCallback).
            WindowAccessibilityService.appVisibleTimeEnabled = isChecked;
            // The prompt runs after the preference write, because showAccessibilityDialogIfNeeded
            // reads the preferences back to decide.
            showAccessibilityDialogIfNeeded();
        });

        itemAppInterception.setOnCheckChangeListener(isChecked -> {
            AppPrefs.prefs.edit().putBoolean("enable_app_interception", isChecked).apply();
            WindowAccessibilityService.interceptionEnabled = isChecked;
            showAccessibilityDialogIfNeeded();
        });
        // The interception row opens the chooser of the apps to intercept (AppFilterActivity).
        itemAppInterception.setOnClickListener(new app.anim.ClickHandler(14, this));

        // Tapping this text stores the current time as the new start of app-time counting, as done
        // in ActionClickListener type 0.
        view.findViewById(R.id.text_reset_app_time).setOnClickListener(new ActionClickListener(0));

        // Type 0 resets the stored value for today's hidden interception screen to 0.
        view.findViewById(R.id.text_restore_interception).setOnClickListener(new BackupRestoreClickListener(0));

        EditText editWords = view.findViewById(R.id.edit_interception_words);
        // The default text appears only while no value is stored under this key.
        // InterceptionWordsWatcher writes the same key on every edit.
        editWords.setText(AppPrefs.prefs.getString("app_interception_words3",
                "今天学够十个小时了吗？\n"
                        + "如果没有先笔记进愿望清单，学完再去做"));
        editWords.addTextChangedListener(new InterceptionWordsWatcher());

        // The first launcher activity is kept when it resolves. Otherwise a second launcher's
        // hidden-apps settings activity is tried. If neither matches, the app's own system details
        // page opens instead.
        view.findViewById(R.id.layout_app_interception_config).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            PackageManager packageManager = App.appContext.getPackageManager();
            ComponentName componentName = new ComponentName("com.android.launcher3",
                    "com.android.launcher3.SettingsActivity");
            intent.setComponent(componentName);
            if (packageManager.resolveActivity(intent, 0) == null) {
                componentName = new ComponentName("com.oppo.launcher",
                        "com.oppo.launcher.settings.activity.HideAppsSettingsActivity");
            }
            intent.setComponent(componentName);
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            // Only the first match is used, and it is launched by explicit package and class name
            // through a fresh Intent.
            if (list.size() > 0) {
                ResolveInfo resolveInfo = list.get(0);
                Intent intent2 = new Intent();
                intent2.setClassName(resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name);
                v.getContext().startActivity(intent2);
            } else {
                // Intent to open app details settings
                Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", App.appContext.getPackageName(), null);
                localIntent.setData(uri);
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(localIntent);
            }
        });

        // The intent carries FLAG_ACTIVITY_NEW_TASK and is started through the fragment, pointing
        // at this app's system details page.
        view.findViewById(R.id.text_app_filter).setOnClickListener(v -> {
            //跳转应用信息中的筛选界面
            Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", App.appContext.getPackageName(), null);
            localIntent.setData(uri);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(localIntent);
        });

        // The VPN section itself is always hidden. Only the consent row below can show.
        View vpnLayoutView = view.findViewById(R.id.layout_vpn);
        vpnLayoutView.setVisibility(View.GONE);
        vpnPermissionView = view.findViewById(R.id.layout_vpn_grant_permission);
        // VpnService.prepare returns null once the user has already consented, so the row shows
        // only while consent is still needed. The same intent is handed to the row's listener.
        Intent intent = VpnService.prepare(getContext());
        vpnPermissionView.setVisibility(intent != null ? View.VISIBLE : View.GONE);
        vpnPermissionView.setOnClickListener(new PlanActionClickListener(this, 3, intent));

        // This row uses type 1, so tapping it does nothing.
        view.findViewById(R.id.text_edit_domain_name).setOnClickListener(new BackupRestoreClickListener(1));

        return view;
    }

    // 如果没有开启无障碍权限就提示引导开启
    public final void showAccessibilityDialogIfNeeded() {
        // The accessibility dialog appears only when at least one of the two features is on and
        // the service is not yet enabled. With both off, nothing happens.
        Context context = getContext();
        boolean b = AppPrefs.prefs.getBoolean("enable_app_visible_time", false)
                | AppPrefs.isAppInterceptionEnabled();
        if (b) {
            if (!CompanyCheckPermissionDialog2.isAccessibilityServiceEnabled(context)) {
                new AccessibilityDialog(getContext()).show();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 7 must match the code the consent screen was launched with, or consent will
        // neither hide the row nor start the service.
        if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            Log.e("TAG", "授权成功了" );
            // The null checks cover a result that arrives after the view or context is gone.
            if (vpnPermissionView != null) {
                vpnPermissionView.setVisibility(View.GONE);
            }
            if (getContext() != null) {
                getContext().startService( new Intent(getContext(), LocalDNSService.class ) );
            }
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Checking again here catches a user who returns from system settings without enabling the
        // service while a feature is still on.
        showAccessibilityDialogIfNeeded();

        // 锁机功能提醒
        boolean shouldNotifyLockPhoneFeature = !AppPrefs.prefs.getBoolean("not_show_lock_phone_feature_notify1", false);
        // Until the preference is stored as true, the notice reappears on every resume.
        if (shouldNotifyLockPhoneFeature) {
            new LockPhoneNotifyDialog(getContext()).show();
        }
    }

}
