/*
 * Runs off the UI thread to add up foreground time per package within [startTime, endTime] from
 * system usage events. It keeps resume, pause and stop events and pairs each resume with a later
 * pause, or a qualifying stop, of the same activity class. It credits time from startTime for a
 * session already open before the first resume, and time until endTime for sessions never closed.
 * Packages with 1 s or less are dropped, as are this app and the default home launcher. The rest
 * get a label and icon, are sorted longest first and are posted to the UI.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import app.launchlog.AppInfo;
import app.launchlog.TimeHolder;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UsageStatsLoader implements Runnable {
    public final DayUseAppTimeActivity activity;
    public final long startTime;
    public final long endTime;

    @Override
    public final void run() {
        UsageStatsManager usageStatsManager = (UsageStatsManager) activity.getSystemService(Context.USAGE_STATS_SERVICE);
        
        UsageEvents usageEvents = usageStatsManager.queryEvents(startTime, endTime);

        List<UsageEvents.Event> llEvent = new LinkedList<>();
        while(usageEvents.hasNextEvent()) {
            // A fresh Event is needed per iteration because each one is kept in the list; reusing
            // one object would overwrite the stored events.
            UsageEvents.Event event = new UsageEvents.Event();
            usageEvents.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED
                    || event.getEventType() == UsageEvents.Event.ACTIVITY_PAUSED
                    || event.getEventType() == UsageEvents.Event.ACTIVITY_STOPPED) {
                llEvent.add(event);
            }
        }

        // map holds total ms per package, wait holds resume events still open, and start holds
        // classes currently resumed so duplicate resumes are ignored.
        Map<String, TimeHolder> map = new HashMap<>();
        List<UsageEvents.Event> wait = new ArrayList<>();
        Set<String> start = new HashSet<>();//在之前的某个时间点用户观察的页面
        // Until the first resume, or the first credited leading close, a pause or stop is read as
        // ending a session that began before startTime.
        boolean isBeforeFirstStart = true;
        for (int loop = 0; loop < llEvent.size(); loop++) {
            final UsageEvents.Event eventLoop = llEvent.get(loop);
            if (!map.containsKey(eventLoop.getPackageName())) {
                map.put(eventLoop.getPackageName(), new TimeHolder());
            }
            if (isBeforeFirstStart) {
                if (eventLoop.getEventType() == UsageEvents.Event.ACTIVITY_PAUSED) {
                    // If the window starts at 00:00 and the first event is a pause at 00:05, 5
                    // minutes go to that package.
                    map.get(eventLoop.getPackageName()).value += eventLoop.getTimeStamp() - startTime;
                    isBeforeFirstStart = false;
                    continue;
                } else if (eventLoop.getEventType() == UsageEvents.Event.ACTIVITY_STOPPED) {
                    //同一页面的下一个事件类型，-1表示没有
                    int nextType = -1;
                    for (int k = loop + 1; k < llEvent.size(); k++) {
                        if (llEvent.get(k).getClassName().equals(eventLoop.getClassName())) {
                            nextType = llEvent.get(k).getEventType();
                            break;
                        }
                    }
                    // A stop followed by another pause or stop of the same class is skipped, and
                    // the leading phase continues.
                    if (nextType == UsageEvents.Event.ACTIVITY_PAUSED || nextType == UsageEvents.Event.ACTIVITY_STOPPED) {
                        continue;
                    }
                    if (nextType == UsageEvents.Event.ACTIVITY_RESUMED || nextType == -1) {
                        map.get(eventLoop.getPackageName()).value += eventLoop.getTimeStamp() - startTime;
                        isBeforeFirstStart = false;
                        continue;
                    }
                }
                // Only resume events reach here while in the leading phase, since pause and stop
                // always continue above.
                if (eventLoop.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                    isBeforeFirstStart = false;
                }
            }
            String className = eventLoop.getClassName();
            if (eventLoop.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                // A second resume of an open class is ignored, so the earliest resume is the one
                // paired later.
                if (start.contains(className)) continue;
                start.add(className);
            } else {
                // A pause or stop always closes the class here, even when the stop below credits
                // no time.
                start.remove(className);
            }
            if (eventLoop.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                wait.add(eventLoop);
            } else {
                TimeHolder tw = map.get(eventLoop.getPackageName());
                if (eventLoop.getEventType() == UsageEvents.Event.ACTIVITY_PAUSED) {
                    // The oldest waiting resume of the same class is paired; a resume at 10:00 and
                    // a pause at 10:20 add 20 minutes.
                    for (int i = 0; i < wait.size(); i++) {
                        if (wait.get(i).getClassName().equals(eventLoop.getClassName())) {
                            long time = (eventLoop.getTimeStamp() - wait.get(i).getTimeStamp());
                            tw.value += time;
                            wait.remove(i);
                            break;
                        }
                    }
                } else if (eventLoop.getEventType() == UsageEvents.Event.ACTIVITY_STOPPED) {
                    //同一页面的下一个事件类型，-1表示没有
                    int nextType = -1;
                    for (int k = loop + 1; k < llEvent.size(); k++) {
                        if (llEvent.get(k).getClassName().equals(eventLoop.getClassName())) {
                            nextType = llEvent.get(k).getEventType();
                            break;
                        }
                    }
                    // A stop credits time only when the class's next event is a resume or there is
                    // none. A stop that follows a pause finds no waiting resume, since the pause
                    // already removed it.
                    if (nextType == UsageEvents.Event.ACTIVITY_RESUMED || nextType == -1) {
                        for (int i = 0; i < wait.size(); i++) {
                            if (wait.get(i).getClassName().equals(eventLoop.getClassName())) {
                                long time = (eventLoop.getTimeStamp() - wait.get(i).getTimeStamp());
                                tw.value += time;
                                wait.remove(i);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Resumes never closed are credited up to endTime.
        for (UsageEvents.Event n : wait) {
            Log.e("TAGTime",n.getPackageName() + ",添加的时间：" + CommonUtils.formatDateTime(n.getTimeStamp()) + "," + n.getClassName());
            map.get(n.getPackageName()).value += endTime - n.getTimeStamp();
        }

        ArrayList<AppInfo> results = new ArrayList<>();
        Set<String> set = map.keySet();

        PackageManager packageManager = activity.getPackageManager();
        for (String s : set) {
            TimeHolder tw2 = map.get(s);
            long time = tw2.value;
            // Packages with 1000 ms or less are left out.
            if (time <= 1000L) {
            } else {
                if (!s.equals(activity.getPackageName())) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    ResolveInfo res = activity.getPackageManager().resolveActivity(intent, 0);
                    String val;
                    // When no specific launcher resolves, or the match is the "android" package,
                    // the empty string excludes no launcher.
                    if (res.activityInfo == null || res.activityInfo.packageName.equals("android")) {
                        val = "";
                    } else {
                        val = res.activityInfo.packageName;
                    }

                    if (!s.equals(val)) {
                        try {
                            ApplicationInfo i = packageManager.getApplicationInfo(s, 0x80);
                            results.add(new AppInfo(String.valueOf(packageManager.getApplicationLabel(i)), time, packageManager.getApplicationIcon(s)));
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // UsageTimeComparator puts the longest total time first.
        Collections.sort(results, new UsageTimeComparator());
        // Adapter and view updates must happen on the UI thread, so the results are posted there.
        activity.runOnUiThread(new UsageResultPoster(this, results));
    }

    public UsageStatsLoader(DayUseAppTimeActivity activity, long startTime, long endTime) {
        this.activity = activity;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
