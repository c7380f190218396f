/*
 * A started service that polls usage statistics every 200 ms on its own thread. Whenever the most
 * recently used package of the last two seconds is not the one named in the check, it brings
 * MainActivity to the front. The volatile stopped flag, set in onDestroy, ends the loop; onBind
 * returns null, so the service cannot be bound.
 */
package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

import java.util.List;
import java.util.TreeMap;

public class LockPhoneService extends Service {

    public volatile boolean stopped = false;

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Without usage access permission queryUsageStats returns an empty list, which the poll
        // then skips.
        usageStatsManager = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // stopped is volatile so the write from onDestroy is seen by this thread; the loop
                // exits at its next check, at most one poll later.
                while (!stopped) {
                    getAppForegroundTime();

                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public List<UsageStats> recentUsage;
    public UsageStatsManager usageStatsManager;

    // 前台应用不是本应用时，重新打开主界面
    private void getAppForegroundTime() {
        long currentTime = System.currentTimeMillis();

        // Each UsageStats is keyed by its last-used time, so the TreeMap's last key is the most
        // recent package; entries with equal times keep only the later one in list order.
        recentUsage = usageStatsManager.queryUsageStats(
                UsageStatsManager.INTERVAL_BEST,
                currentTime - 2000,
                currentTime);

        if (recentUsage != null && !recentUsage.isEmpty()) {
            TreeMap<Long, UsageStats> sortedMap = new TreeMap<>();
            for (UsageStats usageStats : recentUsage) {
                sortedMap.put(usageStats.getLastTimeUsed(), usageStats);
            }
            if (!sortedMap.isEmpty()) {
                UsageStats myApp = sortedMap.get(sortedMap.lastKey());
                if (!"com.example.tomatotimetracker".equals(myApp.getPackageName())) {
                    Intent intent = new Intent(LockPhoneService.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // NEW_TASK is needed to start an activity from a service; this fires again on
                    // every poll while another package stays most recent.
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        stopped = true;
        super.onDestroy();
    }
}
