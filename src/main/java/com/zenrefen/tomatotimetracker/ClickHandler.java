/*
 * A single click listener shared by many screens. The constructor pairs an integer type with a
 * target object, and onClick switches on that type, casts the target to the class that branch
 * expects and runs one small action on it. The actions include dismissing dialogs, clearing stored
 * credentials, moving a usage view back one day, copying text to the clipboard, starting
 * permission requests through PermissionRequestActivity, checking and saving a time plugin, and
 * sending an account deletion request. Apart from the two final fields, nothing is kept between
 * clicks.
 */
package com.zenrefen.tomatotimetracker;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.timetr.android.R;

import com.bitvale.switcher.SwitcherX;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.ActionSheetDialog;
import com.zenrefen.tomatotimetracker.ui.LoginDialog;
import com.zenrefen.tomatotimetracker.ui.TimeErrorDialog;
import com.zenrefen.tomatotimetracker.ui.activities.countdowncalendarstyleactivity2.CountdownCalendarStyleActivity2;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.DayUseAppTimeActivity;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.GoalDialog;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingInnerActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingItemInnerLayout;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.AboutUsFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.JoinFeedbackGroupFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.LocalBackupFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.ImportDataClickListener;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.ChooseLocationActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.impl.TimePlugin;
import com.zenrefen.tomatotimetracker.ui.activities.userinfoactivity.DeleteAccountDialog.CountdownHandler;
import com.zenrefen.tomatotimetracker.ui.activities.userinfoactivity.UserInfoActivity;
import com.zenrefen.tomatotimetracker.ui.activities.userinfoactivity.UserInfoCallback;
import com.zenrefen.tomatotimetracker.ui.dialogs.NewNameDialog;
import com.zenrefen.tomatotimetracker.ui.dialogs.huaweicompensation.HuaweiCompensationDialog;

