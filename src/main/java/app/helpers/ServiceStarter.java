package app.helpers;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;


public final class ServiceStarter {

    /**
     * Below API 26, or with notifications disabled, a plain startService is used. Otherwise the
     * intent goes to startForegroundService.
     */
    public static void startServiceCompat(Context context, Intent intent) {
        boolean hasServiceForeste = Build.VERSION.SDK_INT >= 26 &&
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                        .areNotificationsEnabled();
        
        if (hasServiceForeste) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
