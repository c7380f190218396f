package channel;

import android.app.NotificationChannel;

/**
 * Settings of the countdown-complete channel before it is created.
 */
public final class ChannelConfigurator {
    public static void configure(NotificationChannel channel) {
        channel.setDescription("倒计时结束时提醒");
    }
}
