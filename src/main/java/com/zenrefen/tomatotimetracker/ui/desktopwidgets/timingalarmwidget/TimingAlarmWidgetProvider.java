/*
 * Draws a home-screen widget that shows studied time and wasted time, where wasted time is the
 * seconds elapsed since a start timestamp minus the studied seconds, both formatted as hour,
 * minute and second parts. The figures live in static fields shared by every widget instance. An
 * enabled flag is kept both in a static field and in preferences, so a fresh process can read it
 * back. The reload action and the system update action both run ReloadDataTask on a worker thread
 * and wait for it, then redraw every instance; a separate update action only redraws.
 */
package com.zenrefen.tomatotimetracker.ui.desktopwidgets.timingalarmwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import cn.timetr.android.R;

import app.helpers.AppPrefs;

import tasks.ReloadDataTask;

import com.zenrefen.tomatotimetracker.ui.activities.timingalarmdesktopwidgetinfoactivity.TimingAlarmDesktopWidgetInfoActivity;

import java.util.concurrent.atomic.AtomicLong;

public class TimingAlarmWidgetProvider extends AppWidgetProvider {
    /**
     * Volatile because receiver callbacks and other code may read and write it from different
     * threads.
     */
    public static volatile boolean widgetEnabled;
    /**
     * Counted in seconds: formatDuration reads it as seconds and onUpdate subtracts it from
     * elapsed seconds.
     */
    public static final AtomicLong studiedTime = new AtomicLong(0);
    /**
     * Epoch milliseconds, since onUpdate subtracts it from System.currentTimeMillis().
     */
    public static final AtomicLong startTime = new AtomicLong(0);

    /**
     * Takes seconds and omits any zero part, so 3725 gives minute 62, hour 1, then minute 2 and
     * second 5, printed as 1时2分5秒, while 60 prints only 1分.
     */
    public static String formatDuration(long rawDuration) {
        StringBuilder stringBuilder = new StringBuilder();
        long hour;
        long minute;
        long second;

        minute = rawDuration / 60;
        hour = minute / 60;

        minute = minute % 60;
        second = rawDuration % 60;

        // Exactly zero returns a fixed label instead of an empty string.
        if (rawDuration == 0) {
            stringBuilder.append("未学习");
            return stringBuilder.toString();
        }

        if (hour != 0) {
            stringBuilder.append(hour);
            stringBuilder.append("时");
        }

        if (minute != 0) {
            stringBuilder.append(minute);
            stringBuilder.append("分");
        }

        if (second != 0) {
            stringBuilder.append(second);
            stringBuilder.append("秒");
        }

        return stringBuilder.toString();
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        widgetEnabled = true;
        AppPrefs.prefs.edit().putBoolean("timing_alarm_widget_is_exist", true).apply();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.currentTimeMillis();
        intent.getAction();

        // After a process restart the static flag starts false, so it is read back from
        // preferences, which default to true.
        if (!widgetEnabled) {
            widgetEnabled = AppPrefs.prefs.getBoolean("timing_alarm_widget_is_exist", true);
        }

        // The system's periodic update also reloads data, not just the app's own reload broadcast.
        if (intent.getAction() != null && (intent.getAction().equals("com.zenrefen.tomatotimetracker.ui.timingalarmwidget.reload.data") ||
                intent.getAction().equals("android.appwidget.action.APPWIDGET_UPDATE"))) {
            // Reload the data on a worker thread and wait for it before redrawing
            Thread thread = new Thread(new ReloadDataTask(context, 1));
            thread.start();
            try {
                // Blocks the receiver until the task finishes, so the redraw below reads values
                // written after the task completes. An interrupt is rethrown unchecked.
                thread.join();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Looks up every instance of this provider so all of them are redrawn, not only the id
            // in the intent.
            onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), getClass().getName())));
        }

        if (intent.getAction() != null && intent.getAction().equals("com.zenrefen.tomatotimetracker.ui.timingalarmwidget.update")) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), getClass().getName())));
        }

        // For APPWIDGET_UPDATE the base class calls onUpdate again with the system's id list, so
        // that case draws twice.
        super.onReceive(context, intent);
    }

    @Override
    public void onDisabled(Context context) {
        // Runs when the last instance is removed. It clears both the field and the stored key, so
        // the next onReceive check reads false.
        widgetEnabled = false;
        AppPrefs.prefs.edit().putBoolean("timing_alarm_widget_is_exist", false).apply();
        super.onDisabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_timing_alarm_widget);
            // For example, a start one hour ago gives 3600 elapsed seconds. With 1500 studied, the
            // second text shows 2100 seconds, which prints as 35分.
            remoteViews.setTextViewText(R.id.text_studied_time, formatDuration(studiedTime.get()));
            // Elapsed seconds since start minus the studied seconds
            remoteViews.setTextViewText(R.id.text_wasted_time, formatDuration((System.currentTimeMillis() - startTime.get()) / 1000 - studiedTime.get()));

            Intent goMainActivityIntent = new Intent(context, TimingAlarmDesktopWidgetInfoActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT gives every instance the same PendingIntent,
            // so tapping any root view opens the same info activity.
            PendingIntent goMainActivityPendingIntent = PendingIntent.getActivity(context,
                    0, goMainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.main, goMainActivityPendingIntent);

            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
