package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

import android.accessibilityservice.AccessibilityService;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.timetr.android.R;

import com.google.android.flexbox.FlexboxLayout;
import com.zenrefen.tomatotimetracker.AppDataCache;
import com.zenrefen.tomatotimetracker.ui.DialogActionListener;
import com.zenrefen.tomatotimetracker.ui.activities.appfilteractivity.AppFilterActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.TimeLockFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.dns.LocalDNSService;
import com.zenrefen.tomatotimetracker.ui.desktopwidgets.timingalarmwidget.TimingAlarmWidgetProvider;

import app.anim.ClickHandler;
import app.helpers.AppPrefs;
import app.launchlog.TimeHolder;
import app.util.CommonUtils;
import app.jalvonix.AppInstallMonitor;
import app.jalvonix.DialClickListener;
import app.jalvonix.ForceUnlockLongClickListener;
import app.jalvonix.LockCountdownRunnable;
import app.jalvonix.LockTickTask;
import app.jalvonix.OpenCameraClickListener;
import app.jalvonix.OverlayManager;
import app.jalvonix.OverlayRemoveClickListener;
import app.jalvonix.OverlayTimeUpdater;
import app.jalvonix.WhiteAppEntry;
import app.jalvonix.WindowDisplayHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Accessibility service whose event callback does all the overlay work; the lock, counter and
 * interception paths each read their own static flags, so one event can pass through all three.
 */
public class WindowAccessibilityService extends AccessibilityService {

    /**
     * Set in onServiceConnected; while it is null, showWindow and dismissWindow do nothing.
     */
    public WindowManager windowManager;
    /**
     * Container inflated with layout_lock_phone3; it is added to and removed from the window
     * manager as one view.
     */
    public FrameLayout lockView;
    /**
     * Full-screen overlay parameters for lockView, built once in onServiceConnected and reused on
     * every showWindow.
     */
    public WindowManager.LayoutParams lockLayoutParams;
    /**
     * Views found inside lockView in onServiceConnected; in this file only timeText and dateText
     * get listeners.
     */
    public TextView timeText;
    public TextView dateText;
    public TextView remainTimeText;
    public TextView hintText;
    /**
     * Formats for the lock screen's date and clock text, built in onServiceConnected with the
     * default locale.
     */
    public SimpleDateFormat dateFormat;
    public SimpleDateFormat timeFormat;
    /**
     * A new single-thread scheduler is made each time LockTimeReceiver starts a lock; it runs
     * LockTickTask every 1000 ms.
     */
    public ScheduledExecutorService lockScheduler;
    /**
     * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy.
     */
    public LockTimeReceiver lockReceiver;
    /**
     * Registered for screen on and off in onCreate and unregistered in onDestroy.
     */
    private ScreenStateReceiver screenStateReceiver;
    /**
     * Both package-added receivers are created in onServiceConnected, so onDestroy checks them for
     * null before unregistering.
     */
    private AppInstallMonitor.InstallReceiver appInstallReceiver;
    private OverlayManager.PackageAddedReceiver packageAddedReceiver;
    /**
     * Widget update loop started in onServiceConnected; it is interrupted before a replacement is
     * started and again in onDestroy.
     */
    private Thread widgetThread;
    /**
     * Raw list of WhiteAppEntry items (camera and dial handlers); callers cast it when iterating,
     * and it is null until onServiceConnected runs.
     */
    public ArrayList whiteApps;
    /**
     * Main-thread handler used to run LockCountdownRunnable from the event callback.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stamped with the current time on each event that arrives while the lock window is shown.
     */
    public Date lastEventTime;
    /**
     * Static and volatile so the add and remove guards see one shared value; it keeps lockView
     * from being added twice or removed while not attached.
     */
    public static volatile boolean lockWindowShown;//锁屏窗口显示
    public volatile long lastWindowTime = 0L;
    /**
     * Cleared by showWindow each time the lock window is actually added.
     */
    public boolean lockDismissed = false; // 是否已主动退出锁屏
    /**
     * Counts system UI events since the last reset; only the in-call, side-gesture and white-list
     * paths reset it to zero.
     */
    public int systemUiEventCount;
    /**
     * Epoch milliseconds at which the current lock ends; the lock is active only while the current
     * time is below it, so the initial 0 means no lock.
     */
    public static long lockEndTime;
    /**
     * Set to true for each event that reaches the lock section of onAccessibilityEvent without an
     * early return.
     */
    public static boolean eventReceived;//Event已收到
    /**
     * These three flags are read from preferences when the class is initialised; a later change in
     * preferences reaches this code only if a field is reassigned.
     */
    public static boolean appVisibleTimeEnabled = AppPrefs.preferences.getBoolean("enable_app_visible_time", false);
    public static boolean interceptionEnabled = AppPrefs.isAppInterceptionEnabled();
    /**
     * Time at which the user hid the interception screen; it stays hidden until the end of that
     * day.
     */
    public static long interceptionHiddenUntil = AppPrefs.preferences.getLong("today_not_show_app_interception_ui_time", 0L);

