/*
 * A single click listener class shared by many screens: kind picks the branch, and target is the
 * object that branch casts to and acts on, so each creator must pass a target of the matching
 * type. The branches cover accepting the privacy dialog in MainActivity, adding a first empty
 * block in the markdown remark editor, and switching goal and hours/times selector views. They
 * also open the VIP, lock-time, plugin, notification and accessibility settings screens, validate
 * and save a map plugin, show the delete-account dialog and reopen the app from the floating
 * timer. Any kind not handled by a case falls to the accessibility branch.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.timetr.android.R;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.zenrefen.tomatotimetracker.ui.activities.editremarkmdactivity.EditRemarkMDActivity;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.AdjustTitleMarginTask;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.GoalTitlesView;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.ResultDispatchListener;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.SingleCheckFromHourOrTimesView;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.AddDefaultClassificationTask;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.SlideContentView3;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.AddLockTimeActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.AutoTrackerPluginFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.PermissionFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.TimeLockFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.AddPluginActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.ChooseAppActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.impl.MapPlugin;
import com.zenrefen.tomatotimetracker.ui.activities.userinfoactivity.DeleteAccountDialog;
import com.zenrefen.tomatotimetracker.ui.activities.userinfoactivity.UserInfoActivity;
import com.zenrefen.tomatotimetracker.ui.activities.vipobtain.VIPObtainActivity;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.FlipService;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.FloatTimeStatusLayout;
import com.zenrefen.tomatotimetracker.ui.dialogs.accessibility.AccessibilityDialog;
import com.zenrefen.tomatotimetracker.marketingexplode.oppo.OaidFetchTask;
import com.zenrefen.tomatotimetracker.utils.AppUsageUtil;

import app.plugin.ui.AddMapPluginFragment;
import app.background.UsageCheckTask;
import channel.WaveHideTask;
import app.helpers.AppPrefs;
import plugin.ActivityHolder;
import plugin.PluginStorage;
import mdeditor.NodeAdapter;
import textnode.TextNode;
import app.util.ToastUtils;

public final class MultiActionClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public MultiActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // Kind 0: the user accepted the privacy dialog. Without a listener nothing
                // happens, and the listener must be a MainActivity.PrivacyCallback.
                PrivacyDialog privacyDialog = (PrivacyDialog) target;
                PrivacyDialog.PrivacyListener privacyListener = privacyDialog.listener;
                if (privacyListener != null) {
                    MainActivity.PrivacyCallback privacyCallback = (MainActivity.PrivacyCallback) privacyListener;
                    privacyCallback.dialog.dismiss();
                    // The agreement is saved first, because the FlipService check below reads this
                    // same preference.
                    AppPrefs.prefs.edit().putBoolean("show_privacy_agree2", true).apply();
                    MainActivity mainActivity = privacyCallback.activity;
                    // Channel-specific startup runs only for this package name. The channel comes
                    // from the CHANNEL_ID meta-data in the manifest.
                    if (mainActivity.getPackageName().equals("cn.timetr.android")) {
                        try {
                            ApplicationInfo applicationInfo = mainActivity.getPackageManager().getApplicationInfo(mainActivity.getPackageName(), PackageManager.GET_META_DATA);
                            String channelId = applicationInfo.metaData.getString("CHANNEL_ID");
                            // Each of the three known channels starts its own task on a new
                            // thread, and any other channel starts none. A missing CHANNEL_ID
                            // yields null, and this equals call then throws.
                            if (channelId.equals("vivo")) {
                                Thread thread = new Thread(new UsageCheckTask(0));
                                thread.start();
                            } else if (channelId.equals("xiaomi")) {
                                Thread thread = new Thread(new WaveHideTask(0));
                                thread.start();
                            } else if (channelId.equals("oppo")) {
                                Thread thread = new Thread(new OaidFetchTask());
                                thread.start();
                            }
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                    }

                    // The preference was set to true just above, so on this path only the running
                    // flag decides whether the service is started.
                    if (!FlipService.running && AppPrefs.prefs.getBoolean("show_privacy_agree2", false)) {
                        mainActivity.startService(new Intent(mainActivity, FlipService.class));
                    }

                    mainActivity.initAfterPrivacyAgreed();

                    // Adding the default classifications runs on a background thread, off the UI
                    // thread.
                    Thread thread = new Thread(new AddDefaultClassificationTask(privacyCallback));
                    thread.start();
                }
                break;
            }
            case 1: {
                // Kind 1: if the remark editor has no blocks, one empty TextNode is appended so
                // there is a block to type into. Otherwise the click does nothing.
                EditRemarkMDActivity editRemarkMDActivity = (EditRemarkMDActivity) target;

                if (editRemarkMDActivity.adapter.nodes.size() == 0) {
                    NodeAdapter remarkAdapter = editRemarkMDActivity.adapter;
                    TextNode block = new TextNode("");
                    remarkAdapter.nodes.add(block);
                    // The new node is last, so its position is size - 1; for a list that was empty
                    // this is 0.
                    int positionStart = remarkAdapter.nodes.size() - 1;
                    // notify the adapter's observers of the appended row
                    remarkAdapter.notifyItemRangeInserted(positionStart, 1);
                }
                break;

            }
            case 2: {
                // Kind 2: selects the cycle goal title (checked = 1). A click while it is already
                // selected changes nothing.
                GoalTitlesView goalTitlesView = (GoalTitlesView) target;

                if (goalTitlesView.checked != 1) {
                    goalTitlesView.checked = 1;

                    TextView cycleGoalText = goalTitlesView.cycleGoalText;
                    cycleGoalText.setTextColor(0xff000000);
                    // The margin task is posted to the text view's queue, so it runs after this
                    // click handler returns rather than inline.
                    cycleGoalText.post(new AdjustTitleMarginTask(goalTitlesView, cycleGoalText));
                    goalTitlesView.goalText.setTextColor(Color.parseColor("#9CA5AE"));

                    GoalTitlesView.OnCheckChangeListener onCheckChangeListener = goalTitlesView.checkChangeListener;
                    if (onCheckChangeListener != null) {
                        int checked = goalTitlesView.checked;
                        // The listener is cast to ResultDispatchListener, with owner as the goal
                        // layout and payload as the cycle goal layout. With checked = 1 the goal
                        // layout is hidden and the cycle goal layout shown.
                        ResultDispatchListener resultDispatchListener = (ResultDispatchListener) onCheckChangeListener;
                        View goalLayout = (View) resultDispatchListener.owner;
                        View cycleGoalLayout = (View) resultDispatchListener.payload;
                        goalLayout.setVisibility(checked == 0 ? View.VISIBLE : View.GONE);
                        cycleGoalLayout.setVisibility(checked == 1 ? View.VISIBLE : View.GONE);
                    }
                }
                break;
            }
            case 3: {
                // Kind 3: the times option is highlighted and hours dimmed on every click. The
                // listener only fires when checked actually changes to 1.
                SingleCheckFromHourOrTimesView singleCheckFromHourOrTimesView = (SingleCheckFromHourOrTimesView) target;

                TextView timesText = singleCheckFromHourOrTimesView.timesText;
                timesText.setTextColor(0xff000000);
                timesText.setBackgroundResource(R.drawable.shape_hours_or_times);

                TextView hoursText = singleCheckFromHourOrTimesView.hoursText;
                hoursText.setTextColor(Color.parseColor("#6B6B6B"));
                hoursText.setBackgroundDrawable(null);

                if (singleCheckFromHourOrTimesView.checked != 1) {
                    singleCheckFromHourOrTimesView.checked = 1;

                    SingleCheckFromHourOrTimesView.OnChangeListener onChangeListener = singleCheckFromHourOrTimesView.listener;
                    if (onChangeListener != null) {
                        onChangeListener.onChanged();
                    }

                }
                break;
            }
            case 4: {
                // Kind 4: opens VIPObtainActivity from the slide view's context.
                SlideContentView3 slideContentView3 = (SlideContentView3) target;

                int defaultValue = SlideContentView3.DEFAULT_VALUE;
                VIPObtainActivity.start(slideContentView3.getContext());
                break;
            }
            case 5: {
                // Kind 5: adding an app-usage plugin needs usage-access permission. Without it the
                // click only requests the permission, and the user must click again afterwards.
                // With it, AddPluginActivity opens with type 2.
                AutoTrackerPluginFragment autoTrackerPluginFragment = (AutoTrackerPluginFragment) target;

                boolean isMenuOpen = AutoTrackerPluginFragment.isMenuOpen;
                AppUsageUtil appUsageUtil = new AppUsageUtil(autoTrackerPluginFragment.getContext());
                if (appUsageUtil.hasUsagePermission()) {
                    Intent intent = new Intent(autoTrackerPluginFragment.getContext(), AddPluginActivity.class);
                    intent.putExtra("type", 2);
                    autoTrackerPluginFragment.startActivity(intent);
                } else {
                    appUsageUtil.requestUsagePermission();
                }
                break;
            }
            case 6: {
                // Kind 6: opens AddLockTimeActivity from the time lock screen.
                TimeLockFragment timeLockFragment = (TimeLockFragment) target;

                int defaultValue = TimeLockFragment.defaultValue;
                Intent intent = new Intent(timeLockFragment.getContext(), AddLockTimeActivity.class);
                timeLockFragment.startActivity(intent);
                break;
            }
            case 7: {
                // Kind 7: behaves like the back key on the app chooser.
                ChooseAppActivity chooseAppActivity = (ChooseAppActivity) target;

                int defaultIndex = ChooseAppActivity.DEFAULT_INDEX;
                chooseAppActivity.onBackPressed();
                break;
            }
            case 8: {
                // Kind 8: opens notification settings using the holder's context.
                ActivityHolder activityHolder = (ActivityHolder) target;

                int holderFlag = ActivityHolder.DEFAULT_FLAG;
                PermissionFragment.openNotificationSettings(activityHolder.getContext());
                break;
            }
            case 9: {
                // Kind 9: checks the map plugin form in order (plan, start place, end place,
                // distance) and toasts only the first failure.
                AddMapPluginFragment addMapPluginFragment = (AddMapPluginFragment) target;

                String toastText = null;
                if (addMapPluginFragment.selectedPlan == null) {
                    toastText = "您需要选择计划";
                } else if (TextUtils.isEmpty(addMapPluginFragment.startLocationName)) {
                    toastText = "您需要选择开始位置";
                } else if (TextUtils.isEmpty(addMapPluginFragment.endLocationName)) {
                    toastText = "您需要选择结束位置";
                } else {
                    // Straight-line distance in metres between start and end. 100 m or less is
                    // rejected, so 100.0 fails and 100.5 passes.
                    boolean distanceAllowed = !(CoordinateConverter.calculateLineDistance(new DPoint(addMapPluginFragment.startLatitude, addMapPluginFragment.startLongitude)
                            , new DPoint(addMapPluginFragment.endLatitude, addMapPluginFragment.endLongitude)) <= 100.0F);
                    if (distanceAllowed) {
                        MapPlugin mapPlugin = new MapPlugin(addMapPluginFragment.selectedPlan.getPid()
                                , addMapPluginFragment.startLocationName, addMapPluginFragment.startLatitude, addMapPluginFragment.startLongitude
                                , addMapPluginFragment.endLocationName, addMapPluginFragment.endLatitude, addMapPluginFragment.endLongitude);
                        PluginStorage.addPlugin(mapPlugin);
                        addMapPluginFragment.getActivity().finish();
                        // Leaves the switch here so the success path shows no toast.
                        break;
                    } else {
                        toastText = "选定的两点的直线距离需大于100米";
                    }
                }
                // Every path that reaches this line has set toastText.
                ToastUtils.show(toastText);
                break;
            }
            case 10: {
                // Kind 10: shows DeleteAccountDialog for the user info screen.
                UserInfoActivity userInfoActivity = (UserInfoActivity) target;

                int defaultFlag = UserInfoActivity.DEFAULT_FLAG;
                DeleteAccountDialog deleteAccountDialog = new DeleteAccountDialog(userInfoActivity);
                deleteAccountDialog.show();
                break;
            }
            case 11: {
                VIPObtainActivity vipObtainActivity = (VIPObtainActivity) target;

                int defaultFlag = VIPObtainActivity.DEFAULT_FLAG;

                // Kind 11: the clicked view's id tells the activity which option to select.
                // selectedOption is then set to 1 after selectOption returns, whichever view was
                // clicked.
                vipObtainActivity.selectOption(view.getId());
                vipObtainActivity.selectedOption = 1;
                break;
            }
            case 12: {
                FloatTimeStatusLayout floatTimeStatusLayout = (FloatTimeStatusLayout) target;

                int idleState = FloatTimeStatusLayout.STATE_IDLE;

                Context context = floatTimeStatusLayout.getContext();
                // Kind 12: starts MainActivity from the floating timer view's context and toasts
                // that the app is opening.
                Intent starter = new Intent(floatTimeStatusLayout.getContext(), MainActivity.class);
                context.startActivity(starter);
                ToastUtils.show("正在打开应用");
                break;
            }
            default: {
                // Any other kind: opens the system accessibility settings, then dismisses the
                // dialog.
                AccessibilityDialog accessibilityDialog = (AccessibilityDialog) target;

                int flag = AccessibilityDialog.DEFAULT_FLAG;
                accessibilityDialog.getContext().startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
                accessibilityDialog.dismiss();
            }
        }
    }

}
