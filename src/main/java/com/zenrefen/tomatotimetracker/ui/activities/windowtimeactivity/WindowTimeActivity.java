/*
 * Drives the timing screen for one plan. onCreate picks the plan by querying the latest one, loads
 * it on a joined worker thread, starts the timing service with it, builds a TimeFrameLayout, and
 * then runs a start action chosen by the plan's company string. The lock modes go through
 * lockPhone, which hands a duration to the accessibility service and records the plan in
 * preferences so the lock is not repeated. onTimeUpdate and onExitWithMessage move their work onto
 * the UI thread. Static fields carry intent values and the last finished pid across instances.
 */
package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.zenrefen.tomatotimetracker.LockAdminReceiver;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.CompletePlan;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.CheckCountingStrongPermissionDialog;
import com.zenrefen.tomatotimetracker.ui.CompanyCheckPermissionDialog2;
import com.zenrefen.tomatotimetracker.ui.TimingBaseActivity;
import com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity.AddPlanMoreActivity;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

import app.helpers.AppPrefs;
import app.helpers.ImmersiveLayoutHelper;
import app.util.ToastUtils;
import app.jalvonix.AccessibilitySettingsDialogListener;
import app.jalvonix.AccessibilitySettingsListener;
import app.jalvonix.LandscapeRunnable;
import app.jalvonix.LoadWindowPlanRunnable;
import app.jalvonix.ShowTimeFrameRunnable;
import app.jalvonix.WhitelistHolder;

import floatwindow.FloatWindowManager;

import java.util.ArrayList;

/**
 * 时间计时主界面活动（或悬浮窗口）
 */
public class WindowTimeActivity extends TimingBaseActivity {

    /**
     * Saved as true in onSaveInstanceState. A recreated activity then keeps its static intent
     * values instead of reading the intent again.
     */
    private static final String KEY_IS_RESTORED = "isRestored";

    // 上次结束计时的计划 pid，从通知进入同一计划时跳回主界面
    public static int lockedPlanPid = -1;

    public FloatWindowManager floatWindowManager;
    public TimeFrameLayout timeFrameLayout;
    public Plan plan;
    /**
     * Joined right after starting in onCreate, so onCreate waits for the latest-plan query.
     */
    public Thread planQueryThread;

    /**
     * flipMode, notifyComeIn and intentPid are static. They are read from the launching intent
     * only on a fresh start and outlive each instance.
     */
    public static boolean flipMode = false;
    public static boolean notifyComeIn = false;
    public static int intentPid = 0;

