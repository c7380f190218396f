package notifications;

import android.app.NotificationChannel;

/**
 * Settings of the sleep-hint channel before it is created.
 */
public final class NotificationChannelSetup {
    public static void configure(NotificationChannel channel) {
        channel.setDescription("提醒您适时休息");
    }
}