import app.util.CommonUtils;
import app.util.ToastUtils;
import api.ApiService;
import app.log.AppLogger;
import ui.dialog.NotifyDialog;
import app.helpers.AppPrefs;
import actions.ActionWrapper;
import callback.LoginRequestCallback;
import plugin.ActivityHolder;
import plugin.LocationPermissionCallback;
import plugin.PluginStorage;
import app.plugin.ui.AddMapPluginFragment;
import app.plugin.ui.AddTimePluginFragment;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Picks the branch in onClick. Any value outside 0 to 17, negative ones included, falls to the
     * default branch, which treats the target as a NotifyDialog.
     */
    public final int type;
    /**
     * Must be an instance of the class that the chosen branch casts to. A mismatch throws
     * ClassCastException only when the view is clicked, not when the handler is built.
     */
    public final Object target;

    public ClickHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                // Both casts must hold: the target must be a CallbackDialog and its listener a
                // UserInfoCallback, whose own dialog is then dismissed. If the listener is null,
                // the click does nothing.
                CallbackDialog.Callback2 callback = ((CallbackDialog) target).listener;
                if (callback != null) {
                    ((UserInfoCallback) callback).dialog.dismiss();
                }
                return;
            }
            case 1: {
                ActionSheetDialog dialog = (ActionSheetDialog) target;
                new LoginDialog(dialog.getContext()).show();
                return;
            }
            case 2: {
                TimeErrorDialog dialog = (TimeErrorDialog) target;
                // Stored credentials are cleared first and the dialog is closed after. Case 15
                // clears them the same way before leaving the user info screen.
                AppLogger.clearCredentials();
                dialog.dismiss();
                return;
            }
            case 3:
                ((CountdownCalendarStyleActivity2) target).finish();
                return;
            case 4: {
                DayUseAppTimeActivity activity = (DayUseAppTimeActivity) target;
                // Step back half a day to land on the previous day
                long time = activity.startTime - 43200000L;
                // For example, if startTime is midnight at the start of some day, subtracting 12
                // hours gives noon of the day before. Both day-bound helpers get that same
                // instant, so the new start and end fall on one day.
                activity.startTime = CommonUtils.startOfDay(time);
                // endTime is written to the activity and also kept in a local, so loadUsage
                // receives the new range. The date label is refreshed only after loadUsage
                // returns.
                long endTime = activity.endTime = CommonUtils.endOfDay(time);
                activity.loadUsage(activity.startTime, endTime);
                activity.updateDateText();
                return;
            }
            case 5:
                ((GoalDialog) target).dismiss();
                return;
            case 6:
                ((MainActivity) target).navController.navigate(R.id.action_navigation_plan_to_navigation_archive);
                return;
            case 7: {
                SwitcherX switcher = ((SettingItemInnerLayout) target).switcher;
                // Sets the switch to the opposite of its current state, so each click toggles it.
                switcher.setChecked(!switcher.isChecked(), true);
                return;
            }
            case 8: {
                AboutUsFragment fragment = (AboutUsFragment) target;
                new AlertDialog.Builder(fragment.getContext()).setTitle("资讯")
                        .setMessage("您可以关注我们：\n\n小红书：示例应用\nB站：示例应用\n抖音：示例应用\n\n来获取软件最新资讯。")
                        .setPositiveButton(android.R.string.ok, null).create().show();
                return;
            }
            case 9: {
                JoinFeedbackGroupFragment fragment = (JoinFeedbackGroupFragment) target;
                ((ClipboardManager) fragment.getContext().getSystemService("clipboard"))
                        .setPrimaryClip(ClipData.newPlainText("bug", "123456789"));
                ToastUtils.showShortToast("已复制");
                return;
            }
            case 10: {
                LocalBackupFragment fragment = (LocalBackupFragment) target;
                SettingInnerActivity activity = (SettingInnerActivity) fragment.getActivity();
                // The write-storage request goes through the hosting activity, so this fragment
                // must be attached to a SettingInnerActivity. ImportDataClickListener receives the
                // granted or denied outcome as the PermissionCallback.
                activity.requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", new ImportDataClickListener(fragment, activity));
                return;
            }
            case 11: {
                ActivityHolder holder = (ActivityHolder) target;
                ((PermissionRequestActivity) holder.context).requestPermission("android.permission.ACCESS_FINE_LOCATION", new LocationPermissionCallback(holder));
                return;
            }
            case 12: {
                AddMapPluginFragment fragment = (AddMapPluginFragment) target;
                // Set before the picker is launched, so the flag already holds true when any
                // result for request code 88 comes back to this fragment.
                fragment.selectingStart = true;
                fragment.startActivityForResult(new Intent(fragment.getContext(), ChooseLocationActivity.class), 88);
                return;
            }
            case 13: {
                AddTimePluginFragment fragment = (AddTimePluginFragment) target;
                Plan plan = fragment.selectedPlan;
                String message;
                // Checks run in order: plan, start, end, then ordering. Only the first failing
                // item is reported, and -1 marks a time that has not been picked.
                if (plan == null) {
                    message = "您需要选择计划";
                } else {
                    long startTime = fragment.startTime;
                    if (startTime == -1L) {
                        message = "您需要选择开始时间";
                    } else {
                        long endTime = fragment.endTime;
                        if (endTime == -1L) {
                            message = "您需要选择结束时间";
                        } else {
                            // Equal times pass. For example, start 10:00 with end 09:00 fails and
                            // shows the ordering toast. Valid input stores a TimePlugin for the
                            // plan's id and closes the hosting activity with no toast.
                            if (startTime <= endTime) {
                                PluginStorage.addPlugin(new TimePlugin(plan.getPid(), fragment.startTime, fragment.endTime));
                                fragment.getActivity().finish();
                                return;
                            }
                            message = "开始时间不能大于结束时间";
                        }
                    }
                }
                ToastUtils.showToast(message);
                return;
            }
            case 14: {
                CountdownHandler handler = (CountdownHandler) target;
                // Send the account deletion request
                Retrofit.Builder builder = new Retrofit.Builder();
                GsonConverterFactory converterFactory = GsonConverterFactory.create();
                builder.addConverterFactory(converterFactory);
                builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
                // A new Retrofit instance is built on every click, using the base URL and HTTP
                // client from HttpClientFactory with the Gson and RxJava2 adapters.
                builder.baseUrl(HttpClientFactory.BASE_URL);
                builder.client(HttpClientFactory.getClient());
                // The request is made for the stored user id and subscribes on the io scheduler.
                // Nothing is sent until subscribe is called below.
                Observable request = builder.build().create(ApiService.class).deleteAccount(AppPrefs.getTimetrId()).subscribeOn(Schedulers.io());
                LoginRequestCallback onSubscribe = new LoginRequestCallback(handler, 1, view);
                // doOnSubscribe runs LoginRequestCallback with the clicked view as soon as the
                // request is subscribed. doFinally runs ActionWrapper type 11 after success, error
                // or disposal. observeOn moves the later callbacks onto the main thread.
                Observable observable = request.doOnSubscribe(onSubscribe).doFinally(new ActionWrapper(11, handler)).observeOn(AndroidSchedulers.mainThread());
                ActionDispatcher onSuccess = new ActionDispatcher(7, handler);
                SettingsActionCallback onError = new SettingsActionCallback(7);
                // ActionDispatcher type 7 handles the emitted result and SettingsActionCallback
                // type 7 handles any error.
                observable.subscribe(onSuccess, onError);
                return;
            }
            case 15: {
                UserInfoActivity activity = (UserInfoActivity) target;
                ToastUtils.showToast("已退出登录");
                AppLogger.clearCredentials();
                activity.finish();
                return;
            }
            case 16: {
                NewNameDialog dialog = (NewNameDialog) target;
                Intent intent = new Intent();
                // Opens the address in whichever app handles VIEW intents. If no such app is
                // installed, startActivity throws ActivityNotFoundException.
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("http://web.example"));
                dialog.getContext().startActivity(intent);
                return;
            }
            case 17: {
                HuaweiCompensationDialog dialog = (HuaweiCompensationDialog) target;
                ((ClipboardManager) dialog.getContext().getSystemService("clipboard"))
                        .setPrimaryClip(ClipData.newPlainText("EMAIL2", "support@mail.example"));
                ToastUtils.showToast("support@mail.example邮箱号已复制");
                dialog.dismiss();
                return;
            }
            default:
                ((NotifyDialog) target).dismiss();
                return;
        }
    }
}