    @Override
    public final void onExitWithMessage(String message) {

        SharedPreferences sharedPreferences = AppPrefs.prefs;
        sharedPreferences.edit().putLong("last_lock_plan_id", 0L).apply();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(message);
                if (getPlan().isLockMachine()) {
                    FloatWindowManager manager = FloatWindowManager.getInstance();
                    if (manager.removed) {
                        Log.e("FloatWindowManager", "window can not be dismiss cause it has not been added");
                    } else {
                        manager.removed = true;
                    }
                }
                stopService(serviceIntent);
                lockedPlanPid = plan.getPid();
                finish();
            }
        });

    }

    @Override
    public final void onTimeUpdate(long totalTime, boolean isRunning) {

        runOnUiThread(new ShowTimeFrameRunnable(this, isRunning, totalTime));

    }

    @Override
    public final void pauseTicking() {

        getPlan().setPause(true);
        timeFrameLayout.showResumedState();

    }

    @Override
    public final void resumeTicking() {

        getPlan().setPause(false);
        timeFrameLayout.showPausedState();

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A fresh launch has no saved state. A recreated one has isRestored set and keeps the
        // earlier static values.
        if (savedInstanceState == null || !savedInstanceState.getBoolean(KEY_IS_RESTORED, false)) {

            flipMode = getIntent().getBooleanExtra("flip", false);
            intentPid = getIntent().getIntExtra("pid", 0);
            notifyComeIn = getIntent().getBooleanExtra("notify_come_in", false);
            TimingBaseActivity.shortcutId = getIntent().getLongExtra("shortcutmsg", 0L);

        }

        // lockedPlanPid starts at -1, so this matches only after onExitWithMessage has recorded a
        // pid. After finish() this method returns at once.
        if (lockedPlanPid == intentPid) {
            // Opening from a notification for the plan whose timing just ended goes to
            // MainActivity instead. lockedPlanPid resets to -1 so the next launch is not
            // redirected.
            if (notifyComeIn) {
                finish();
                startActivity(new Intent(this, MainActivity.class));
                lockedPlanPid = -1;
                return;
            }
        }

        // If a latest plan exists and its pid differs from the intent's, finishOnConnect is set to
        // true and intentPid switches to that pid. With no plan, intentPid keeps the intent's
        // value.
        planQueryThread = new Thread(new Runnable() {
            @Override
            public void run() {
                AppDatabase appDatabase = AppDatabase.getDatabase(WindowTimeActivity.this);
                final CompletePlan completePlan = appDatabase.getClassificationDao().getLatestPlan();
                if (completePlan != null) {
                    final int newPid = completePlan.getPid();
                    if (newPid != intentPid) {
                        finishOnConnect = true;
                    }
                    intentPid = newPid;
                }
            }
        });

        planQueryThread.start();

        try {
            // An interrupt is ignored, and onCreate goes on with whatever intentPid then holds.
            planQueryThread.join();
        } catch (InterruptedException e) {

        }

        // intent is the same object as serviceIntent, so the plan extra added below travels with
        // the startService call.
        final Intent intent = serviceIntent;

        // getPlan fills plan through the same runnable. The join makes the service intent wait for
        // it.
        Thread thread = new Thread(new LoadWindowPlanRunnable(this));
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        intent.putExtra("plan", plan);
        startService(serviceIntent);

        timeFrameLayout = new TimeFrameLayout(this);

        ImmersiveLayoutHelper.applyImmersiveLayout(this, timeFrameLayout, false);

        Window window = WindowTimeActivity.this.getWindow();
        // On API 23 and up, the status bar gets dark icons over a stable layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        Window window2 = WindowTimeActivity.this.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 26 and up, the navigation bar turns white. On 23 to 25, the flags are reset
            // to 0, which also drops the light status bar flag set just above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window2.setNavigationBarColor(Color.WHITE);
            } else {
                window2.getDecorView().setSystemUiVisibility(0);
            }
        }

        floatWindowManager = FloatWindowManager.getInstance();

        // The start action runs only when plan_running_status is missing or -1, and the plan has a
        // non-empty company and is not paused.
        if (AppPrefs.prefs.getLong("plan_running_status", -1L) == -1L) {
            if (!TextUtils.isEmpty(getPlan().getCompany()) && !getPlan().isPause()) {
                String company = getPlan().getCompany();
                // A value starting with 1 is split on commas: index 1 is the shown app name and
                // index 2 the package to launch. 3 goes to the home screen, 5 polls closeHandler,
                // 6 locks through device admin, and anything else goes to lockPhone.
                if (company.startsWith("1")) {
                    String[] parts = company.split(",");
                    String appName = parts[1];
                    String packageName = parts[2];
                    ToastUtils.showToast("正在启动：" + appName);
                    PackageManager packageManager = getPackageManager();
                    Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
                    if (launchIntent != null) {
                        startActivity(launchIntent);
                        ToastUtils.showToast("时间记录软件已在后台计时，记得回来查看哟");
                    } else {
                        ToastUtils.showToast("启动失败，可能应用已被卸载");
                    }
                } else if (company.equals("3")) {
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startActivity(startMain);
                    ToastUtils.showToast(getPlan().getName() + " 已在计时");
                } else if (company.equals("5")) {
                    // The first check comes 200 ms later. closeHandler keeps re-posting itself
                    // until the service is bound.
                    closeHandler.sendEmptyMessageDelayed(0, 200L);
                } else if (company.equals("6")) {
                    DevicePolicyManager policyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                    ComponentName componentName = new ComponentName(this, LockAdminReceiver.class);
                    boolean active = policyManager.isAdminActive(componentName);
                    // lockNow requires active device admin, so without it the user is asked to
                    // grant admin rights instead.
                    if (active) {
                        policyManager.lockNow();
                        policyManager.lockNow();
                    } else {
                        AddPlanMoreActivity.requestAdminPermission(this);
                    }
                } else {
                    lockPhone();
                }
            }
        }

        // Counting has started: the battery permission guidance shows until one of its buttons
        // marks it shown.
        if (!AppPrefs.prefs.getBoolean("show_once_battery_authorize3", false)) {
            new CheckCountingStrongPermissionDialog(this).show();
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();

        // Syncs the pause flag with the service's static paused value when a service is present,
        // and clears it otherwise.
        getPlan().setPause(timeService != null ? UpdateTimeService.paused : false);

        // Posted so it runs after onRestart returns. For calendar style, portrait is requested and
        // a LandscapeRunnable follows 1200 ms later.
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                TimeFrameLayout timeFrameLayout = WindowTimeActivity.this.timeFrameLayout;
                if (timeFrameLayout != null && timeFrameLayout.calendarStyleHint == true) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    Handler handler = new Handler();
                    handler.postDelayed(new LandscapeRunnable(WindowTimeActivity.this), 1200);
                }

            }
        });

        // Runs on every restart. The last_lock_plan_id check inside lockPhone stops a second lock
        // for the same plan.
        lockPhone();
    }

    @Override
    public final void onResume() {
        // In flip mode, coming back un-pauses the plan. ResumeTimingRunnable runs now if the
        // service is bound, and is queued in pendingTasks otherwise.
        if (flipMode) {
            if (getPlan().isPause()) {
                getPlan().setPause(false);

                Runnable runnable = new ResumeTimingRunnable(this);
                if (serviceBound) {
                    runnable.run();
                } else {
                    pendingTasks.add(runnable);
                }
            }
        }

        if (getPlan().isPause()) {
            timeFrameLayout.showResumedState();
        } else {
            timeFrameLayout.showPausedState();
        }

        super.onResume();
    }

    @Override
    public final Plan getPlan() {
        if (plan == null) {
            Thread thread = new Thread(new LoadWindowPlanRunnable(this));
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return plan;
    }

    /**
     * Handles the two lock modes held in company. A value starting with 2 takes minutes from its
     * second comma field, and 4 takes the plan's minutes; any other value returns without locking.
     * Both modes need the lock-screen permission and an accessibility event, and both skip a plan
     * already recorded in last_lock_plan_id.
     */
    public final void lockPhone() {
        long minutes;
        long timeMillis;
        String company = getPlan().getCompany();
        if (company.startsWith("2")) {
            CompanyCheckPermissionDialog2 dialog = new CompanyCheckPermissionDialog2(this);
            boolean lockScreenReady = dialog.isLockScreenReady();
            if (!lockScreenReady) {
                dialog.show();
                ToastUtils.showToast("锁机服务需要您重新设置权限");
                return;
            } else {

                SharedPreferences sharedPreferences = AppPrefs.prefs;
                long lastLockPlanId = sharedPreferences.getLong("last_lock_plan_id", 0L);
                if (getPlan().getId() == lastLockPlanId) {
                    return;
                }

                boolean eventReceived = WindowAccessibilityService.eventReceived;
                if (!eventReceived) {
                    new AlertDialog.Builder(this).setTitle("无障碍服务").setMessage("时间记录软件的无障碍服务需要由您重新开关一次").setPositiveButton("前往", new AccessibilitySettingsListener(this)).show();
                    return;
                } else {
                    ToastUtils.showToast("正在锁机");
                    SharedPreferences sharedPreferences1 = AppPrefs.prefs;
                    long lockTimeMillis = System.currentTimeMillis();

                    // ExitLockClickListener measures its 5-second unlock window from
                    // lock_phone_start_time.
                    sharedPreferences1.edit().putLong("lock_phone_start_time", lockTimeMillis).apply();

                    // Example: company "2,30" gives 30 minutes, and 60 × 30 × 1000 = 1800000 ms.
                    minutes = Long.parseLong(company.split(",")[1]);
                }
            }
            timeMillis = (60L * minutes * 1000);
        } else if (company.equals("4")) {
            CompanyCheckPermissionDialog2 dialog = new CompanyCheckPermissionDialog2(this);
            boolean lockScreenReady = dialog.isLockScreenReady();
            if (lockScreenReady) {

                SharedPreferences sharedPreferences = AppPrefs.prefs;
                long lastLockPlanId = sharedPreferences.getLong("last_lock_plan_id", 0L);
                if (getPlan().getId() == lastLockPlanId) {
                    return;
                }

                boolean eventReceived = WindowAccessibilityService.eventReceived;
                if (!eventReceived) {
                    new AlertDialog.Builder(this).setTitle("无障碍服务").setMessage("时间记录软件的无障碍服务需要由您重新开关一次").setPositiveButton("前往", new AccessibilitySettingsDialogListener(this)).show();
                    return;
                } else {
                    ToastUtils.showToast("正在锁机");
                    SharedPreferences sharedPreferences1 = AppPrefs.prefs;
                    long currentTime = System.currentTimeMillis();

                    sharedPreferences1.edit().putLong("lock_phone_start_time", currentTime).apply();

                    // Example: 25 minutes × 60000 = 1500000 ms.
                    timeMillis = getPlan().getMinutes() * 60000;
                }
            } else {
                dialog.show();
                ToastUtils.showToast("锁机服务需要您重新设置权限");
                return;
            }
        } else {
            return;
        }
        // The plan id is recorded only after the broadcast. Later calls skip this plan until
        // onExitWithMessage clears it.
        WindowAccessibilityService.sendLockTimeBroadcast(this, timeMillis);

        long planId = getPlan().getId();
        SharedPreferences sharedPreferences2 = AppPrefs.prefs;

        sharedPreferences2.edit().putLong("last_lock_plan_id", planId).apply();
    }

    @Override
    public final void onBackPressed() {

        // While the lock window is shown, back presses are ignored.
        boolean lockWindowShown = WindowAccessibilityService.lockWindowShown;
        if (lockWindowShown) {
            return;
        }

        TimeFrameLayout timeFrameLayout = this.timeFrameLayout;
        if (timeFrameLayout != null) {
            // The layout decides what back does. The default behavior applies only when no layout
            // exists.
            timeFrameLayout.handleBackPress();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Any change to landscape opens the layout's countdown calendar.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            timeFrameLayout.openCountdownCalendar();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(KEY_IS_RESTORED, true);
    }

    // 等待服务绑定后提示计时已开始，并关闭列表中的界面
    public final Handler closeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Until serviceBound is true, the message is re-sent every 200 ms and false is
            // returned. Once bound, each non-null activity in WhitelistHolder.whitelist is
            // finished and the list is cleared.
            if (serviceBound) {
                ToastUtils.showToast(getPlan().getName() + " 已在计时");

                ArrayList<Activity> whitelist = WhitelistHolder.whitelist;
                for (int i = 0, len = whitelist.size(); i < len; ++i) {
                    if (whitelist.get(i) != null) {
                        whitelist.get(i).finish();
                    }
                }
                whitelist.clear();
                return true;
            }

            WindowTimeActivity.this.closeHandler.sendEmptyMessageDelayed(0, 200L);
            return false;
        }
    });
}
