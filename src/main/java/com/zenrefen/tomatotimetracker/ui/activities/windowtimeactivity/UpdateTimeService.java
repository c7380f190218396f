/*
 * Runs a plan's timer as a bound service. onBind reads the Plan from the intent, sets up the DAOs,
 * runs the start work, posts an ongoing notification and starts a 250 ms ticker on a single-thread
 * scheduler. Each tick derives elapsed from baseTime and pushes it to the bound TimerListener and
 * to the notification. For countdown plans (type not 0), the tick ends the plan once
 * durationMillis has passed. Pause, continue and complete come from the bound client or from
 * notification buttons through onStartCommand. The timerIdle and paused flags are public and
 * static, and elapsed and baseTime are changed under the service's monitor.
 */
package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.app.NotificationCompat;

import channel.ChannelConfigurator;
import channel.TimingChannelFactory;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.NotificationHelper;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.CompletePlan;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.TimingBaseActivity;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingsActivity;

import app.jalvonix.EndPlanRunnable;
import app.jalvonix.PausePlanRunnable;
import app.jalvonix.PlanStartRunnable;
import app.jalvonix.SavePlanRunnable;

import app.helpers.AppPrefs;
import app.helpers.SoundPlayer;

import app.util.CommonUtils;

import app.classification.CompletePlanDao;
import app.classification.PlanDao;

import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;


public class UpdateTimeService extends Service {
    /**
     * Callbacks to the bound client: onTimeUpdate gets elapsed ms with isTiming true for count-up
     * plans, or remaining ms with false for countdowns.
     */
    public interface TimerListener {
        void onExitWithMessage(String message);

        void onTimeUpdate(long millisecond, boolean isTiming);

        void pauseTicking();

        void resumeTicking();
    }

    /**
     * Returned from onBind so a client in the same process can call this service's methods
     * directly.
     */
    public final class LocalBinder extends Binder {
        public UpdateTimeService getService() {
            return UpdateTimeService.this;
        }
    }

