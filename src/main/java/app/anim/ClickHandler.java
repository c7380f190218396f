/*
 * Acts as one shared View.OnClickListener whose action is picked by an int kind fixed at
 * construction, applied to a target object of whatever type that kind expects. Each branch casts
 * target without checking, so pairing a kind with the wrong target type throws ClassCastException
 * only when the view is clicked. Kinds 0 to 24 each go to their own private method, and any other
 * value dismisses target as a Dialog. The actions toggle switches, write preference flags, check
 * form input before storing goals, time locks or plugins, start activities or services, and tear
 * down an overlay.
 */
package app.anim;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import cn.timetr.android.R;

import com.bitvale.switcher.Switcher;
import com.zenrefen.tomatotimetracker.AppKeyInfoActivity;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.PrivacyDialog;
import com.zenrefen.tomatotimetracker.ui.activities.appfilteractivity.AppFilterActivity;
import com.zenrefen.tomatotimetracker.ui.activities.countdowncalendarstyleactivity2.CountdownCalendarStyleActivity2;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.AdjustTitleMarginTask;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.DayUseAppTimeActivity;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.GoalDialog;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.GoalTitlesView;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.HomeFragment;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.ImportPlanLoader;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.ResultDispatchListener;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.SingleCheckFromHourOrTimesView;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.UpdatePlanGoalTask;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;
import com.zenrefen.tomatotimetracker.ui.activities.managelogindevicesactivity.ManageLoginDevicesActivity;
import com.zenrefen.tomatotimetracker.ui.activities.privacy.PrivacyActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.MyCompensationSettingItemLayout;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.VIPActivityUserRecommendActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.AboutUsFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.AddLockTimeActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.ImproveLearningTimeFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.JoinFeedbackGroupFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.TimeLockSaveRestoreUtil;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.VipSettingFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.ChooseLocationActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.impl.AppPlugin;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.impl.SleepPlugin;
import com.zenrefen.tomatotimetracker.ui.activities.userinfoactivity.UserInfoActivity;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.UpdateTimeService;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.WindowTimeActivity;

import app.plugin.ui.AddAppPluginFragment;
import app.plugin.ui.AddMapPluginFragment;
import app.plugin.ui.AddSleepPluginFragment;
import ui.dialog.WarnDialog;
import app.settings.handlers.CompensationLayoutListener;
import app.helpers.AppPrefs;
import plugin.ActivityHolder;
import plugin.PluginStorage;
import app.util.CommonUtils;
import app.util.ToastUtils;
import app.jalvonix.OverlayManager;

import java.util.ArrayList;
import java.util.List;

public final class ClickHandler implements View.OnClickListener {

    /**
     * Chooses the action in onClick; values outside 0 to 24 fall to the default branch.
     */
    public final int kind;
    /**
     * Object the chosen action works on; its runtime type must match what that kind's method casts
     * it to.
     */
    public final Object target;

    /**
     * Nothing is checked here, so a mismatched kind and target surface only at click time.
     */
    public ClickHandler(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Only kinds 0 and 9 read the clicked view; the others act on target alone.
        switch (kind) {
            case KIND_0:
                onClick0(v); break;
            case KIND_1:
                onClick1(); break;
            case KIND_2:
                onClick2(); break;
            case KIND_3:
                onClick3(); break;
            case KIND_4:
                onClick4(); break;
            case KIND_5:
                onClick5(); break;
            case KIND_6:
                onClick6(); break;
            case KIND_7:
                onClick7(); break;
            case KIND_8:
                onClick8(); break;
            case KIND_9:
                onClick9(v); break;
            case KIND_10:
                onClick10(); break;
            case KIND_11:
                onClick11(); break;
            case KIND_12:
                onClick12(); break;
            case KIND_13:
                onClick13(); break;
            case KIND_14:
                onClick14(); break;
            case KIND_15:
                onClick15(); break;
            case KIND_16:
                onClick16(); break;
            case KIND_17:
                onClick17(); break;
            case KIND_18:
                onClick18(); break;
            case KIND_19:
                onClick19(); break;
            case KIND_20:
                onClick20(); break;
            case KIND_21:
                onClick21(); break;
            case KIND_22:
                onClick22(); break;
            case KIND_23:
                onClick23(); break;
            case KIND_24:
                onClick24(); break;
            default:
                // Treats target as a Dialog and dismisses it, the same as kind 24.
                onClickDefault();
                break;
        }
    }

