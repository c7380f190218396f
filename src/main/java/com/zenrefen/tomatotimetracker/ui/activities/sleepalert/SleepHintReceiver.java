/*
 * Schedules and handles a single wall-clock alarm that reminds the user to rest. schedule
 * registers a broadcast back to this receiver. onReceive posts a high-priority notification that
 * opens MainActivity when tapped, then shows an AlarmClockDialog.
 */
package com.zenrefen.tomatotimetracker.ui.activities.sleepalert;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import cn.timetr.android.R;

import notifications.NotificationChannelSetup;
import com.zenrefen.tomatotimetracker.NotificationHelper;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;
import com.zenrefen.tomatotimetracker.ui.dialogs.notify.AlarmClockDialog;

public class SleepHintReceiver extends BroadcastReceiver {

    /**
     * Sets the one sleep hint alarm; a later call moves it.
     */
    public static void schedule(Context context, long triggerAt) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 and an identical Intent yield the same PendingIntent on every call, so
        // AlarmManager replaces the earlier alarm instead of adding a second.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, SleepHintReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // With RTC_WAKEUP, triggerAt is wall-clock milliseconds since the epoch, and the alarm
        // wakes the device.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("TAG", "已收到广播");
        //通知
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; older versions skip this, and
        // NotificationCompat ignores the channel id passed below.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = NotificationHelper.createSleepHintChannel();
            NotificationChannelSetup.configure(channel);
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "sleep_hint_notification");
        builder.setSmallIcon(R.drawable.ic_sleep_hint_notification);
        builder.setAutoCancel(true);
        Intent intent1 = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent1, 0);
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle("可以准备休息了");
        builder.setContentText("您大脑已开机15个小时20分钟，可以适当调整准备休息了");
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // The fixed id 6 means a repeat alarm replaces the previous notification instead of
        // stacking.
        manager.notify(6, builder.build());

        new AlarmClockDialog(context).show();
    }
}
