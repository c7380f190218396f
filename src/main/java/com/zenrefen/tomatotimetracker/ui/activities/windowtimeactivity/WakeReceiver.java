/*
 * Lights the screen when the countdown alarm from UpdateTimeService.scheduleAlarm fires. It gets
 * the PowerManager through the application context, then acquires and at once releases a
 * screen-dim wake lock whose ACQUIRE_CAUSES_WAKEUP flag turns the display on.
 */
package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.zenrefen.tomatotimetracker.App;

import androidx.core.content.ContextCompat;

public class WakeReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Context appContext = App.appContext;
        int sdkInt = Build.VERSION.SDK_INT;
        Object service;
        // From API 23 the service is looked up by class; earlier systems look it up by name and
        // get null when no name is found.
        if (sdkInt >= 23) {
            service = ContextCompat.getSystemService(appContext, PowerManager.class);
        } else {
            String serviceName;
            if (sdkInt >= 23) {
                serviceName = ContextCompat.getSystemServiceName(appContext, PowerManager.class);
            } else {
                serviceName = ContextCompat.getSystemServiceName(appContext, PowerManager.class);
            }
            service = serviceName != null ? appContext.getSystemService(serviceName) : null;
        }
        PowerManager powerManager = (PowerManager) service;
        // 短暂获取唤醒锁以点亮屏幕
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "timetr:bright"
        );
        // Releasing right away holds no lock afterwards; only the wakeup it caused remains.
        wakeLock.acquire();
        wakeLock.release();
    }
}
