/*
 * Runs one of two jobs, picked by kind: kind 0 asks Umeng for the OAID and lets OaidUploader send
 * it, and any other kind turns recent device usage, stored locations and saved plugins into
 * completed plans. That second path totals each package's foreground time from usage events. It
 * takes the first gap of six hours or more between a background move and the next foreground move
 * as a sleep session, and it loads locations from the last 16 hours. Each plugin is then matched
 * by type and passed to PluginPlanUtil.insertPluginPlan. Check times saved in AppPrefs let later
 * runs start their queries after data already used.
 */
package app.background;

import app.util.CommonUtils;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.umeng.commonsdk.UMConfigure;
import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.tmpdatabase.MapPluginLocation;
import com.zenrefen.tomatotimetracker.tmpdatabase.TmpDatabase;
import com.zenrefen.tomatotimetracker.ui.activities.sleepalert.SleepHintReceiver;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.BasePlugin;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.impl.AppPlugin;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.impl.MapPlugin;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.impl.TimePlugin;

import app.helpers.AppPrefs;
import app.classification.CompletePlanDao;
import app.launchlog.TimeTotals;
import plugin.PluginPlanUtil;
import plugin.PluginStorage;
import plugin.SleepSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class UsageCheckTask implements Runnable {
    /**
     * 0 selects the OAID request; every other value selects the plan-insertion pass.
     */
    public final int kind;

    public UsageCheckTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            // This only starts the request; the upload happens later, in OaidUploader.onGetOaid.
            case 0:
                // 获取OAID
                UMConfigure.getOaid(App.appContext, new OaidUploader());
                break;

            default: {
                // The static autoInsertFlag stays set for the length of the pass, and a run that
                // finds it set does nothing, not even the broadcasts at the end. autoInsertDone is
                // reset here, and the timeline refresh at the end is sent only if it is true by
                // then.
                if (!PluginPlanUtil.autoInsertFlag) {
                    PluginPlanUtil.autoInsertDone = false;
                PluginPlanUtil.autoInsertFlag = true;
                CompletePlanDao completePlanDao = AppDatabase.getDatabase(
                        App.appContext).getClassificationDao();
                List<BasePlugin> plugins = PluginStorage.loadPlugins();
                // 1000 * 3600 * 16 is 57,600,000 ms, or 16 hours, which still fits in an int;
                // these locations feed the map plugins.
                List<MapPluginLocation> mapPluginLocationList
                        = TmpDatabase.getInstance(App.appContext)
                        .mapPluginLocationDao()
                        .getLocationsSince(System.currentTimeMillis() - 1000 * 3600 * 16);
                // With no saved plugins the whole pass is skipped, but the flag is still cleared
                // and the sleep-view broadcast is still sent.
                if (plugins != null) {
                    long time1 = CommonUtils.startOfDay(System.currentTimeMillis()) - 1000 * 60 * 60 * 24;
                    long time2 = AppPrefs.prefs.getLong("app_plugin_save_check_time", 0);
                    // time1 is 86,400,000 ms (one day) before today's start. Taking the later of
                    // time1 and the saved check time means events up to the end saved by an
                    // earlier pass are not read again; with no saved value (0), the query starts
                    // at time1.
                    long min = Math.max(time1, time2);
                    long max = System.currentTimeMillis();

                    UsageStatsManager usageStatsManager = (UsageStatsManager)
                            App.appContext.getSystemService(Context.USAGE_STATS_SERVICE);
                    UsageEvents queryEvents = usageStatsManager.queryEvents(min, max);
                    LinkedList<UsageEvents.Event> usageEventList = new LinkedList<>();
                    while (queryEvents.hasNextEvent()) {
                        // A new Event is needed on each pass because getNextEvent fills the object
                        // it is given; reusing one object would fill the list with the same
                        // object.
                        UsageEvents.Event event = new UsageEvents.Event();
                        queryEvents.getNextEvent(event);
                        // 只添加这3种事件
                        if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND
                                || event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND
                                || event.getEventType() == UsageEvents.Event.ACTIVITY_STOPPED) {
                            usageEventList.add(event);
                        }
                    }

                    // firstValue sums foreground milliseconds, secondValue keeps the earliest
                    // foreground timestamp (0 until set), and thirdValue keeps the latest closing
                    // timestamp. A package gets an entry even when all its events are dropped, so
                    // its firstValue stays 0.
                    Map<String, TimeTotals> timeTotalsMap = new HashMap<>();
                    // Foreground events still waiting for a background or stop event of the same
                    // class.
                    List<UsageEvents.Event> eventList = new ArrayList<>();
                    // Class names now counted as in the foreground; any background or stop event
                    // for a class removes it. Example for one class: foreground at 10 s,
                    // foreground at 20 s, background at 30 s gives 20 s, measured from the first
                    // start.
                    final HashSet<String> two2one = new HashSet<>();
                    for (int i = 0; i < usageEventList.size(); i++) {
                        UsageEvents.Event event = usageEventList.get(i);
                        if (!timeTotalsMap.containsKey(event.getPackageName())) {
                            timeTotalsMap.put(event.getPackageName(), new TimeTotals());
                        }

                        String nextEventClassName = event.getClassName();
                        if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                            // 如果已有一个1的事件，则丢弃这里的1的事件
                            if (two2one.contains(nextEventClassName)) {
                                continue;
                            } else {
                                two2one.add(nextEventClassName);
                            }
                        } else {
                            two2one.remove(nextEventClassName);
                        }

                        TimeTotals tmpTotals = timeTotalsMap.get(event.getPackageName());
                        if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                            eventList.add(event);
                            // 记录最早的进入前台的时间
                            if (tmpTotals.secondValue == 0) {
                                tmpTotals.secondValue = event.getTimeStamp();
                            }
                        } else if (event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                            // Closes the earliest pending start of the same class, adds the gap to
                            // this package's total and removes that start so it is used only once.
                            // With no pending start, nothing is added.
                            for (int j = 0; j < eventList.size(); j++) {
                                if (eventList.get(j).getClassName().equals(event.getClassName())) {
                                    long startTime = eventList.get(j).getTimeStamp();
                                    long focusTime = event.getTimeStamp() - startTime;
                                    tmpTotals.firstValue += focusTime;
                                    // 记录最晚退出前台的时间
                                    if (event.getTimeStamp() > tmpTotals.thirdValue) {
                                        tmpTotals.thirdValue = event.getTimeStamp();
                                    }
                                    eventList.remove(j);
                                    break;
                                }
                            }
                        } else if (event.getEventType() == UsageEvents.Event.ACTIVITY_STOPPED) {
                            // Stays -1 when no later kept event has the same class name. If a
                            // background event already closed the pair, eventList holds no start
                            // for the class and the stop adds nothing. Example: foreground at 100
                            // s, then a stop at 150 s with nothing after it, adds 50 s.
                            int nextEventType = -1;
                            for (int j = i + 1; j < usageEventList.size(); j++) {
                                if (usageEventList.get(j).getClassName().equals(event.getClassName())) {
                                    nextEventType = usageEventList.get(j).getEventType();
                                    break;
                                }
                            }

                            // 只有下一个同类事件是进入前台或没有后续事件时，才把这次停止算作离开前台
                            if (nextEventType == UsageEvents.Event.MOVE_TO_FOREGROUND
                                    || nextEventType == -1) {
                                for (int j = 0; j < eventList.size(); j++) {
                                    if (eventList.get(j).getClassName().equals(event.getClassName())) {
                                        long startTime = eventList.get(j).getTimeStamp();
                                        long focusTime = event.getTimeStamp() - startTime;
                                        tmpTotals.firstValue += focusTime;
                                        // 记录最晚退出前台的时间
                                        if (event.getTimeStamp() > tmpTotals.thirdValue) {
                                            tmpTotals.thirdValue = event.getTimeStamp();
                                        }
                                        eventList.remove(j);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // The sleep search uses its own window: the last 24 hours counted from now,
                    // not from the day's start, or from the saved sleep check time if that is
                    // later. Events from every package count here.
                    time1 = System.currentTimeMillis() - 1000 * 60 * 60 * 24;
                    time2 = AppPrefs.prefs.getLong("sleep_plugin_save_check_time", 0);
                    min = Math.max(time1, time2);
                    max = System.currentTimeMillis();
                    usageStatsManager = (UsageStatsManager)
                            App.appContext.getSystemService(Context.USAGE_STATS_SERVICE);
                    queryEvents = usageStatsManager.queryEvents(min, max);
                    SleepSession nightSleepSession = null;
                    // -1 means no background move has been seen yet. Each background move
                    // overwrites it, so the gap runs from the latest one before a foreground move.
                    // The loop stops at the first gap it finds, so one pass yields at most one
                    // session. Example: background at 23:30 and foreground at 07:10 give a 7 h 40
                    // min gap and a session from 23:30 to 07:10.
                    long phoneScreenOffElapsedRealtime = -1;
                    while (queryEvents.hasNextEvent()) {
                        UsageEvents.Event event = new UsageEvents.Event();
                        queryEvents.getNextEvent(event);
                        int eventType = event.getEventType();
                        if (eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                            long event1Time = event.getTimeStamp();
                            if (phoneScreenOffElapsedRealtime != -1
                                    && event1Time - phoneScreenOffElapsedRealtime >= 1000 * 60 * 60 * 6) {
                                // At least six hours between a move to background and the next
                                // move to foreground make a sleep session.
                                nightSleepSession = new SleepSession();
                                nightSleepSession.startTime = phoneScreenOffElapsedRealtime;
                                nightSleepSession.endTime = event1Time;
                                break;
                            }
                        }
                        // Remember the time of the last move to background.
                        if (eventType == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                            phoneScreenOffElapsedRealtime = event.getTimeStamp();
                        }
                    }

                    // Holds the latest end among app plugins whose package had foreground time. If
                    // it stays 0, the saved app check time is left unchanged.
                    long appPluginCheckTime = 0;
                    for (BasePlugin plugin : plugins) {
                        // getType decides the cast: 0 is TimePlugin, 1 is AppPlugin and 3 is
                        // MapPlugin, while 2 uses only the sleep session. Any other value matches
                        // no branch.
                        if (plugin.getType() == 0) {
                            TimePlugin timePlugin = (TimePlugin) plugin;
                            long todayStart = CommonUtils.startOfDay(System.currentTimeMillis());
                            long plugin_end_time = timePlugin.getEndTime();
                            // The start and end are offsets added to today's start, and the plan
                            // goes in only once now has reached today's end. Example: offsets of
                            // 28,800,000 and 32,400,000 ms give 08:00–09:00, which a pass at 09:00
                            // or later inserts.
                            if (System.currentTimeMillis() >= todayStart + plugin_end_time) {
                                PluginPlanUtil.insertPluginPlan(completePlanDao, plugin.getPid(),
                                        todayStart + timePlugin.getStartTime(),
                                        todayStart + timePlugin.getStartTime(),
                                        todayStart + timePlugin.getEndTime());
                            }

                        } else if (plugin.getType() == 1) {
                            AppPlugin appPlugin = (AppPlugin) plugin;
                            if (timeTotalsMap.containsKey(appPlugin.getDesPkgName())) {
                                TimeTotals tableTimeTotals = timeTotalsMap.get(appPlugin.getDesPkgName());
                                long startTime = tableTimeTotals.secondValue;
                                long actualTime = tableTimeTotals.firstValue;
                                long endTime = tableTimeTotals.thirdValue;
                                // Packages whose starts were never closed have actualTime 0 and
                                // get no plan.
                                if (actualTime > 0) {
                                    // The middle time is the last close minus the summed
                                    // foreground time, so the span from it to endTime equals the
                                    // time actually used. Example: earliest start 09:00, 30 min in
                                    // total and last close 11:00 pass 09:00, 10:30 and 11:00.
                                    PluginPlanUtil.insertPluginPlan(completePlanDao, plugin.getPid(),
                                            startTime, endTime - actualTime, endTime);
                                    appPluginCheckTime = Math.max(appPluginCheckTime, endTime);
                                }
                            }

                        } else if (plugin.getType() == 2) {
                            if (nightSleepSession != null) {
                                // The prefs are written only when the insert returns true. Saving
                                // the session end as the sleep check time moves the next search
                                // window past this night, so the same night is not found again.
                                if (PluginPlanUtil.insertPluginPlan(completePlanDao, plugin.getPid(),
                                        nightSleepSession.startTime,
                                        nightSleepSession.startTime, nightSleepSession.endTime)) {
                                    AppPrefs.prefs.edit()
                                            .putLong("sleep_end_time", nightSleepSession.endTime)
                                            .putLong("sleep_plugin_save_check_time", nightSleepSession.endTime)
                                            .apply();
                                    // The sleep hint tells of 15 h 20 min awake: it is due that long after waking.
                                    SleepHintReceiver.schedule(App.appContext, nightSleepSession.endTime + (15 * 60 + 20) * 60 * 1000L);
                                }
                            }
                        } else if (plugin.getType() == 3) {
                            // Locations are walked in list order, and 100 m is the "near"
                            // threshold for all three distance checks. A departure is a location
                            // near the start point whose next location is not near it; the first
                            // later location near the end point closes the trip.
                            MapPlugin mapPlugin = (MapPlugin) plugin;
                            int mapPluginLocationListSize = mapPluginLocationList.size();
                            L2 : for (int i = 0; i < mapPluginLocationList.size(); i++) {
                                MapPluginLocation pluginLocation1 = mapPluginLocationList.get(i);
                                float tmpDistance1 = CoordinateConverter.calculateLineDistance
                                        (new DPoint(mapPlugin.getStartLocationLatitude(),
                                                        mapPlugin.getStartLocationLongitude()),
                                                new DPoint(pluginLocation1.getLatitude(), pluginLocation1.getLongitude()));
                                if (tmpDistance1 < 100) {
                                    if (i + 1 > mapPluginLocationListSize - 1) {
                                        break;
                                    }
                                    MapPluginLocation pluginLocation2 = mapPluginLocationList.get(i + 1);
                                    float tmpDistance2 = CoordinateConverter.calculateLineDistance
                                            (new DPoint(mapPlugin.getStartLocationLatitude(),
                                                            mapPlugin.getStartLocationLongitude()),
                                                    new DPoint(pluginLocation2.getLatitude(), pluginLocation2.getLongitude()));
                                    boolean condition = tmpDistance2 < 100;
                                    // Example: P0 and P1 near the start, P2 away, P3 near the end.
                                    // i = 0 is skipped because P1 is still near, i = 1 departs,
                                    // and P3 ends the trip, giving a plan from P1's time to P3's
                                    // time. A near-start location at the last index ends the scan.
                                    if (condition) {
                                        continue;
                                    }
                                    // If no later location is near the end point, the outer scan
                                    // goes on to the next i.
                                    for (int j = i + 1; j < mapPluginLocationList.size(); j++) {
                                        MapPluginLocation endLocation = mapPluginLocationList.get(j);
                                        float tmpDistance3 = CoordinateConverter.calculateLineDistance
                                                (new DPoint(mapPlugin.getEndLocationLatitude(),
                                                                mapPlugin.getEndLocationLongitude()),
                                                        new DPoint(endLocation.getLatitude(), endLocation.getLongitude()));
                                        if (tmpDistance3 < 100) {
                                            PluginPlanUtil.insertPluginPlan(completePlanDao,
                                                    plugin.getPid(),
                                                    pluginLocation1.getCreateTime(),
                                                    pluginLocation1.getCreateTime(),
                                                    endLocation.getCreateTime());
                                            // Ends the scan after the first insert call, so each
                                            // map plugin gets at most one call per pass.
                                            break L2;
                                        }
                                    }
                                }
                            }
                        }


                    }

                    // The next app query window then starts from this latest end.
                    if (appPluginCheckTime > 0) {
                        AppPrefs.prefs.edit()
                                .putLong("app_plugin_save_check_time", appPluginCheckTime)
                                .apply();
                    }

                    // The timeline refresh is a local broadcast.
                    if (PluginPlanUtil.autoInsertDone) {
                        Intent intent1 = new Intent("com.zenrefen.tomatotimetracker.timeline.refresh.data.load");
                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(intent1);
                    }
                }

                // The flag is cleared only here, so an exception thrown earlier in the pass leaves
                // it set, and later runs then skip the work.
                PluginPlanUtil.autoInsertFlag = false;
                // The sleep-view update goes out as a regular, not local, broadcast on every pass
                // that got past the flag check.
                Intent intent = new Intent("com.example.tomatotimetracker.update.sleep.view.about");
                App.appContext.sendBroadcast(intent);
                }
                break;
            }
        }
    }
}