    /**
     * Only a positive remaining time is broadcast, so LockTimeReceiver, which accepts zero, never
     * gets zero from here.
     */
    public static void sendLockTimeBroadcast(Context context,long remainingTime){
        if(remainingTime>0){
            Intent intent=new Intent(LockTimeReceiver.LOCK_TIME_ACTION);
            intent.putExtra("lock_time",remainingTime);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Removes the lock window synchronously; the lockWindowShown check avoids removing a view that
     * is not attached.
     */
    public final void dismissWindow(){
        if(windowManager!=null && lockWindowShown){
            Log.e("TAG","dismissWindow");
            windowManager.removeViewImmediate(lockView);
            lockWindowShown=false;
        }
    }

    /**
     * Adds the lock window only while a lock is active and the window is not already shown, so
     * repeated events cannot add it twice.
     */
    public final void showWindow(){
        if(System.currentTimeMillis()<lockEndTime){
            if(windowManager!=null && !lockWindowShown){
                Log.e("TAG","showWindow");
                lockDismissed = false; // 重置状态
                windowManager.addView(lockView, lockLayoutParams);
                lockWindowShown=true;
            }
        }
    }

    /**
     * Handles each event in four stages: visible-time counter, lock-window bookkeeping and
     * exemptions, lock enforcement, then the interception overlay. The early returns in the
     * exemption checks also skip the enforcement and interception stages for that event.
     */
    @Override
    public final void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        if(accessibilityEvent!=null && accessibilityEvent.getPackageName()!=null){
            accessibilityEvent.getPackageName().toString();
        }
        // The counter block runs only when the event comes from the package that owns the active
        // window, which filters out events from background windows.
        if(appVisibleTimeEnabled){

            final AccessibilityNodeInfo rootInActiveWindow =
                    getRootInActiveWindow();

            if (accessibilityEvent != null) {
                if (accessibilityEvent != null && accessibilityEvent.getPackageName() != null
                        && rootInActiveWindow != null
                        && rootInActiveWindow.getPackageName().equals(accessibilityEvent.getPackageName())) {

                    String currPackageName = accessibilityEvent.getPackageName().toString();

                    // System UI events leave the counter overlay in whatever state it is in.
                    if(!currPackageName.equals("com.android.systemui")){
                        // recentInstalls holds the input-method packages collected in
                        // onServiceConnected, so a keyboard appearing neither recounts nor hides
                        // the counter.
                        if(AppInstallMonitor.recentInstalls.contains(currPackageName)){
                        }else if(AppInstallMonitor.installedPackages.contains(currPackageName)){

                            // installNotice remembers the package last counted, so the usage query
                            // below runs only when the foreground package changes, not on every
                            // event.
                            if(!AppInstallMonitor.installNotice.equals(currPackageName)){
                                AppInstallMonitor.installNotice = currPackageName;

                                // The counting window starts at midnight today or at the stored
                                // reset time, whichever is later; for example, a reset at 14:00
                                // today counts from 14:00, while a reset yesterday counts from
                                // midnight.
                                long truncatedStartTime = Math.max(CommonUtils.truncateDay(System.currentTimeMillis()), AppPrefs.preferences.getLong("reset_app_use_time_start_time", -1L));

                                UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
                                UsageEvents usageEvents  = usm.queryEvents(truncatedStartTime, System.currentTimeMillis());

                                LinkedList<UsageEvents.Event> list = new LinkedList();

                                UsageEvents.Event event=null;
                                boolean firstEvent=true;
                                boolean isFgApp=false;

                                // Reads every usage event in the window and keeps only this
                                // package's activity resumed, paused and stopped events, in time
                                // order.
                                while(usageEvents.hasNextEvent()){
                                    event = new UsageEvents.Event();
                                    usageEvents.getNextEvent(event);

                                    // isFgApp is true when the first event of any package in the
                                    // window belongs to this package, which is taken to mean it
                                    // was already visible at the window start.
                                    if(firstEvent){
                                        firstEvent=false;

                                        //是否是前台应用
                                        if(event.getPackageName().equals(currPackageName)){
                                            isFgApp=true;
                                        }else{
                                            isFgApp=false;
                                        }
                                    }

                                    if(!event.getPackageName().equals(currPackageName)){
                                        continue;
                                    }

                                    // 只保留 resumed(1)、paused(2)、stopped(23) 事件
                                    if((event.getEventType()!=UsageEvents.Event.ACTIVITY_RESUMED
                                            && event.getEventType()!=UsageEvents.Event.ACTIVITY_PAUSED)
                                            && (event.getEventType()!=UsageEvents.Event.ACTIVITY_STOPPED)
                                    ){
                                        continue;
                                    }

                                    list.add(event);
                                }

                                // Per-package totals; since the list is already filtered, only
                                // this package gets an entry.
                                HashMap<String,TimeHolder> usageStats=new HashMap();

                                // Resumes still waiting for their matching pause or stop.
                                List<UsageEvents.Event> activityStartedList=new ArrayList<>();

                                // Class names currently counted as resumed; a second resume of the
                                // same class before it pauses or stops is skipped so time is not
                                // counted twice.
                                HashSet<String> deviceShutdownTask=new HashSet<>();

                                boolean firstActivityResumedEnded = true;

                                for(int i=0;i<list.size();i++) {
                                    event = list.get(i);

                                    if(!usageStats.containsKey(event.getPackageName())){
                                        usageStats.put(event.getPackageName(),new TimeHolder());
                                    }

                                    // Window-start handling: when the app was already visible, a
                                    // pause before any resume closes an interval opened at
                                    // truncatedStartTime. For example, with the window starting at
                                    // 00:00 and a first pause at 00:10, 10 minutes are added.
                                    if(firstActivityResumedEnded && isFgApp){
                                        if(event.getEventType() == UsageEvents.Event.ACTIVITY_PAUSED){
                                            firstActivityResumedEnded = false;

                                            usageStats.get(event.getPackageName()).value += event.getTimeStamp() - truncatedStartTime;
                                            continue;

                                        }else if(event.getEventType()==UsageEvents.Event.ACTIVITY_STOPPED){

                                            // A stop looks ahead to the next event of the same
                                            // class; if that is another pause or stop, this one is
                                            // skipped, and if it is a resume or there is none, the
                                            // time since the window start is counted.
                                            int nextAction=-1;

                                            for (int j = i+1; j < list.size(); j++) {
                                                if(list.get(j).getClassName().equals(event.getClassName())){
                                                    nextAction=list.get(j).getEventType();
                                                    break;
                                                }
                                            }

                                            if(nextAction==UsageEvents.Event.ACTIVITY_PAUSED || nextAction==UsageEvents.Event.ACTIVITY_STOPPED){
                                                continue;
                                            }else if(nextAction==UsageEvents.Event.ACTIVITY_RESUMED || nextAction==-1){
                                                usageStats.get(event.getPackageName()).value += event.getTimeStamp() - truncatedStartTime;
                                                firstActivityResumedEnded = false;
                                                continue;
                                            }
                                        }
                                        // A resume seen first ends the window-start handling, and
                                        // the event is then paired normally below.
                                        if(event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED){
                                            firstActivityResumedEnded = false;
                                        }
                                    }

                                    String className=event.getClassName();

                                    if(event.getEventType()==UsageEvents.Event.ACTIVITY_RESUMED){
                                        if(deviceShutdownTask.contains(className)){
                                            continue;
                                        }
                                        deviceShutdownTask.add(className);
                                    }else{
                                        deviceShutdownTask.remove(className);
                                    }

                                    // Resumes open an interval; pauses and stops close the
                                    // earliest open resume of the same class.
                                    if(event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                                        activityStartedList.add(event);
                                    }
                                    else {
                                        TimeHolder timeHolder=usageStats.get(event.getPackageName());

                                        int index=-1;

                                        // A pause with no open resume for its class is dropped.
                                        if(event.getEventType() == UsageEvents.Event.ACTIVITY_PAUSED) {
                                            for (int j = 0; j < activityStartedList.size(); j++) {
                                                if(activityStartedList.get(j).getClassName().equals(event.getClassName())){
                                                    index=j;
                                                    break;
                                                }
                                            }
                                            if(index==-1){
                                                continue;
                                            }
                                        }
                                        else if(event.getEventType() == UsageEvents.Event.ACTIVITY_STOPPED){
                                            // Same look-ahead as above: a stop followed by a pause
                                            // or stop of its class is left for that later event;
                                            // otherwise it closes an open resume. After a pause
                                            // has closed a resume, a following stop finds nothing
                                            // open and is dropped.
                                            int nextAction=-1;

                                            for (int j = i+1; j < list.size(); j++) {
                                                if(list.get(j).getClassName().equals(event.getClassName())){
                                                    nextAction=list.get(j).getEventType();
                                                    break;
                                                }
                                            }
                                            if(nextAction==UsageEvents.Event.ACTIVITY_PAUSED || nextAction==UsageEvents.Event.ACTIVITY_STOPPED){
                                                continue;
                                            }
                                            else if(nextAction==UsageEvents.Event.ACTIVITY_RESUMED || nextAction==-1){
                                                for (int j = 0; j < activityStartedList.size(); j++) {
                                                    if(activityStartedList.get(j).getClassName().equals(event.getClassName())){
                                                        index=j;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        if(index==-1){
                                            continue;
                                        }
                                        long start  = activityStartedList.get(index).getTimeStamp();
                                        long end    = event.getTimeStamp();

                                        // Adds the interval and removes its resume so each resume
                                        // closes only once; for example, resume at 10:00 and pause
                                        // at 10:05 add 300000 ms.
                                        timeHolder.value+= end - start;
                                        activityStartedList.remove(index);
                                    }
                                }

                                final TimeHolder timeHolder = usageStats.get(currPackageName);
                                long totalAppVisibleTime = timeHolder == null ? 0L : timeHolder.value;
                                // Integer division truncates to whole minutes, so 125 seconds
                                // shows as 2min.
                                long delta = totalAppVisibleTime / (60 * 1000);
                                AppInstallMonitor.elapsedMinutes=(int)delta;

                                if(AppInstallMonitor.elapsedLabel!=null){
                                    AppInstallMonitor.elapsedLabel.setText(AppInstallMonitor.elapsedMinutes+"min");
                                }
                                // Records when this count was taken.
                                AppInstallMonitor.elapsedStartTime=System.currentTimeMillis();

                                AppInstallMonitor.installNotice=currPackageName;
                            }

                            // The counter overlay's window manager and view are created lazily on
                            // first use and kept in AppInstallMonitor's static fields.
                            if(AppInstallMonitor.overlayManager==null){
                                AppInstallMonitor.overlayManager=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
                            }

                            View view = AppInstallMonitor.overlayView;

                            // The view is built and added only once; after that it is only shown
                            // or hidden.
                            if(view==null){

                                AppInstallMonitor.overlayView = new FrameLayout(this);
                                LayoutInflater.from(this).inflate(R.layout.layout_app_visible_counting_content, AppInstallMonitor.overlayView);
                                AppInstallMonitor.elapsedLabel= AppInstallMonitor.overlayView.findViewById(R.id.text_time);

                                WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                    // From API 22 an accessibility service can add
                                    // TYPE_ACCESSIBILITY_OVERLAY windows; older versions fall back
                                    // to TYPE_TOAST.
                                    wmParams.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
                                } else wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;

                                wmParams.format = PixelFormat.TRANSLUCENT;
                                // FLAG_NOT_TOUCHABLE lets every touch pass through to the app
                                // beneath, so the full-screen counter only displays text.
                                wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    // On API 28 and later the display-cutout mode is applied by
                                    // WindowDisplayHelper.
                                    WindowDisplayHelper.applyCutoutMode(wmParams);
                                }

                                wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                                wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;

                                int targetGravity = Gravity.TOP;

                                wmParams.gravity = targetGravity;

                                AppInstallMonitor.overlayManager.addView(AppInstallMonitor.overlayView, wmParams);

                                OverlayTimeUpdater overlayTimeUpdater = new OverlayTimeUpdater();
                                // Posting through the label runs the updater on the UI thread once
                                // the view is attached.
                                AppInstallMonitor.elapsedLabel.post(overlayTimeUpdater);

                            }else{
                                view.setVisibility(View.VISIBLE);
                            }

                        }else{
                            // A package that is neither launchable nor an input method hides the
                            // counter and clears installNotice, so returning to a tracked app
                            // recomputes its total.
                            View view = AppInstallMonitor.overlayView;
                            if(view!=null){
                                view.setVisibility(View.INVISIBLE);

                                AppInstallMonitor.installNotice="";
                            }
                        }
                    }
                }
            }
        }

        // While the lock window is up, each event records its time and triggers
        // LockCountdownRunnable on the main thread.
        if(lockWindowShown){
            lastEventTime=new Date();
            mainHandler.post(new LockCountdownRunnable(this, false));
        }

        if(accessibilityEvent!=null && accessibilityEvent.getPackageName()!=null){

            // In-call UI and the side gesture pad close the lock window and stop handling this
            // event; lockEndTime is unchanged, so the next event from another package shows the
            // window again.
            if(accessibilityEvent.getPackageName().toString().contains("android.incallui")
                    || accessibilityEvent.getPackageName().toString().equals("com.samsung.android.sidegesturepad")
            ){
                systemUiEventCount=0;
                dismissWindow();
                return;
            }

            // White-listed camera and dial packages get the same treatment; this loop needs
            // whiteApps to have been filled by onServiceConnected.
            for (WhiteAppEntry entry:(ArrayList<WhiteAppEntry>) whiteApps){
                if(accessibilityEvent.getPackageName().toString().equals(entry.packageName)){
                    systemUiEventCount=0;
                    dismissWindow();
                    return;
                }
            }
        }

        // The first two system UI events stop here; for example, counts 1 and 2 return and count 3
        // goes on. Because the count is reset only by the exemptions above, all later system UI
        // events pass.
        if(accessibilityEvent!=null && accessibilityEvent.getPackageName()!=null
                && accessibilityEvent.getPackageName().toString().equals("com.android.systemui")){
            systemUiEventCount+=1;
            if(systemUiEventCount<=2){
                return;
            }
        }

        // Events from this app's own package, including its overlays, never show the lock, update
        // the remaining time or trigger interception.
        if(accessibilityEvent!=null && accessibilityEvent.getPackageName()!=null
                && accessibilityEvent.getPackageName().toString().equals(this.getPackageName())){
            return;
        }

        // With no lock active, each event pushes the remaining time from TimeLockFragment; a
        // positive value reaches LockTimeReceiver, which starts the lock.
        if(System.currentTimeMillis()>= lockEndTime){//TimeLock没开之前，始终都更新剩余时长
            if(AppDataCache.hasTimeLocks){
                sendLockTimeBroadcast(this,TimeLockFragment.getRemainingLockMillis());
            }
        }
        else{
            // During a lock, a system UI window-state change is answered with Back, and any other
            // package brings the lock window back.
            if(accessibilityEvent!=null && accessibilityEvent.getPackageName()!=null){
                if(accessibilityEvent.getPackageName().toString().equals("com.android.systemui")){
                    if(accessibilityEvent.getEventType()==AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED){
                        performGlobalAction(GLOBAL_ACTION_BACK);
                    }
                }else{
                    showWindow();
                }
            }
        }

        eventReceived = true;//Event已收到

        Log.e("TAG", "access accessibilityEvent:" + accessibilityEvent);

        // Interception reacts only to window content changes.
        if(interceptionEnabled && accessibilityEvent!=null && accessibilityEvent.getEventType()==AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED && accessibilityEvent.getPackageName()!=null){
            String packageName=accessibilityEvent.getPackageName().toString();

            // overlayEnabled is only ever set to true in this method, once an event from the
            // launcher package is seen.
            if(packageName.equals(OverlayManager.launcherPackageName)){
                OverlayManager.overlayEnabled=true;
            }

            // endOfDay keeps the screen hidden for the rest of the day on which it was dismissed;
            // for example, dismissing it at 09:00 today hides it until tonight's day end.
            if(OverlayManager.packageSet.contains(packageName) && CommonUtils.endOfDay(interceptionHiddenUntil) < System.currentTimeMillis()){

                if(OverlayManager.overlayEnabled){
                    System.currentTimeMillis();

                    if(OverlayManager.windowManager==null){
                        OverlayManager.windowManager=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
                    }

                    View view = OverlayManager.overlayLayout;

                    // The interception view is built and added once and then reused.
                    if(view==null){

                        OverlayManager.overlayLayout = new FrameLayout(this);
                        LayoutInflater.from(this).inflate(R.layout.layout_app_interception, OverlayManager.overlayLayout);

                        OverlayManager.topLabel=OverlayManager.overlayLayout.findViewById(R.id.text_app_name);
                        OverlayManager.bottomLabel=OverlayManager.overlayLayout.findViewById(R.id.text_you_say);

                        // 随机生成较亮的文字颜色
                        Random random = new Random(System.currentTimeMillis());

                        // Each channel is drawn from 150 to 255 so the text stays light; pure
                        // white is replaced by a fixed colour.
                        final int r = random.nextInt(106) + 150;
                        final int g = random.nextInt(106) + 150;
                        final int b2 = random.nextInt(106) + 150;
                        int randomColor;
                        if (r == 255 && g == 255 && b2 == 255) {
                            randomColor = Color.parseColor("#F7B02B");
                        } else {
                            randomColor = Color.rgb(r, g, b2);
                        }
                        OverlayManager.bottomLabel.setTextColor(randomColor);

                        OverlayManager.overlayLayout.findViewById(R.id.text_today_close).setOnClickListener(new OverlayRemoveClickListener());
                        OverlayManager.overlayLayout.findViewById(R.id.layout_back).setOnClickListener(new ClickHandler(22,this));

                        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            wmParams.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
                        } else wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;

                        wmParams.format = PixelFormat.TRANSLUCENT;
                        // Unlike the counter, this overlay uses FLAG_NOT_TOUCH_MODAL, so it
                        // receives touches within its bounds and its buttons can be pressed.
                        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            WindowDisplayHelper.applyCutoutMode(wmParams);
                        }

                        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;

                        wmParams.gravity = Gravity.TOP;

                        OverlayManager.windowManager.addView(OverlayManager.overlayLayout, wmParams);
                    }

                    // The message text is read from preferences, with a built-in default.
                    OverlayManager.bottomLabel.setText(AppPrefs.preferences.getString("app_interception_words3",
                            "\u4eca\u5929\u5b66\u591f\u5341\u4e2a\u5c0f\u65f6\u4e86\u5417\uff1f\n\u5982\u679c\u6ca1\u6709\u5148\u7b14\u8bb0\u8fdb\u613f\u671b\u6e05\u5355\uff0c\u5b66\u5b8c\u518d\u53bb\u505a"));

                    // If the package cannot be found, the top label keeps whatever text it had
                    // before.
                    PackageManager pm = getPackageManager();
                    try {

                        ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                        String label = String.valueOf(pm.getApplicationLabel(applicationInfo));
                        OverlayManager.topLabel.setText("您正意图打开 " + label);
                    } catch (PackageManager.NameNotFoundException e) {

                    }

                }
            }
        }

        Pattern IPV4_PATTERN = LocalDNSService.IPV4_PATTERN;

        return;
    }

    /**
     * Only logs; an interruption changes no state.
     */
    @Override
    public final void onInterrupt() {
        Log.e("TAG","WindowAccessibilityService onInterrupt");
    }

    /**
     * Registers the lock-time receiver locally and the screen receiver with the system; onDestroy
     * unregisters both.
     */
    @Override
    public final void onCreate() {
        Log.e("TAG","WindowAccessibilityService onCreate");

        //注册锁屏时长更新广播
        lockReceiver = new LockTimeReceiver();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter localAction = new IntentFilter();
        localAction.addAction(LockTimeReceiver.LOCK_TIME_ACTION);
        broadcastManager.registerReceiver(lockReceiver, localAction);
        screenStateReceiver=new ScreenStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenStateReceiver, intentFilter);
        Log.e("TAG","LocalBroadcastManager 广播已注册");

    }

