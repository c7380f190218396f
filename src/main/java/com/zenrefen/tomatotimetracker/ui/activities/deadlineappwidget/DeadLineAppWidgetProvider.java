/*
 * Shows deadline plans in a home-screen widget and turns taps on it into launches of MainActivity.
 * onUpdate builds the views for each widget instance: the list is bound to
 * DeadLineAppWidgetService, a tap on the empty view opens MainActivity, and a broadcast template
 * sends list-item taps back to this provider. onReceive handles two custom actions. The item-tap
 * action opens MainActivity with the tapped plan id, and the update action runs onUpdate again for
 * every placed instance.
 */
package com.zenrefen.tomatotimetracker.ui.activities.deadlineappwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

/**
 * Implementation of App Widget functionality.
 */
public class DeadLineAppWidgetProvider extends AppWidgetProvider {

    public final static int defaultRequestCode = 0;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        for (int i = 0; i < appWidgetIds.length; i++) {

            Intent serviceIntent = new Intent(context, DeadLineAppWidgetService.class);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // The intent's own URI is set as its data so that each widget id gives a distinct
            // intent; Intent comparison ignores extras, so without it all instances would be
            // treated as one adapter binding.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_deadline_app_widget);
            views.setRemoteAdapter(R.id.list_view, serviceIntent);
            views.setEmptyView(R.id.list_view, R.id.empty_view);

            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 and the same intent for every instance mean all instances share one
            // PendingIntent, which FLAG_UPDATE_CURRENT refreshes on each pass.
            PendingIntent adSetPlanPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.empty_view, adSetPlanPendingIntent);

            Intent broadCastIntent = new Intent(context, DeadLineAppWidgetProvider.class);
            broadCastIntent.setAction("dead_line_widget_action");
            broadCastIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // The URI data makes each instance's broadcast PendingIntent distinct, so
            // FLAG_UPDATE_CURRENT does not overwrite the widget id extra of another instance.
            broadCastIntent.setData(Uri.parse(
                    broadCastIntent.toUri(Intent.URI_INTENT_SCHEME)));
            PendingIntent broadCastPendingIntent = PendingIntent.getBroadcast(context, 0, broadCastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Each row's fill-in intent, built in getViewAt, is merged into this template and adds
            // the "click_plan" extra.
            views.setPendingIntentTemplate(R.id.list_view, broadCastPendingIntent);

            appWidgetManager.updateAppWidget(appWidgetIds[i], views);
            // This makes the factory's onDataSetChanged reload the plans, so the rows reflect the
            // current data and not only the new layout.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds[i], R.id.list_view);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //接受到广播后根据action进行处理
        if (intent != null && intent.getAction() != null && intent.getAction().equals("dead_line_widget_action")) {

            // Falls back to -1 when the extra is absent, and MainActivity then receives the string
            // "-1".
            long itemPlanId = intent.getLongExtra("click_plan", -1);

            Intent activityIntent = new Intent(context, MainActivity.class);
            activityIntent.putExtra("shortcutmsg", String.valueOf(itemPlanId));
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(activityIntent);
        }
        // Refreshes every instance of this provider; if none is placed, the id array is empty and
        // onUpdate does nothing.
        if (intent != null && intent.getAction() != null && intent.getAction().equals("com.zenrefen.tomatotimetracker.ui.deadlineappwidget.update")) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName componentName = new ComponentName(context.getPackageName(), getClass().getName());
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
            onUpdate(context, appWidgetManager, appWidgetIds);
        }
        // The base class still dispatches the standard widget broadcasts, including the system
        // update that calls onUpdate.
        super.onReceive(context, intent);
    }

}