    private void onClick0(View v) {
        Switcher switcher = (Switcher) target;
        // Sets the opposite of the current checked state, so repeated clicks alternate between on
        // and off.
        switcher.setChecked(!switcher.isChecked(), true);
    }
    private void onClick1() {
        AppKeyInfoActivity activity = (AppKeyInfoActivity) target;
        // Asks for external storage write permission; the outcome goes to a
        // BackupPermissionListener bound to the same activity.
        activity.requestPermission("android.permission.WRITE_EXTERNAL_STORAGE",
            new AppKeyInfoActivity.BackupPermissionListener(activity));
    }
    private void onClick2() {
        Dialog dialog = (Dialog) target;
        // The flag is stored before the dialog closes; apply() writes to disk asynchronously, so
        // the dismiss is not held up.
        AppPrefs.prefs.edit().putBoolean("show_once_battery_authorize3", true).apply();
        dialog.dismiss();
    }
    private void onClick3() {
        PrivacyDialog dialog = (PrivacyDialog) target;
        PrivacyDialog.PrivacyListener listener = dialog.listener;
        // Only a MainActivity.PrivacyCallback is accepted here; a null listener makes the
        // click do nothing.
        if (listener != null) {
            ((MainActivity.PrivacyCallback) listener).activity.finish();
        }
    }
    private void onClick4() {
        CountdownCalendarStyleActivity2 activity = (CountdownCalendarStyleActivity2) target;
        // The flag is flipped first so that updatePlayIcon and the branch below both see the new
        // state.
        activity.running = !activity.running;
        activity.updatePlayIcon();
        if (activity.running) {
            UpdateTimeService service = activity.updateTimeService;
            // With no service, only the flag and icon change and no timing is resumed.
            if (service != null) {
                service.resumeTiming();
            }
        } else {
            UpdateTimeService service = activity.updateTimeService;
            // Same null guard as above, here for pausing.
            if (service != null) {
                service.pauseTiming();
            }
        }
    }
    private void onClick5() {
        DayUseAppTimeActivity activity = (DayUseAppTimeActivity) target;
        // Moves the shown range one day ahead. If endTime is the last moment of day D, adding 12
        // hours lands near midday of D+1, so startOfDay and endOfDay give D+1's bounds. The
        // 12-hour margin keeps that instant inside D+1 even on a day an hour shorter or longer.
        // Both lines read the old endTime, because startTime is assigned first and endTime is
        // overwritten only on the next line.
        activity.startTime = CommonUtils.startOfDay(
            activity.endTime + 1000L * 60L * 60 * 12);
        activity.endTime = CommonUtils.endOfDay(
            activity.endTime + 1000L * 60L * 60 * 12);
        // Usage is reloaded for the new bounds before the date label is refreshed.
        activity.loadUsage(activity.startTime, activity.endTime);
        activity.updateDateText();
    }
    private void onClick6() {
        GoalDialog dialog = (GoalDialog) target;
        // Defaults that both branches below overwrite before use.
        String goal = "1";
        String goalBasisUnit = "t";
        // Title 0 builds a fixed goal, and any other title builds a cycle goal from work and rest
        // day counts.
        if (dialog.titlesView.getChecked() == 0) {
            // An empty field stops the save, sets a hint asking for a value and shows a toast with
            // the same text.
            if (TextUtils.isEmpty(dialog.firstEdit.getText().toString())) {
                dialog.firstEdit.setHint("请输入值");
                ToastUtils.showToast("请输入值");
                return;
            }
            String unit = "h";
            // Unit option 1 gives "t" and any other option keeps "h".
            if (dialog.firstUnitView.getChecked() == 1) {
                unit = "t";
            }
            // The amount comes from firstGoalSeconds, not from the text checked above. For
            // example, 3600 seconds with unit "h" gives "1,3600,h".
            goal = "1," + dialog.firstGoalSeconds + "," + unit;
        } else {
            if (TextUtils.isEmpty(dialog.secondEdit.getText().toString())) {
                dialog.secondEdit.setHint("请输入值");
                ToastUtils.showToast("请输入值");
                return;
            }
            String unit = "h";
            if (dialog.secondUnitView.getChecked() == 1) {
                unit = "t";
            }
            // Only this branch uses goalBasisUnit; the fixed-goal branch leaves it at its default.
            goalBasisUnit = unit;
            String workS = dialog.workDayEdit.getText().toString();
            String restS = dialog.restDayEdit.getText().toString();
            // A work day count that is not an integer, or is below 1, becomes "1". A valid entry
            // keeps its original text.
            try {
                int work = Integer.parseInt(workS);
                if (work < 1) workS = "1";
            } catch (Exception e) {
                workS = "1";
            }
            // The rest day count is not parsed, only defaulted to "0" when empty, so any non-empty
            // text passes through as typed.
            if (TextUtils.isEmpty(restS)) {
                restS = "0";
            }
            // For example, start date S, 5 work days, 2 rest days, 7200 seconds and unit "h" give
            // "2,S,5,2,7200,h".
            goal = "2," + dialog.startDate + ","
                + workS + "," + restS
                + "," + dialog.secondGoalSeconds
                + "," + goalBasisUnit;
        }
        // The goal is written on a background thread, while the next line updates the in-memory
        // plan at once, possibly before that write finishes.
        new Thread(
            new UpdatePlanGoalTask(dialog, goal)
        ).start();
        dialog.plan.setGoal(goal);
        // UpdatePlanGoalTask closes the dialog, whose closing reloads the list, once the goal is stored.
    }
    private void onClick7() {
        GoalTitlesView view = (GoalTitlesView) target;
        // Returns early when title 0 is already checked, so colors and the listener are not
        // reapplied.
        if (view.checked == 0) return;
        view.checked = 0;
        view.goalText.setTextColor(Color.BLACK);
        // post() queues the margin adjustment on the view's message queue, so it runs after this
        // click handler returns.
        view.goalText.post(new AdjustTitleMarginTask(view, view.goalText));
        view.cycleGoalText.setTextColor(Color.parseColor("#9CA5AE"));
        if (view.checkChangeListener != null) {
            // Here checked is always 0, so the first view becomes visible and the second is
            // hidden.
            int checked = view.checked;
            // Assumes the registered listener is a ResultDispatchListener and casts it without a
            // check.
            ResultDispatchListener listener = (ResultDispatchListener) view.checkChangeListener;
            View firstView = (View) listener.firstView;
            View secondView = (View) listener.secondView;
            // only the view of the checked title stays visible
            firstView.setVisibility(checked == 0 ? View.VISIBLE : View.GONE);
            secondView.setVisibility(checked != 1 ? View.GONE : View.VISIBLE);
        }
    }
    private void onClick8() {
        HomeFragment fragment = (HomeFragment) target;
        // Loads the imported plans off the UI thread.
        new Thread(new ImportPlanLoader(fragment)).start();
    }
    private void onClick9(View sv) {
        Plan plan = (Plan) target;
        // The target here is the plan, so the clicked view supplies the context. The timing
        // service is stopped before WindowTimeActivity opens with the plan's id under "pid".
        sv.getContext().stopService(new Intent(sv.getContext(), UpdateTimeService.class));
        Intent intent = new Intent(sv.getContext(), WindowTimeActivity.class);
        intent.putExtra("pid", plan.getPid());
        sv.getContext().startActivity(intent);
    }
    private void onClick10() {
        SingleCheckFromHourOrTimesView view = (SingleCheckFromHourOrTimesView) target;
        // Styling is applied before the early return below, so the hours option is restyled even
        // when it is already checked.
        view.hoursText.setTextColor(Color.BLACK);
        view.hoursText.setBackgroundResource(R.drawable.shape_hours_or_times);
        view.timesText.setTextColor(Color.parseColor("#6B6B6B"));
        view.timesText.setBackgroundDrawable(null);
        // The listener fires only when the selection actually changes to hours.
        if (view.checked == 0) return;
        view.checked = 0;
        if (view.listener != null) {
            view.listener.onChanged();
        }
    }
    private void onClick11() {
        MyCompensationSettingItemLayout layout = (MyCompensationSettingItemLayout) target;

        // The confirmation dialog asks whether to close and hide this item.
        WarnDialog dialog = new WarnDialog(layout.getContext(), "是要关闭隐藏此项吗？");
        dialog.okButton.setText("是的");
        View.OnClickListener onClickListener = new CompensationLayoutListener(layout);
        // The OK button runs the compensation listener and then closes the dialog; this method
        // sets no other button behaviour.
        dialog.okButton.setOnClickListener(v -> {
            onClickListener.onClick(v);
            dialog.dismiss();
        });
        dialog.show();
    }
    private void onClick12() {
        AddLockTimeActivity activity = (AddLockTimeActivity) target;
        // -1 marks a time not chosen yet. Start is checked before end, so if neither is set only
        // the missing start time is reported.
        if (activity.startTimeMillis == -1) {
            ToastUtils.showToast("您需要选择开始时间");
            return;
        }
        if (activity.endTimeMillis == -1) {
            ToastUtils.showToast("您需要选择结束时间");
            return;
        }
        // The lock is saved only when refreshLockHint returns true; otherwise a toast says it
        // cannot be added.
        boolean changed = activity.refreshLockHint();
        if (changed) {
            TimeLockSaveRestoreUtil.TimeLock timeLock = new TimeLockSaveRestoreUtil.TimeLock(activity.startTimeMillis, activity.endTimeMillis);
            List<TimeLockSaveRestoreUtil.TimeLock> timeLocks = TimeLockSaveRestoreUtil.loadTimeLocks();
            // A null load counts as an empty list. The new lock is appended and the whole list is
            // saved back.
            if (timeLocks == null) {
                timeLocks = new ArrayList<>();
            }
            timeLocks.add(timeLock);
            TimeLockSaveRestoreUtil.saveTimeLocks(timeLocks);
            // The activity closes only after the save call.
            activity.finish();
        } else {
            ToastUtils.showToast("无法添加");
        }
    }
    private void onClick13() {
        AboutUsFragment fragment = (AboutUsFragment) target;
        // Opens the privacy page from the about fragment.
        fragment.startActivity(new Intent(fragment.getContext(), PrivacyActivity.class));
    }
    private void onClick14() {
        ImproveLearningTimeFragment fragment = (ImproveLearningTimeFragment) target;
        // Opens the app filter screen.
        fragment.startActivity(new Intent(fragment.getContext(), AppFilterActivity.class));
    }
    private void onClick15() {
        JoinFeedbackGroupFragment fragment = (JoinFeedbackGroupFragment) target;
        ClipboardManager clipboardManager = (ClipboardManager) fragment.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies a fixed text under the label "ui", then shows a success toast saying it was
        // copied.
        ClipData clipData = ClipData.newPlainText("ui", "123456789");
        clipboardManager.setPrimaryClip(clipData);
        ToastUtils.showSuccessToast("已复制");
    }
    private void onClick16() {
        VipSettingFragment fragment = (VipSettingFragment) target;
        // Opens the VIP user recommendation screen.
        fragment.startActivity(new Intent(fragment.getContext(), VIPActivityUserRecommendActivity.class));
    }
    private void onClick17() {
        ActivityHolder activityHolder = (ActivityHolder) target;
        // Closes the target holder.
        activityHolder.dismiss();
    }
    private void onClick18() {
        AddAppPluginFragment fragment = (AddAppPluginFragment) target;
        // The plan is checked before the app, so when both are missing only the plan is reported.
        if (fragment.selectedPlan == null) {
            ToastUtils.showToast("您需要选择计划");
        } else {
            if (TextUtils.isEmpty(fragment.packageName)) {
                ToastUtils.showToast("您需要选择应用");
            } else {
                // Stores an app plugin pairing the plan id with the chosen package, then closes
                // the host activity.
                PluginStorage.addPlugin(
                    new AppPlugin(fragment.selectedPlan.getPid(), fragment.packageName)
                );
                fragment.getActivity().finish();
            }
        }
    }
    private void onClick19() {
        AddMapPluginFragment fragment = (AddMapPluginFragment) target;
        // Cleared before the picker starts, so it is already false when the result for request
        // code 95 comes back.
        fragment.selectingStart = false;
        // 95: request code for choosing a location
        fragment.startActivityForResult(
            new Intent(fragment.getContext(),
                ChooseLocationActivity.class),
            95);
    }
    private void onClick20() {
        AddSleepPluginFragment fragment = (AddSleepPluginFragment) target;
        // Only a plan is needed here; once one is chosen, a sleep plugin for its id is stored and
        // the host activity closes.
        if (fragment.selectedPlan == null) {
            ToastUtils.showToast("您需要选择计划");
        } else {
            PluginStorage.addPlugin(
                new SleepPlugin(fragment.selectedPlan.getPid())
            );
            fragment.getActivity().finish();
        }
    }
    private void onClick21() {
        UserInfoActivity activity = (UserInfoActivity) target;
        // Opens the login device management screen.
        activity.startActivity(new Intent(activity, ManageLoginDevicesActivity.class));
    }
    private void onClick22() {
        Context context = (Context) target;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // FLAG_ACTIVITY_NEW_TASK lets the home screen start from a context that may not be an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(intent);
        // The overlay flag is cleared even when no overlay view exists.
        OverlayManager.overlayEnabled = false;
        if (OverlayManager.overlayLayout != null) {
            // The view is removed synchronously and the reference is nulled, so a second click
            // skips the removal.
            OverlayManager.windowManager.removeViewImmediate(OverlayManager.overlayLayout);
            OverlayManager.overlayLayout = null;
        }
    }
    private void onClick23() {
        Dialog dialog = (Dialog) target;
        // Stores false for this flag, closes the dialog and notes that the download is also
        // reachable from the About Us page.
        AppPrefs.prefs.edit().putBoolean("show_new_name_dialog3", false).apply();
        dialog.dismiss();
        ToastUtils.showToast("关于我们页面也可以访问下载");
    }
    private void onClick24() {
        Dialog dialog = (Dialog) target;
        // Kind 24 behaves exactly like the default branch.
        dialog.dismiss();
    }
    private void onClickDefault() {
        Dialog dialog = (Dialog) target;
        dialog.dismiss();
    }

    /**
     * Each constant equals its own number, so a kind passed to the constructor matches directly by
     * value.
     */
    private static final int KIND_0 = 0;
    private static final int KIND_1 = 1;
    private static final int KIND_2 = 2;
    private static final int KIND_3 = 3;
    private static final int KIND_4 = 4;
    private static final int KIND_5 = 5;
    private static final int KIND_6 = 6;
    private static final int KIND_7 = 7;
    private static final int KIND_8 = 8;
    private static final int KIND_9 = 9;
    private static final int KIND_10 = 10;
    private static final int KIND_11 = 11;
    private static final int KIND_12 = 12;
    private static final int KIND_13 = 13;
    private static final int KIND_14 = 14;
    private static final int KIND_15 = 15;
    private static final int KIND_16 = 16;
    private static final int KIND_17 = 17;
    private static final int KIND_18 = 18;
    private static final int KIND_19 = 19;
    private static final int KIND_20 = 20;
    private static final int KIND_21 = 21;
    private static final int KIND_22 = 22;
    private static final int KIND_23 = 23;
    private static final int KIND_24 = 24;
}
