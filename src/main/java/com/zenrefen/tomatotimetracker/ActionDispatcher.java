/*
 * Routes callbacks from several UI interfaces through one object whose integer kind, fixed at
 * construction, picks the branch and the type the untyped target is cast to. The creator must pair
 * kind and target to match the interface method that will fire. A target of the wrong type fails
 * with ClassCastException only when the callback runs. onPreferenceClick and onGrant ignore kind
 * and cast target unconditionally. Branches end by starting an activity, showing a toast or
 * dialog, updating a field, or dismissing a view on the target.
 */
package com.zenrefen.tomatotimetracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import androidx.preference.Preference;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.log.AppLogger;
import io.reactivex.functions.Action;
import callbacks.ResultCallback;
import app.util.CommonUtils;
import app.util.ToastUtils;

import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.ui.CompanyCheckPermissionDialog2;
import com.zenrefen.tomatotimetracker.ui.TimeErrorDialog;
import com.zenrefen.tomatotimetracker.ui.VipAuthDialog;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.DayUseAppTimeActivity;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.GoalDialog;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.HomeFragment;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.SingleCheckFromHourOrTimesView;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingItemInnerLayout;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingsActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.PermissionFragment;
import com.zenrefen.tomatotimetracker.ui.activities.userinfoactivity.DeleteAccountDialog;
import com.zenrefen.tomatotimetracker.ui.activities.userinfoactivity.UserInfoActivity;
import com.zenrefen.tomatotimetracker.ui.activities.userinfoactivity.UserInfoCallback;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.LiveWallpaperService;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.TimeFrameLayout;
import com.zenrefen.tomatotimetracker.ui.dialogs.PermissionDescDialog;
import com.zenrefen.tomatotimetracker.ui.dialogs.PermissionDescSyncDialog;

import cn.timetr.android.R;
import com.zenrefen.tomatotimetracker.utils.AppUsageUtil;

import java.util.Objects;

