/*
 * Computes how long each app was in the foreground during the query window and hands a sorted list
 * to the adapter on the UI thread. The run method reads system usage events and keeps only resume,
 * pause and type-23 (stopped) events. It walks them in order, pairing each resume with a later
 * pause or stop of the same activity class and adding the gap to that package's TimeHolder. Time
 * before the first event is counted from query.startTime, and resumes still open at the end are
 * counted up to query.endTime. Packages over one second, other than this app and the default home
 * app, become AppInfo rows sorted longest first.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.app.Activity;
import android.app.usage.UsageEvents;
import android.app.usage.UsageEvents.Event;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import app.launchlog.AppInfo;
import app.launchlog.RunAppTimeAdapter;
import app.launchlog.TimeHolder;
import app.util.CommonUtils;
import action.ActionWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public final class AppUsageLoader implements Runnable {

    public final UsageQuery query;

    public final Context context;

    public final ProgressBar progressBar;

    public final RunAppTimeAdapter adapter;

    /**
     * The constructor takes an Activity, so the cast to Activity before runOnUiThread in run
     * always succeeds.
     */
    public AppUsageLoader(UsageQuery query, Activity context, ProgressBar progressBar, RunAppTimeAdapter adapter) {
        this.query = query;
        this.context = context;
        this.progressBar = progressBar;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        Context context = this.context;
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // Adds one millisecond to the end bound because the end of queryEvents is exclusive, so
        // events stamped exactly at query.endTime are still included.
        UsageEvents queryEvents = usageStatsManager.queryEvents(query.startTime, query.endTime + 1);
        LinkedList<Event> events = new LinkedList<>();
        while (queryEvents.hasNextEvent()) {
            // A new Event is needed on each pass because getNextEvent fills in the object it is
            // given. Reusing one object would leave every list entry pointing at the last event.
            Event event = new Event();
            queryEvents.getNextEvent(event);
            if (event.getEventType() == Event.ACTIVITY_RESUMED
                    || event.getEventType() == Event.ACTIVITY_PAUSED
                    || event.getEventType() == 23 //Event.ACTIVITY_STOPPED
                    ) {
                events.add(event);
            }
        }
        // map totals milliseconds per package. onStack holds resume events not yet matched, oldest
        // first. isResumed tracks classes currently counted as resumed. readyForRecord stays true
        // until the leading event of the window has been handled.
        HashMap<String, TimeHolder> map = new HashMap<>();
        ArrayList<Event> onStack = new ArrayList<>(); //resume事件
        HashSet<String> isResumed = new HashSet<>(); //该Activity是否为Resumed
        boolean readyForRecord = true; //是否准备好统计使用时间
        //存用户上前台的各个app的使用时间
        for (int i = 0; i < events.size(); i++) {
            Event event = events.get(i);
            
            //map里没有则放一个
            if (!map.containsKey(event.getPackageName())) {
                // Every package that appears gets an entry, even if it earns no time. The
                // one-second filter below drops those entries.
                map.put(event.getPackageName(), new TimeHolder());
            }

            // Handles an activity that was already in front when the window opened. For example,
            // if the first event is a pause 90000 ms after startTime, 90000 ms is credited to that
            // package.
            if (readyForRecord) {
                if (event.getEventType() == Event.ACTIVITY_PAUSED) { //如果是第一个事件是Pause
                    long usageTime = event.getTimeStamp() - query.startTime;
                    map.get(event.getPackageName()).value += usageTime;
                    readyForRecord = false;
                    continue;
                } else if (event.getEventType() == 23) { //Event.ACTIVITY_STOPPED
                    // Looks ahead for the next event with the same class name. A value of -1 means
                    // no such event follows.
                    int nextEventType = -1;
                    for (int j = i + 1; j < events.size(); j++) {
                        if (events.get(j).getClassName().equals(event.getClassName())) {
                            nextEventType = events.get(j).getEventType();
                            break;
                        }
                    }
                    // In this case the stop is skipped and readyForRecord stays true, so the
                    // following event is again treated as the leading one.
                    if (nextEventType == Event.ACTIVITY_PAUSED || nextEventType == 23/*Event.ACTIVITY_STOPPED*/) { //如果是Pause/Stop反而上面没有对应的Resume，则不管
                        continue;
                    } else if (nextEventType == Event.ACTIVITY_RESUMED || nextEventType == -1) { //如果是Resume或者没有记录，则归入
                        long usageTime = event.getTimeStamp() - query.startTime;
                        map.get(event.getPackageName()).value += usageTime;
                        readyForRecord = false;
                        continue;
                    }
                } else if (event.getEventType() == Event.ACTIVITY_RESUMED) {
                    // A leading resume only clears the flag. It then falls through to the normal
                    // path, which pushes it onto onStack.
                    readyForRecord = false;
                }
            }

            //避免多次Resume
            String className = event.getClassName();
            // A repeated resume of a class that is already marked is ignored, so the earliest
            // resume time is kept. Any pause or stop clears the mark.
            if (event.getEventType() == Event.ACTIVITY_RESUMED) {
                if (isResumed.contains(className)) continue;
                isResumed.add(className);
            } else isResumed.remove(className);

            if (event.getEventType() == Event.ACTIVITY_RESUMED) {
                onStack.add(event);
            } else {
                //取该app对应的使用时间
                TimeHolder list = map.get(event.getPackageName());
                if (event.getEventType() == Event.ACTIVITY_PAUSED) {
                    // Matches the oldest stacked resume of the same class. For example, a resume
                    // at 1000 and a pause at 61000 add 60000 ms. A pause with no stacked resume
                    // adds nothing.
                    for (int j = 0; j < onStack.size(); j++) {
                        if (onStack.get(j).getClassName().equals(event.getClassName())) {
                            long resumeTime = onStack.get(j).getTimeStamp();
                            long pauseTime = event.getTimeStamp();
                            long usageTime = pauseTime - resumeTime;
                            list.value += usageTime;
                            onStack.remove(j);
                            break;
                        }
                    }
                } else if (event.getEventType() == 23) { //Event.ACTIVITY_STOPPED
                    // A stop usually finds nothing to match, because the pause before it already
                    // removed the resume. A stop only counts when a resume is still open for that
                    // class and the next event of the same class is a resume or nothing.
                    int nextEventType = -1;
                    for (int j = i + 1; j < events.size(); j++) {
                        if (events.get(j).getClassName().equals(event.getClassName())) {
                            nextEventType = events.get(j).getEventType();
                            break;
                        }
                    }
                    if (nextEventType == Event.ACTIVITY_PAUSED || nextEventType == 23/*Event.ACTIVITY_STOPPED*/) { //如果是Pause/Stop反而上面没有对应的Resume，则不管
                    } else if (nextEventType == Event.ACTIVITY_RESUMED || nextEventType == -1) { //如果是Resume或者没有记录，则归入
                        for (int j = 0; j < onStack.size(); j++) {
                            if (onStack.get(j).getClassName().equals(event.getClassName())) {
                                long resumeTime = onStack.get(j).getTimeStamp();
                                long endTime = event.getTimeStamp();
                                long usageTime = endTime - resumeTime;
                                list.value += usageTime;
                                onStack.remove(j);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Resumes that were never closed are credited up to query.endTime. For example, a resume
        // 30000 ms before endTime adds 30000 ms.
        for (Event event : onStack) {
            long resumeTime = event.getTimeStamp();
            long usageTime = query.endTime - resumeTime;
            map.get(event.getPackageName()).value += usageTime;
        }

        final ArrayList<AppInfo> appList = new ArrayList<>();
        //只挑选使用时间大于一秒且排除自身和桌面的app
        Set<String> set = map.keySet();
        PackageManager packageManager = context.getPackageManager();
        for (String packageName : set) {
            long usageTimeInMillis = map.get(packageName).value;
            // The comparison is strict, so a package with exactly 1000 ms is left out.
            if (usageTimeInMillis > 1000 && !packageName.equals(context.getPackageName())) {
                //取出桌面的包名
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // Looks up the default home activity. If it resolves to the framework package
                // "android", no default is set, and no package is excluded as the home app.
                intent.addCategory(Intent.CATEGORY_HOME);
                ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                String launcherPackageName = "";
                if (activityInfo != null && !activityInfo.packageName.equals("android")) {
                    launcherPackageName = resolveInfo.activityInfo.packageName;
                }
                if (!packageName.equals(launcherPackageName)) {
                    Drawable appIcon;
                    try {
                        //取出app名字
                        ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                        String appTitle = String.valueOf(packageManager.getApplicationLabel(appInfo));
                        appIcon = packageManager.getApplicationIcon(packageName);
                        appList.add(new AppInfo(appTitle, usageTimeInMillis, appIcon));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        //时间大小降序
        Collections.sort(appList, new UsageSizeComparator());
        ((Activity) context).runOnUiThread(new Runnable() {
            // Runs on the main thread. It hides the progress bar, shows a toast when nothing
            // qualified, and replaces the adapter's list and listener before refreshing it.
            public void run() {
                progressBar.setVisibility(View.GONE);
                if (appList.size() == 0) {
                    CommonUtils.showToast("没有从系统中查询到数据，可能距今久远");
                }
                adapter.clickListener = new ActionWrapper(4, AppUsageLoader.this);
                adapter.apps = appList;
                adapter.refresh();
            }
        });
    }
}
