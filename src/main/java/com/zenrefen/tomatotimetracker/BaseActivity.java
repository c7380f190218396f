/*
 * Base activity for the app's screens. It adds itself to WhitelistHolder.whitelist in onCreate and
 * removes itself in onDestroy. Each resume runs the shared launch work. For subscribed users who
 * have been idle more than 30 days, it shows a logout message and stops there. Otherwise it stamps
 * the launch time, clears the intent, starts or stops services according to prefs, records usage
 * and triggers a sync.
 */
package com.zenrefen.tomatotimetracker;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.helpers.AppPrefs;
import app.helpers.ServiceStarter;
import app.log.AppLogger;
import usage.UsageRecorder;
import app.jalvonix.WhitelistHolder;

import com.zenrefen.tomatotimetracker.ui.LogoutDialogActivity;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.FlipService;

public class BaseActivity extends AppCompatActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WhitelistHolder.whitelist.add(this);
        getClass().toString();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        WhitelistHolder.whitelist.remove(this);
    }
    
    @Override
    public void onResume() {
        super.onResume();

        if (AppLogger.isSubscribed()) {
            //auto logout
            long lastLaunchTime = AppPrefs.prefs.getLong("app_launch_time", System.currentTimeMillis());
            // 30 days in milliseconds (30 × 86,400,000). A missing timestamp defaults to now,
            // which gives a difference near zero and so no logout.
            if (System.currentTimeMillis() - lastLaunchTime > 30 * 86400000L) {
                LogoutDialogActivity.startWithMessage("此设备过久未使用，为了安全，已自动退出登录");
                // Returning here leaves app_launch_time unchanged and skips every step below.
                return;
            }
        }
        
        long now = System.currentTimeMillis();
        // Stamped on each resume that gets past the check, so the 30-day window counts from the
        // last visit.
        AppPrefs.prefs.edit().putLong("app_launch_time", now).apply();
        
        
        // Replaces the delivered intent with an empty one, so later getIntent() calls see no
        // action or extras.
        setIntent(new Intent());
        
        // FlipService starts only when it isn't running and the show_privacy_agree2 pref is true.
        if (!FlipService.running && AppPrefs.prefs.getBoolean(
              "show_privacy_agree2",false)) {
            startService(new Intent(this,FlipService.class));
        }
        
        UsageRecorder.recordUsage();
        
        SyncManager.syncOnLaunch();
        
        // The location service follows map_plugin_activate on every resume: it is started through
        // ServiceStarter when the pref is on and stopped when it is off.
        if (AppPrefs.prefs.getBoolean("map_plugin_activate", false)) {
            ServiceStarter.startServiceCompat(this,new Intent(this,MapPluginLocationService.class));
        }
        else {
            stopService(new Intent(this,MapPluginLocationService.class));
        }
        
        if (AppPrefs.prefs.getBoolean("reset_app_interception", false)) {
            AppPrefs.setTodayNotShowAppInterceptionUiTime(0L);
        }
    }
}
