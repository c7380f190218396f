package app.helpers;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.amap.api.col._2sl.t8_2;

public final class ServiceStarter {

    /**
     * Below API 26, or with notifications disabled, a plain startService is used. Otherwise the
     * intent goes to t8_2.g.
     */
    public static void startServiceCompat(Context context, Intent intent) {
        boolean hasServiceForeste = Build.VERSION.SDK_INT >= 26 &&
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                        .areNotificationsEnabled();
        
        if (hasServiceForeste) {
            t8_2.g(context, intent);
        } else {
            context.startService(intent);
        }
    }
}
