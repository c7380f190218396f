/*
 * Keeps a continuous location client alive inside a foreground service and passes each successful
 * fix to ActionRunnable on its own thread. onCreate posts the notification first, then builds and
 * starts the client, and stops the service if the client cannot be created. onDestroy releases the
 * client, when one exists, and removes the notification. START_STICKY asks the system to recreate
 * the service after it is killed, which runs onCreate again.
 */
package com.zenrefen.tomatotimetracker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zenrefen.tomatotimetracker.tmpdatabase.TmpDatabase;

import cn.timetr.android.R;

import dao.MapPluginLocationDao;

/**
 * Runs while a location plugin exists (BaseActivity starts it by the map_plugin_activate flag):
 * locates once a minute and stores each valid fix in the temporary database through
 * ActionRunnable kind 0, for UsageCheckTask to match trips. It stays in the foreground with a
 * resident notification that explains why.
 */
public class MapPluginLocationService extends Service implements AMapLocationListener {
    public static final String CHANNEL_ID = "map_plugin_location";
    public static final int NOTIFICATION_ID = 7;

    public MapPluginLocationDao locationDao;
    public AMapLocationClient locationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        locationDao = TmpDatabase.getInstance(this).mapPluginLocationDao();
        // Posted before the client is created, so the service is already in the foreground even
        // when creation fails and stopSelf follows.
        startForegroundNotification();
        try {
            // The constructor can throw; the service then stops and locationClient stays null,
            // which onDestroy checks.
            locationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            stopSelf();
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Repeated locating rather than a single fix, every 60 * 1000 = 60000 ms.
        option.setOnceLocation(false);
        option.setInterval(60 * 1000);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    public void startForegroundNotification() {
        Notification.Builder builder;
        // Channels exist from API 26; older versions use the builder without a channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "位置插件", NotificationManager.IMPORTANCE_LOW);
            NotificationHelper.setChannelDescription(channel);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(R.drawable.ic_notification2)
                .setContentTitle("位置插件运行中")
                .setContentText("每分钟获取1次位置，用于自动记录位置插件的时间")
                .setOngoing(true);
        startForeground(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Null fixes and any fix with a nonzero error code are dropped.
        if (location != null && location.getErrorCode() == 0) {
            new Thread(new ActionRunnable(this, 0, location)).start();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
