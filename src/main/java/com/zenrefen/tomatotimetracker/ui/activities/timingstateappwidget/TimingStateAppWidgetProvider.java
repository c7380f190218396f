/*
 * Home-screen widget that shows whether a timing is running, and opens MainActivity when its text
 * is tapped. A broadcast with the custom update action makes onReceive look up every widget id of
 * this provider and rerun onUpdate. onUpdate rebuilds the RemoteViews for each id from the current
 * AppPrefs value.
 */
package com.zenrefen.tomatotimetracker.ui.activities.timingstateappwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

import app.helpers.AppPrefs;

public class TimingStateAppWidgetProvider extends AppWidgetProvider {


    static public final int stateIdle = 0;


    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null) {
            // Only this custom action forces a refresh of all placed widgets of this provider.
            if (intent.getAction().equals("com.zenrefen.tomatotimetracker.ui.timingstateappwidget.update")) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName componentName = new ComponentName(context.getPackageName(), this.getClass().getName());
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(
                        componentName
                );
                onUpdate(context, appWidgetManager, appWidgetIds);
            }
        }
        // The base class still gets every intent, so it keeps dispatching the standard widget
        // broadcasts after a custom refresh.
        super.onReceive(context, intent);
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i = 0; i < appWidgetIds.length; i++) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_timing_state_app_widget);

            // Shows the running label when plan_running_status holds any value other than -1, and
            // the idle label otherwise.
            remoteViews.setTextViewText(R.id.text_time_state,
                    AppPrefs.prefs.getLong("plan_running_status", -1) != -1 ?
                            "正在计时" : "时间记录");

            Intent intentToLaunch = new Intent(context, MainActivity.class);

            // NEW_TASK is needed because the activity is started from the widget, outside any
            // existing activity task.
            intentToLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // All widget ids share request code 0, so FLAG_UPDATE_CURRENT keeps a single
            // PendingIntent and updates it in place.
            remoteViews.setOnClickPendingIntent(
                    R.id.text_time_state
                    , PendingIntent.getActivity(context, 0, intentToLaunch, PendingIntent.FLAG_UPDATE_CURRENT));

            appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