    @Override
    public final boolean onUnbind(Intent intent) {
        Log.e("TAG","WindowAccessibilityService onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Unregisters every receiver, stops the widget thread and removes the lock window; the two
     * package-added receivers may not exist if onServiceConnected never ran, hence the null
     * checks.
     */
    @Override
    public final void onDestroy() {
        Log.e("TAG","LocalBroadcastManager 广播已销毁");
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        // The local lock receiver and the system receivers are unregistered here.
        broadcastManager.unregisterReceiver(lockReceiver);
        unregisterReceiver(screenStateReceiver);
        if(appInstallReceiver!=null){
            unregisterReceiver(appInstallReceiver);
        }
        if(packageAddedReceiver!=null){
            unregisterReceiver(packageAddedReceiver);
        }
        if(widgetThread!=null){
            widgetThread.interrupt();
        }
        dismissWindow();
        super.onDestroy();
    }

    /**
     * Builds everything the event handler relies on: lock view and parameters, white-listed
     * shortcuts, package sets and receivers, and the widget thread. A reconnect unregisters or
     * interrupts the previous receivers and thread first.
     */
    @Override
    public final void onServiceConnected() {
        Log.e("TAG","WAS onServiceConnected");

        NotificationManager tttttestNotificationManager=(NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);

        ConnectivityManager tttttestConnectivityManager=(ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);

        // 步骤1：获取 WindowManager 服务，用它来管理我们的悬浮窗
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // 步骤2：在内存里创建一个 FrameLayout 容器，用来装我们后续要加载的布局
        lockView = new FrameLayout(this);

        // 步骤3：创建一个 WindowManager.LayoutParams 对象，这是一个参数配置表
        // 它告诉 WindowManager 这个悬浮窗该如何显示（类型、大小、位置等）
        lockLayoutParams = new WindowManager.LayoutParams();

        // 步骤4：配置悬浮窗的类型
        // API 22 及以上使用 TYPE_ACCESSIBILITY_OVERLAY，低版本使用 TYPE_TOAST
        lockLayoutParams.type = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) ?
                WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY : WindowManager.LayoutParams.TYPE_TOAST;

        // 步骤5：配置悬浮窗的格式
        // PixelFormat.TRANSLUCENT 表示需要透明（支持 alpha 通道）
        lockLayoutParams.format = PixelFormat.TRANSLUCENT;

        // FLAG_NOT_FOCUSABLE keeps key focus away from the lock window, while FLAG_NOT_TOUCH_MODAL
        // lets it take touches in its bounds, which with MATCH_PARENT is the whole screen.
        lockLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                |WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                |WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                |WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                |WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowDisplayHelper.applyCutoutMode(lockLayoutParams);
        }

        lockLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        lockLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        lockLayoutParams.gravity = Gravity.TOP;

        // 将 R.layout.layout_lock_phone3 布局填充到前面创建的 lockView (FrameLayout) 容器中
        LayoutInflater.from(this).inflate(R.layout.layout_lock_phone3, lockView);

        dateFormat = new SimpleDateFormat("yyyy年MM月dd日，EEEE");
        timeFormat = new SimpleDateFormat("HH·mm");

        timeText = lockView.findViewById(R.id.text_time);
        dateText = lockView.findViewById(R.id.text_date);
        remainTimeText = lockView.findViewById(R.id.text_remain_time);
        hintText = lockView.findViewById(R.id.hint);

        // Tapping the clock opens the dialog action with code 13, and long-pressing the date runs
        // the force-unlock listener.
        timeText.setOnClickListener(new DialogActionListener(13,this));
        dateText.setOnLongClickListener(new ForceUnlockLongClickListener(this));

        final FlexboxLayout layout_white_apps = lockView.findViewById(R.id.layout_white_apps);
        final PackageManager pm = this.getPackageManager();

        this.whiteApps=new ArrayList<>();

        // resolveActivity returns null when no app handles the intent, so a device without a
        // camera or dialer simply gets no entry.
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        ComponentName cameraName = cameraIntent.resolveActivity(getPackageManager());
        if(cameraName!=null){//防止崩溃
            whiteApps.add(new WhiteAppEntry("相机",cameraName.getPackageName()));
        }

        Intent callIntent=new Intent(Intent.ACTION_DIAL);
        ComponentName callName=callIntent.resolveActivity(getPackageManager());
        if(callName!=null){//防止崩溃
            whiteApps.add(new WhiteAppEntry("电话",callName.getPackageName()));
        }

        // Entries whose package lookup fails are logged and left out of the shortcut row.
        ArrayList aiList=new ArrayList<ApplicationInfo>();
        for (WhiteAppEntry entry:(ArrayList<WhiteAppEntry>) whiteApps){
            try {
                aiList.add(pm.getApplicationInfo(entry.packageName,PackageManager.GET_UNINSTALLED_PACKAGES));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // INVISIBLE hides the row but keeps its space in the layout.
        if(aiList.size()==0){
            layout_white_apps.setVisibility(View.INVISIBLE);
        }else{
            layout_white_apps.setVisibility(View.VISIBLE);
            for(ApplicationInfo ai:(ArrayList<ApplicationInfo>) aiList){
                CharSequence label = pm.getApplicationLabel(ai);
                Drawable icon = pm.getApplicationIcon(ai);

                View view = LayoutInflater.from(this).inflate(R.layout.view_white_app, null, false);
                ImageView imageView = view.findViewById(R.id.image_icon);
                imageView.setImageDrawable(icon);
                layout_white_apps.addView(view);

                // The click listener is chosen by the entry's label; if camera and dial resolve to
                // the same package, the last matching entry's listener is the one that stays.
                for (WhiteAppEntry entry:(ArrayList<WhiteAppEntry>) whiteApps){
                    if(entry.packageName.equals(ai.packageName)){
                        switch (entry.label){
                            case "电话":
                                imageView.setOnClickListener(new DialClickListener(this));
                                break;
                            case "相机":
                                imageView.setOnClickListener(new OpenCameraClickListener(this));
                                break;
                        }
                    }
                }
            }
        }

        final int exitIconResId = R.drawable.ic_exit_5;

        // The exit button goes into the same flex layout as the shortcuts, so it is visible only
        // when that layout is.
        View exitButton = LayoutInflater.from(this).inflate(R.layout.view_white_app, null, false);
        ImageView exitImageView = exitButton.findViewById(R.id.image_icon);
        Drawable exitIcon=getResources().getDrawable(exitIconResId);
        exitImageView.setImageDrawable(exitIcon);
        layout_white_apps.addView(exitButton);
        exitButton.setOnClickListener(new ExitLockClickListener(this));

        String currPackageName= AppInstallMonitor.installNotice;

        Intent intent=new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> ris = getPackageManager().queryIntentActivities(intent, 0);

        // Collects launchable packages other than this app into installedPackages, the set the
        // visible-time counter tracks; removing an item and stepping i back keeps the index on the
        // next item.
        for (int i = 0; i < ris.size(); i++) {
            if (ris.get(i).activityInfo.packageName.equals(this.getPackageName())) {
                ris.remove(i);
                i--;
            } else {
                String packageName = ris.get(i).activityInfo.packageName;
                AppInstallMonitor.installedPackages.add(packageName);
            }
        }

        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");

        // Any receiver from an earlier connection is unregistered first so a reconnect does not
        // register two.
        if(appInstallReceiver!=null){
            unregisterReceiver(appInstallReceiver);
        }
        appInstallReceiver=new AppInstallMonitor.InstallReceiver();

        registerReceiver(appInstallReceiver,intentFilter);


        // Input-method packages go into recentInstalls so keyboard windows are ignored by the
        // counter.
        InputMethodManager tttttestimm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> tttttestInputMethodList = tttttestimm.getInputMethodList();
        for (InputMethodInfo info : tttttestInputMethodList) {
            Log.e("TAG", "getList: +"+info.loadLabel(getPackageManager())+":"+info.getPackageName());//输入法名称
            AppInstallMonitor.recentInstalls.add(info.getPackageName());
        }


        TextView topLabel = OverlayManager.topLabel;

        Intent packageAddedIntent =new Intent(Intent.ACTION_MAIN, null);
        packageAddedIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(packageAddedIntent, 0);
        // The same launcher query fills OverlayManager.ignoredPackages, again skipping this app's
        // own package.
        for (int i = 0; i < resolveInfos.size(); i++) {
            if (resolveInfos.get(i).activityInfo.packageName.equals(this.getPackageName())) {
                // 应用自身 跳过
                resolveInfos.remove(i);
                i--;
            } else {
                String packageName = resolveInfos.get(i).activityInfo.packageName;
                OverlayManager.ignoredPackages.add(packageName);
            }
        }

        // The default filter is set up before the intercepted-package set is loaded from it.
        AppFilterActivity.initDefaultFilter();
        OverlayManager.packageSet = AppFilterActivity.loadFilterSet();

        IntentFilter packageAddedFilter =new IntentFilter();
        packageAddedFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageAddedFilter.addDataScheme("package");

        // As above, a previous package-added receiver is removed before the new one is registered.
        if(packageAddedReceiver!=null){
            unregisterReceiver(packageAddedReceiver);
        }
        packageAddedReceiver=new OverlayManager.PackageAddedReceiver();

        registerReceiver(packageAddedReceiver,packageAddedFilter);

        OverlayManager.resolveLauncherPackage(this);

        //在service中创建线程，并开启
        if(widgetThread!=null){
            widgetThread.interrupt();
        }
        widgetThread=new Thread(new Runnable() {
            @Override
            public final void run() {
                // Runs until interrupted, sending a widget update every second
                // while widgetEnabled is on. An interrupt ends the thread.
                while (true){
                    if(TimingAlarmWidgetProvider.widgetEnabled) {
                        // 发送广播更新桌面小部件
                        Context context = WindowAccessibilityService.this;
                        Intent widgetIntent = new Intent(context, TimingAlarmWidgetProvider.class);
                        widgetIntent.setAction("com.zenrefen.tomatotimetracker.ui.timingalarmwidget.update");
                        context.sendBroadcast(widgetIntent);
                    }
                    try {
                        // An interrupt during the sleep, or one already pending when it starts,
                        // makes sleep throw and the thread return.
                        Thread.sleep(1000);//每隔一秒，发送一次广播
                    }catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
        );
        widgetThread.start();

    }

    /**
     * Starts a lock from a local broadcast whose lock_time extra is the remaining duration in
     * milliseconds.
     */
    public final class LockTimeReceiver extends BroadcastReceiver {
        public static final String LOCK_TIME_ACTION = "com.example.tomatotimetracker.lock.time";

        @Override
        public final void onReceive(Context context, Intent intent) {

            // A missing extra gives -1 and is ignored; zero or more is accepted.
            long remainingTime = intent.getLongExtra("lock_time", -1);
            if (remainingTime > -1){

                // Only starts a lock when none is active, so broadcasts during a lock do not
                // extend it. For example, at 10:00 with 30 minutes remaining, lockEndTime becomes
                // 10:30 and the window is shown.
                if(lockEndTime<= System.currentTimeMillis()){
                    lockEndTime= System.currentTimeMillis()+remainingTime;
                    showWindow();

                    long delay = 1000;//unit is ms
                    //创建线程，并开启计时逻辑
                    lockScheduler = Executors.newSingleThreadScheduledExecutor();
                    lockScheduler.scheduleAtFixedRate(new LockTickTask(WindowAccessibilityService.this), 0, delay, TimeUnit.MILLISECONDS);
                    // The end time is also saved to preferences, recomputed from a fresh clock
                    // reading.
                    AppPrefs.setLockPhoneToTime(System.currentTimeMillis() + remainingTime);
                }
            }
        }
    }

    /**
     * On both screen on and off it hides the counter and clears installNotice, so the next event
     * from a tracked app recomputes its total.
     */
    public final class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {

            View view = AppInstallMonitor.overlayView;
            if(view!=null){
                view.setVisibility(View.INVISIBLE);

                AppInstallMonitor.installNotice="";
            }
        }
    }

}