public final class ActionDispatcher implements PermissionDescDialog.GrantCallback, ResultCallback,
        SingleCheckFromHourOrTimesView.OnChangeListener,
        VipAuthDialog.VipAuthListener, Preference.OnPreferenceClickListener,
        SettingItemInnerLayout.SettingItemListener, Action {
    /**
     * Selects the branch in the callbacks that switch on it; a value with no case falls to that
     * method's default branch.
     */
    private final int kind;
    /**
     * Owner of the callback, kept as Object; each branch casts it to the dialog, fragment or
     * handler type it needs.
     */
    private final Object target;

    public ActionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResult(Object value) {
        // Kind 2 expects a Long server time in milliseconds; any other kind treats value as the
        // Result of the account deletion request.
        switch (kind) {
            case 2: {
                TimeErrorDialog dialog = (TimeErrorDialog) target;
                Long serverTimeMs = (Long) value;
                // Null or -1 means no server time was obtained, so only a retry toast shows and
                // the dialog stays open.
                if (serverTimeMs != null && serverTimeMs.longValue() != -1L) {
                    // Example: local 1,000,090,000 and server 1,000,000,000 give diff 90000, which
                    // fails the one-minute test.
                    long diff = Math.abs(System.currentTimeMillis() - serverTimeMs.longValue());
                    // Local clock is accepted when within one minute of the server time
                    if (diff < 60000L) {
                        // Within a minute, a BackgroundTask with code 0 starts on its own thread
                        // and then the dialog closes.
                        new Thread(new com.zenrefen.tomatotimetracker.ui.BackgroundTask(0)).start();
                        dialog.dismiss();
                    } else {
                        // diff / 1000 truncates to whole seconds, so 90500 ms shows as 90.
                        String message = "\u672c\u673a\u65f6\u95f4\u548c\u670d\u52a1\u5668\u65f6\u95f4\u76f8\u5dee "
                                + diff / 1000L + " \u79d2";
                        dialog.messageText.setText(message);
                    }
                } else {
                    ToastUtils.showToast("\u8bf7\u91cd\u8bd5");
                }
                return;
            }
            default: {
                // Here target is a DeleteAccountDialog.CountdownHandler, whose dialog supplies the
                // context that gets finished.
                DeleteAccountDialog.CountdownHandler handler = (DeleteAccountDialog.CountdownHandler) target;
                Result result = (Result) value;
                Objects.toString(result);
                if (result.isSuccessful()) {
                    ToastUtils.showToast("\u5220\u9664\u6210\u529f");
                    // Credentials are cleared before the dialog's context, which must be an
                    // Activity, is finished.
                    AppLogger.clearCredentials();
                    ((Activity) handler.dialog.context).finish();
                } else {
                    // On failure nothing is cleared and the activity stays open.
                    ToastUtils.showToast("\u5220\u9664\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                }
                return;
            }
        }
    }

    @Override
    public void onChanged() {
        // Kind 6 watches the first unit choice, kind 3 the second.
        EditText editText = kind == 3 ? ((GoalDialog) target).secondEdit : ((GoalDialog) target).firstEdit;
        int selectionStart = editText.getSelectionStart();
        // Setting the field to its own text fires its text-change listeners again without changing
        // the content.
        editText.setText(editText.getText());
        // setText moves the cursor, so the position read before it is restored.
        editText.setSelection(selectionStart);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Ignores kind; opens the user info screen and returns true to report the click as
        // handled.
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment) target;
        fragment.startActivity(new Intent(fragment.getContext(), UserInfoActivity.class));
        return true;
    }

    @Override
    public void onAuthRequired() {
        // Kind 4 opens today's app usage screen; any other kind hands the action to the
        // TimeFrameLayout held by the handler target.
        switch (kind) {
            case 4: {
                HomeFragment fragment = (HomeFragment) target;
                AppUsageUtil util = new AppUsageUtil(fragment.getContext());
                // Without usage access, the permission request is started instead and no activity
                // opens.
                if (util.hasPermission()) {
                    // Today's start and end from CommonUtils, passed to the activity as
                    // millisecond extras.
                    long startTime = CommonUtils.startOfDay(System.currentTimeMillis());
                    long endTime = CommonUtils.endOfDay(System.currentTimeMillis());
                    Intent intent = new Intent(fragment.getContext(), DayUseAppTimeActivity.class);
                    intent.putExtra("startTime", startTime);
                    intent.putExtra("endTime", endTime);
                    fragment.startActivity(intent);
                } else {
                    util.requestPermission();
                }
                return;
            }
            default:
                ((TimeFrameLayout.ActionHandler) target).layout.handleAction();
                return;
        }
    }

    @Override
    public void onGrant() {
        CompanyCheckPermissionDialog2.ButtonClickListener listener =
                (CompanyCheckPermissionDialog2.ButtonClickListener) target;
        // Ignores kind; the system live wallpaper change intent, with the component extra naming
        // this app's LiveWallpaperService, opens the chooser on that wallpaper.
        Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
        CompanyCheckPermissionDialog2 dialog = listener.dialog;
        intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                new ComponentName(dialog.activity, LiveWallpaperService.class));
        dialog.activity.startActivity(intent);
    }

    @Override
    public void onCheckChanged(boolean isChecked) {
        // Any kind other than 10 takes the notification permission path below.
        PermissionFragment fragment = (PermissionFragment) target;
        // Kind 10 is the doze item: the explanation shows at the top while the system asks to
        // ignore battery optimizations; onResume dismisses it.
        if (kind == 10) {
            // Only checking acts; unchecking leaves both the dialog and the system settings alone.
            if (isChecked) {
                fragment.permissionDialog = new PermissionDescSyncDialog(fragment.getActivity());
                // Text is set on views looked up in the shown dialog, so R.id.text_title and
                // R.id.text_content must exist in its layout or findViewById returns null.
                fragment.permissionDialog.show();
                ((android.widget.TextView) fragment.permissionDialog.findViewById(R.id.text_title)).setText("\u7535\u6c60\u4f18\u5316\u6743\u9650\u4f7f\u7528\u8bf4\u660e");
                ((android.widget.TextView) fragment.permissionDialog.findViewById(R.id.text_content)).setText("\u7528\u4e8e\u4fdd\u6301\u8ba1\u65f6\u5728\u540e\u53f0\u8fd0\u884c");
                // The package: URI names this app, so the system prompt applies to it.
                fragment.startActivity(new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                        android.net.Uri.parse("package:" + fragment.getContext().getPackageName())));
            }
            return;
        }
        if (isChecked) {
            PermissionDescDialog dialog = new PermissionDescDialog(fragment.getContext());
            // The explanation dialog's title, message and grant listener are set on its builder,
            // which is then shown directly.
            AlertDialog.Builder builder = dialog.builder;
            builder.setTitle("\u901a\u77e5\u6743\u9650\u4f7f\u7528\u8bf4\u660e");
            builder.setMessage("\u7528\u4e8e\u5728\u901a\u77e5\u680f\u5b9e\u65f6\u663e\u793a\u8ba1\u65f6\u60c5\u51b5\uff0c\u53ef\u5728\u901a\u77e5\u680f\u6682\u505c\u8ba1\u65f6\u3001\u5b8c\u6210\u8ba1\u65f6\u7b49");
            // Granting is handled by TaskCallback kind 7 with the same fragment.
            dialog.setOnGrantListener(new TaskCallback(7, fragment));
            builder.show();
        }
    }

    @Override
    public void run() {
        // As an RxJava Action: kind 8 stops the swipe-refresh spinner, any other kind dismisses
        // the UserInfoCallback's loading dialog.
        switch (kind) {
            case 8: {
                SwipeRefreshLayout layout = (SwipeRefreshLayout) target;
                layout.setRefreshing(false);
                return;
            }
            default:
                ((UserInfoCallback) target).loadingDialog.dismiss();
                return;
        }
    }

}