    public final class CpidChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // -1 marks a missing extra. The id is swapped only when both extras are present and
            // the current record still has the old id, so broadcasts about other records change
            // nothing.
            long oldCPID = intent.getLongExtra("oldCPID", -1);
            long newCPID = intent.getLongExtra("newCPID", -1);
            if (oldCPID != -1 && newCPID != -1) {
                if (completePlan.getCpid() == oldCPID) {
                    completePlan.setCpid(newCPID);
                }
            }
        }
    }

    /**
     * Goes false once a plan starts in onBind, and back to true whenever the scheduler stops or a
     * countdown finishes.
     */
    public static volatile boolean timerIdle = true;
    /**
     * While true, the ticker keeps elapsed frozen at pauseTime minus beginTime.
     */
    public static volatile boolean paused = false;
    public long elapsed;
    public long startTime;
    /**
     * Start time moved forward by any paused span, so elapsed is always now minus baseTime.
     */
    public long baseTime;
    /**
     * Countdown length: plan minutes times 60000, so 25 minutes gives 1,500,000.
     */
    public int durationMillis;
    public PendingIntent completeIntent;
    public PendingIntent continueIntent;
    public PendingIntent pauseIntent;
    public PendingIntent refreshIntent;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    public ScheduledExecutorService scheduler;
    public NotificationCompat.Action pauseAction;
    public NotificationCompat.Action continueAction;
    public NotificationCompat.Action completeAction;
    public NotificationCompat.Action refreshAction;

    public final LocalBinder binder = new LocalBinder();
    public Plan plan;
    public CompletePlan completePlan;

    /**
     * Holds the PlanDao from getPlanDao(); it is used for the stored pause flag and for the
     * per-plan vibrate and bell values.
     */
    public PlanDao completePlanDao;
    public CompletePlanDao recordDao;
    public TimerListener listener;

    public AlarmManager alarmManager;
    /**
     * Cleared in stopTiming and onDestroy so that later display refreshes stop reposting
     * notification 2 once it has been removed.
     */
    public boolean notificationsEnabled = true;
    public boolean showWaterLogo;
    /**
     * Last state returned by showWaterLogo; the ticker calls it again only when this disagrees
     * with paused.
     */
    public boolean logoVisible;
    /**
     * Read when the instance is created, and read again by the ticker when the settings flag is
     * set.
     */
    public int restTimeCount = AppPrefs.defaultPrefs.getInt("rest_time_count", 30);

    public boolean hintShown = false;

    /**
     * Count of sleep-hint alarms; cancelSleepHintAlarm lowers it and only logs when it is already
     * 0.
     */
    public int sleepHintAlarmCount = 0;
    public PendingIntent sleepHintIntent;
    public boolean sleepHintPending = false;

    //cpid改变广播接收器
    public final CpidChangeReceiver cpidReceiver = new CpidChangeReceiver();

    @Override
    public final void onCreate() {
        // Registers with the local broadcast manager only, so it receives cpid changes sent within
        // this app process; onDestroy unregisters it.
        super.onCreate();
        // 注册广播接收器
        LocalBroadcastManager localBroadcaster = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenrefen.tomatotimetracker.changed.completeplan.cpid");
        localBroadcaster.registerReceiver(cpidReceiver, filter);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        Log.e("TAG", "onBind");
        // The Plan arrives as a Serializable extra; the rest of onBind reads its minutes, pid,
        // name and pause flag.
        plan = (Plan) intent.getSerializableExtra("plan");
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // A bind carrying a plan, or any leftover scheduler, shuts down the old ticker before a
        // new scheduler is created below.
        if (plan != null || scheduler != null) {
            stopScheduler();
        }
        paused = false;

        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        scheduler = Executors.newSingleThreadScheduledExecutor();

        completePlanDao = AppDatabase.getDatabase(this).getPlanDao();
        recordDao = AppDatabase.getDatabase(this).getClassificationDao();

        // The start work runs on its own thread, but join makes onBind wait. Anything it writes to
        // this service is therefore in place before durationMillis, the alarm and the first tick
        // read it.
        Thread thread = new Thread(new PlanStartRunnable(this));
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        timerIdle = false;
        // A 25-minute plan gives 25 * 60000 = 1,500,000 ms.
        durationMillis = plan.getMinutes() * 60000;
        scheduleAlarm();

        SharedPreferences mainPrefs = AppPrefs.mainPrefs;
        int sdkInt = Build.VERSION.SDK_INT;
        boolean areNotificationsEnabled;
        // areNotificationsEnabled exists from API 24, and older systems count as enabled. When
        // disabled, no channel, actions or foreground notification are made, and ticks update only
        // the listener.
        if (sdkInt >= Build.VERSION_CODES.N) {
            areNotificationsEnabled = ((NotificationManager) App.appContext.getSystemService(NOTIFICATION_SERVICE))
                    .areNotificationsEnabled();
        } else {
            areNotificationsEnabled = true;
        }
        notificationsEnabled = areNotificationsEnabled;
        if (notificationsEnabled) {
            // Channels are required from API 26; the timing channel gets its badge turned off
            // before it is registered.
            if (sdkInt >= Build.VERSION_CODES.O) {
                NotificationChannel channel = TimingChannelFactory.createChannel();
                channel.setShowBadge(false);
                notificationManager.createNotificationChannel(channel);
            }
            Intent intent2 = new Intent(this, WindowTimeActivity.class);
            intent2.putExtra("pid", plan.getPid());

            //点击通知的操作
            intent2.putExtra("notify_come_in", true);
            // Builds the back stack from WindowTimeActivity's parent activities, so Back after
            // tapping the notification goes through them.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntentWithParentStack(intent2);
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent i1 = new Intent(this, UpdateTimeService.class);
            i1.putExtra("action", "pause");

            //assign a unique uri data to the intent, this will result in a new PendingIntent assigned. otherwise,the previous intent is reused and data are never updated
            i1.setData(Uri.parse("1"));
            // Only the pause intent uses FLAG_CANCEL_CURRENT; the other three pass 0, so an
            // existing matching PendingIntent is reused.
            pauseIntent = PendingIntent.getService(this, 0,
                    i1, PendingIntent.FLAG_CANCEL_CURRENT);

            Intent i2 = new Intent(this, UpdateTimeService.class);
            i2.putExtra("action", "continue");

            i2.setData(Uri.parse("2"));
            continueIntent = PendingIntent.getService(this, 0,
                    i2, 0);

            Intent i3 = new Intent(this, UpdateTimeService.class);
            i3.putExtra("action", "complete");

            i3.setData(Uri.parse("3"));
            completeIntent = PendingIntent.getService(this, 0,
                    i3, 0);

            Intent i4 = new Intent(this, UpdateTimeService.class);
            // No case in onStartCommand handles "refresh", so tapping it only re-reads the
            // water-logo preference.
            i4.putExtra("action", "refresh");

            i4.setData(Uri.parse("4"));
            refreshIntent = PendingIntent.getService(this, 0,
                    i4, 0);

            pauseAction = new NotificationCompat.Action(0, "暂停", pauseIntent);
            refreshAction = new NotificationCompat.Action(0, "刷新", refreshIntent);
            continueAction = new NotificationCompat.Action(0, "继续", continueIntent);
            completeAction = new NotificationCompat.Action(0, "结束", completeIntent);

            notificationBuilder = new NotificationCompat.Builder(this, "timing_notification")
                    .setContentTitle(plan.getName())
                    .setContentText("正在计时")
                    .setWhen(startTime)
                    .setSmallIcon(R.drawable.ic_notification2)
                    .setContentIntent(pendingIntent);
            notificationBuilder.setPriority(1);
            notificationBuilder.setGroupAlertBehavior(2);
            // The first pair of buttons follows the stored pause flag; pauseTiming and
            // resumeTiming later swap the pairs.
            if (!plan.isPause()) {
                notificationBuilder.addAction(pauseAction);

                notificationBuilder.addAction(refreshAction);
            } else {
                notificationBuilder.addAction(continueAction);

                notificationBuilder.addAction(completeAction);
            }
            notificationBuilder.setPriority(1);
            Notification notification = notificationBuilder.build();
            // 常驻通知，不可清除
            notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE;
            // Id 2 is the ongoing timer notification, and stopTiming and onDestroy cancel that
            // same id. The countdown-complete notice uses id 1.
            startForeground(2, notification);
        }
        // With zero initial delay the first tick runs at once, then each tick starts 250 ms after
        // the last one ends. The strict 1000 ms check then refreshes the display about every 1.25
        // s.
        scheduler.scheduleWithFixedDelay(ticker, 0, 250, TimeUnit.MILLISECONDS);
        return binder;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("TAG", "onStartCommand");
        showWaterLogo = AppPrefs.defaultPrefs.getBoolean("show_timing_water_logo", false);
        // A sticky restart delivers a null intent; nothing is done and the service stays sticky.
        if (intent == null) return START_STICKY;
        String action = intent.getStringExtra("action");
        // The action extra comes from the notification PendingIntents built in onBind; "refresh"
        // and unknown values have no effect here.
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "pause":
                    pauseTiming();
                    break;
                case "continue":
                    resumeTiming();
                    break;
                case "complete":
                    // false sends this end through the under-5-second check in stopTiming.
                    stopTiming(false);
                    break;
            }
        }
        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        Log.e("TAG", "onDestroy");
        // 取消广播接收器的注册
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cpidReceiver);
        // Cleared first so that display refreshes stop reposting notification 2 once it is
        // cancelled.
        notificationsEnabled = false;
        stopForeground(true);
        try {
            // notificationManager is set only in onBind, so without a bind this throws and the
            // exception is ignored.
            notificationManager.cancel(2);
        } catch (Exception ignored) {
        }
        stopScheduler();
        cancelSleepHintAlarm();
        super.onDestroy();
    }

    /**
     * Time of the ticker's last refreshDisplay call, which keeps refreshes at most one per second.
     */
    public long lastRefreshTime = 0;

    /**
     * Runs on the scheduler thread, so listener callbacks and showWaterLogo are called from there,
     * not from the main thread.
     */
    public final TimerTask ticker = new TimerTask() {
        @Override
        public final void run() {
            long now = System.currentTimeMillis();
            synchronized (UpdateTimeService.this) {
                // baseTime is re-anchored on each paused tick. Begun at 1,000 and paused at 61,000
                // keeps elapsed at 60,000 however long the pause lasts.
                if (paused) {
                    baseTime = (now - (completePlan.getPauseTime() - completePlan.getBeginTime()));
                }
                elapsed = now - baseTime;
            }

            // 倒计时结束
            if (plan.getType() != 0) {
                // Only countdown plans end here; count-up plans (type 0) run until stopped.
                if (elapsed >= durationMillis) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel notificationChannel = NotificationHelper.createCompleteNotificationChannel();
                        ChannelConfigurator.configure(notificationChannel);

                        // Registering a channel id that already exists is allowed, so doing this
                        // on every finish is harmless.
                        notificationManager.createNotificationChannel(notificationChannel);
                    }
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                            UpdateTimeService.this, "complete_notification"
                    )
                            .setSmallIcon(R.drawable.ic_notification2)
                            .setAutoCancel(true)
                            .setContentIntent(PendingIntent.getActivity(
                                    UpdateTimeService.this, 0,
                                    new Intent(UpdateTimeService.this, MainActivity.class), 0))
                            .setContentTitle(plan.getName() + "，计时结束");
                    notificationBuilder.setPriority(1);
                    Notification notification = notificationBuilder.build();
                    // Id 1 keeps this notice apart from notification 2, which stopTiming removes
                    // just after.
                    notificationManager.notify(1, notification);

                    //震动和响铃提示
                    int vibrateValue = completePlanDao.getPlanCountOf(plan.getPid());
                    boolean vibrateHint;
                    if (vibrateValue == -1) {
                        vibrateHint = AppPrefs.defaultPrefs.getBoolean("vibrate_hint", true);
                    } else {
                        vibrateHint = vibrateValue != 0;
                    }
                    if (vibrateHint) {
                        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                        // Starts at once, vibrates 500 ms, pauses 500 ms, then vibrates 500 ms
                        // again; -1 means no repeat.
                        vibrator.vibrate(new long[]{0, 500, 500, 500}, -1);
                    }
                    int bellValue = completePlanDao.getCompletedCount(plan.getPid());
                    boolean bellHint;
                    if (bellValue == -1) {
                        bellHint = AppPrefs.defaultPrefs.getBoolean("vibrate_hint", true);
                    } else {
                        bellHint = bellValue != 0;
                    }
                    if (bellHint) {
                        SoundPlayer.playSoundWithFocus(UpdateTimeService.this, R.raw.hint);
                    }

                    // true skips the under-5-second discard. stopTiming also shuts down the
                    // scheduler this tick runs on, then timerIdle is set again.
                    stopTiming(true);
                    timerIdle = true;
                }
            }
            if (now - lastRefreshTime > 1000) {
                refreshDisplay();
                lastRefreshTime = now;
            }

            // Re-reads rest_time_count and clears the flag, so the next tick does not read it
            // again until the flag is set anew.
            if (SettingsActivity.SettingsFragment.unusedFlag) {
                restTimeCount = AppPrefs.defaultPrefs.getInt("rest_time_count", 30);
                SettingsActivity.SettingsFragment.unusedFlag = false;
            }

            // ★★★ 控制水印显示 ★★★
            if (!paused && showWaterLogo && !logoVisible) {
                try {
                    // The cast needs the listener to be a TimingBaseActivity. A null listener or
                    // another type throws and is logged, leaving logoVisible as it was so the next
                    // tick tries again.
                    logoVisible = ((TimingBaseActivity) listener).showWaterLogo(true);
                } catch (Exception e) {
                    Log.e("TAG", "exception:" + e);
                }
            }
            // Hides the logo once when paused, using the same tracking of logoVisible.
            if (paused && showWaterLogo && logoVisible) {
                try {
                    logoVisible = ((TimingBaseActivity) listener).showWaterLogo(false);
                } catch (Exception e) {
                    Log.e("TAG", "exception:" + e);
                }
            }
        }
    };

    public final void stopScheduler() {
        // Sets timerIdle even when no live scheduler exists. shutdownNow interrupts a running tick
        // and stops later ones, and a shut-down executor cannot restart, so onBind creates a new
        // one.
        timerIdle = true;
        ExecutorService executor = scheduler;
        if (executor != null && !executor.isShutdown()) {
            scheduler.shutdownNow();
        }
    }

    public final void updateNotification(long millisecond) {
        // Reuses the builder from onBind, keeping its title, tap intent and current buttons;
        // notifying id 2 again replaces the shown notification in place.
        String str = paused ? ("已暂停计时  " + CommonUtils.formatClock(millisecond)) : ("正在计时  " + CommonUtils.formatClock(millisecond));
        notificationBuilder.setContentText(str);
        notificationManager.notify(2, notificationBuilder.build());
    }

    public final void pauseTiming() {
        // Pause state and time are recorded before EndPlanRunnable runs, so it sees pause set and
        // pauseTime filled; the stored running status is then set to -1.
        completePlan.setPause(true);
        completePlan.setPauseTime(System.currentTimeMillis());
        paused = true;

        // join makes each step finish before the next and blocks the caller, which is the main
        // thread when reached through onStartCommand.
        Thread thread = new Thread(new EndPlanRunnable(this));
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        setPausedInDb(true);

        AppPrefs.setPlanRunningStatus(-1L);

        if (listener != null) {
            TimerListener t = listener;
            t.pauseTicking();
        }

        if (notificationsEnabled) {
            // 暂停后通知显示“继续”和“结束”按钮
            NotificationCompat.Action[] actions = {this.continueAction, this.completeAction};
            notificationBuilder.clearActions();
            for (NotificationCompat.Action action : actions) {
                if (action != null) {
                    notificationBuilder.addAction(action);
                }
            }
            // Reposts notification 2 so the new buttons appear without waiting for a tick.
            refreshDisplay();
        }

        cancelSleepHintAlarm();
    }

    public final void resumeTiming() {
        synchronized (this) {
            completePlan.setPause(false);
            // Moves baseTime past the paused span. Begun at 1,000, paused at 61,000 and resumed at
            // 200,000 gives baseTime 140,000, so elapsed resumes at 60,000. Doing this under the
            // monitor keeps the ticker from pairing an old baseTime with paused false.
            baseTime = System.currentTimeMillis() - (completePlan.getPauseTime() - completePlan.getBeginTime());
            // beginTime takes the shifted base and pauseTime becomes 0, which stopTiming reads as
            // not paused.
            completePlan.setBeginTime(baseTime);
            completePlan.setPauseTime(0L);
            paused = false;
        }

        Thread thread = new Thread(new EndPlanRunnable(this));
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        setPausedInDb(false);

        // The running status holds the record's cpid while timing and -1 otherwise.
        AppPrefs.setPlanRunningStatus(completePlan.getCpid());

        if (listener != null) {
            TimerListener t = listener;
            t.resumeTicking();
        }

        if (notificationsEnabled) {
            // 继续后通知显示“暂停”和“刷新”按钮
            NotificationCompat.Action[] actions = {this.pauseAction, this.refreshAction};
            notificationBuilder.clearActions();
            for (NotificationCompat.Action action : actions) {
                if (action != null) {
                    notificationBuilder.addAction(action);
                }
            }
            refreshDisplay();
        }

        // The sleep-hint task runs without join, and the countdown wake alarm is set again from
        // the remaining time.
        new Thread(new SleepHintAlarmTask(this)).start();

        scheduleAlarm();
    }

    public final void scheduleAlarm() {
        // Only running countdowns get an alarm. 25 minutes with 10 elapsed fires 1,500,000 -
        // 600,000 = 900,000 ms from now.
        if (plan.getType() != 0 && !paused) {
            elapsed = System.currentTimeMillis() - baseTime;
            long triggerAtMillis = System.currentTimeMillis() + durationMillis - elapsed;
            AlarmManager systemAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(this, WakeReceiver.class);
            // The same intent and request code 0 each time give the same PendingIntent, so a newer
            // alarm replaces the earlier one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The exact, allow-while-idle alarm from API 23 still fires in Doze and reaches
                // WakeReceiver to light the screen.
                systemAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
            } else {
                systemAlarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
            }
        }
    }

    public final void refreshDisplay() {
        // Count-up plans report elapsed. Countdowns report the remainder, such as 1,500,000 -
        // 400,000 = 1,100,000. The listener is updated even when notifications are off.
        if (plan.getType() == 0) {
            if (listener != null) {
                listener.onTimeUpdate(elapsed, true);
            }
            if (!notificationsEnabled) return;
            updateNotification(elapsed);
        } else {
            if (listener != null) {
                listener.onTimeUpdate(durationMillis - elapsed, false);
            }
            if (!notificationsEnabled) return;
            updateNotification(durationMillis - elapsed);
        }
    }

    public final void cancelSleepHintAlarm() {
        // Cancels only when the count is above 0 and an intent exists; a count of 0 just logs.
        if (sleepHintAlarmCount == 0) {
            Log.e("TAG", "cancelAlarmRegularPlaySleepHint sleepHintAlarmCount异常，请排查" + sleepHintAlarmCount);
        } else {
            if (sleepHintIntent != null) {
                alarmManager.cancel(sleepHintIntent);
                sleepHintAlarmCount--;
            }
        }
    }

    public final void setPausedInDb(boolean isPause) {
        // Writes the plan's pause flag on a worker thread and joins it, so the caller continues
        // once the write has run; an interrupt is printed and the wait ends early.
        Thread thread = new Thread(new Runnable() {
            @Override
            public final void run() {
                completePlanDao.setPaused(plan.getPid(), isPause);
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the ongoing notification and the stored pause flag first, then either discards or
     * saves the record. It then shuts down the ticker, passes a message to the listener and stops
     * the service.
     */
    public final void stopTiming(boolean manualFinish) {
        // 隐藏水印
        if (listener != null) {
            ((TimingBaseActivity) listener).showWaterLogo(false);
        }

        notificationsEnabled = false;
        stopForeground(true);
        try {
            notificationManager.cancel(2);
        } catch (Exception ignored) {
        }
        setPausedInDb(false);

        String toastText;

        // A notification-driven end within 5000 ms of baseTime runs PausePlanRunnable instead of
        // saving: baseTime 10,000 and now 13,000 is 3,000 ms, so the short-run message is used.
        if (!manualFinish && System.currentTimeMillis() - baseTime < 5000) {
            AppPrefs.setPlanRunningStatus(-1);
            Thread thread = new Thread(new PausePlanRunnable(this));
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            stopScheduler();//这里有timerIdle等变量的修改
            toastText = "少于5秒";
        }
        else {
            completePlan.setPause(false);
            // 暂停状态下结束时，以最后一次暂停时间作为结束时间
            if (completePlan.getPauseTime() != 0) {
                // Ending while paused counts only the time before the pause. pauseTime 61,000 with
                // now minus baseTime 60,000 gives beginTime 1,000 and completeTime 61,000.
                long tValpause = System.currentTimeMillis() - baseTime;
                completePlan.setBeginTime(completePlan.getPauseTime() - tValpause);
                completePlan.setCompleteTime(completePlan.getPauseTime());
                toastText = "计划结束，已自动修改结束时间为最后一次暂停时间";
            } else {
                // Otherwise the record runs from baseTime to now, and the earlier baseTime shifts
                // leave paused spans out.
                completePlan.setBeginTime(baseTime);
                completePlan.setCompleteTime(System.currentTimeMillis());
                toastText = "计划结束";
            }
            Thread thread = new Thread(new SavePlanRunnable(this));
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            AppPrefs.setPlanRunningStatus(-1);
            stopScheduler();
        }
        if (listener != null) {
            TimerListener t = listener;
            t.onExitWithMessage(toastText);
        }

        // stopSelf ends the started state; a bound service is destroyed only once its clients have
        // also unbound.
        stopSelf();
    }
}
