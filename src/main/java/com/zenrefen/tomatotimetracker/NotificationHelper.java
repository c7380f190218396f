/*
 * Static helpers that build two notification channels with fixed ids and default importance, set a
 * fixed description on a channel, and clear either a bitmap decode color space or a builder's
 * settings text.
 */
package com.zenrefen.tomatotimetracker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.BitmapFactory;

public final class NotificationHelper {

    public static NotificationChannel createCompleteNotificationChannel() {
        return new NotificationChannel("complete_notification", "倒计时完成通知", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel createSleepHintChannel() {
        return new NotificationChannel("sleep_hint_notification", "睡眠提醒", NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * Sets the same fixed text on whichever channel is passed.
     */
    public static void setChannelDescription(NotificationChannel channel) {
        channel.setDescription("这个通知需要常驻，如果这个通知消失了，说明后台被杀没有在获取位置了，需要在启动应用，获取位置周期为每分钟1次，所以并不是很耗电");
    }

    public static void clearPreferredColorSpace(BitmapFactory.Options options) {
        options.inPreferredColorSpace = null;
    }

    public static Notification.Builder clearSettingsText(Notification.Builder builder) {
        return builder.setSettingsText(null);
    }
}
