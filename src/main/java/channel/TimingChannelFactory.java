package channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Channel of the ongoing timing notification (UpdateTimeService posts id 2 on it).
 */
public final class TimingChannelFactory {
    public static NotificationChannel createChannel() {
        return new NotificationChannel("timing_notification", "计时通知", NotificationManager.IMPORTANCE_LOW);
    }
}
