/*
 * Background loader for the launch log. It queries UsageStatsManager for the events of the last 24
 * hours. Each foreground or background event becomes a LaunchLogItem whose message is a start or
 * stop prefix followed by the app's label. Events whose package the PackageManager can't resolve
 * are dropped. The collected list is posted to the anchor view's activity UI thread inside a
 * UsageLogUiUpdater.
 */
package app.launchlog;

import android.app.Activity;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

public final class UsageLogLoader implements Runnable {
    public final LaunchLogAdapter adapter;
    public final UsageLogClickListener clickListener;
    public final View dialogView;
    public final LinearLayoutManager layoutManager;
    public final ProgressBar progressBar;

    public UsageLogLoader(
            UsageLogClickListener clickListener,
            ProgressBar progressBar,
            LaunchLogAdapter adapter,
            LinearLayoutManager layoutManager,
            View dialogView) {

        this.clickListener = clickListener;
        this.progressBar = progressBar;
        this.adapter = adapter;
        this.layoutManager = layoutManager;
        this.dialogView = dialogView;
    }

    @Override
    public final void run() {
        // The window starts 86,400,000 ms (24 hours) before now; queryEnd reads the clock again a
        // moment later.
        long queryStart = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
        long queryEnd = System.currentTimeMillis();

        UsageStatsManager usageStatsManager =
                (UsageStatsManager) clickListener.fragment
                        .getContext().getSystemService(Context.USAGE_STATS_SERVICE);
        UsageEvents usageEvents = usageStatsManager.queryEvents(queryStart, queryEnd);

        PackageManager pm = clickListener.fragment.getContext().getPackageManager();
        String start = "启动";
        String stop = "关闭";

        ArrayList<LaunchLogItem> arrayList = new ArrayList<>();
        while (usageEvents.hasNextEvent()) {
            // Each pass creates a fresh Event for getNextEvent to fill.
            UsageEvents.Event event = new UsageEvents.Event();

            // get the next app usage event
            usageEvents.getNextEvent(event);
            // Type 1 is MOVE_TO_FOREGROUND and yields a start entry; type 2 below is
            // MOVE_TO_BACKGROUND and yields a stop entry. All other event types are skipped.
            if (event.getEventType() == 1) {
                try {
                    // A package the PackageManager can't find throws NameNotFoundException. Its
                    // stack trace is printed and that event adds no item.
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(event.getPackageName(), PackageManager.GET_META_DATA);
                    String applicationLabel = String.valueOf(pm.getApplicationLabel(applicationInfo));
                    // The message is the start prefix followed by the app's label;
                    // SearchFilterWatcher matches queries against this text together with the
                    // formatted time.
                    LaunchLogItem launchLogItem = new LaunchLogItem(event.getTimeStamp(), start + applicationLabel);
                    arrayList.add(launchLogItem);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (event.getEventType() == 2) {
                try {
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(event.getPackageName(), PackageManager.GET_META_DATA);
                    String applicationLabel = String.valueOf(pm.getApplicationLabel(applicationInfo));
                    LaunchLogItem launchLogItem = new LaunchLogItem(event.getTimeStamp(), stop + applicationLabel);
                    arrayList.add(launchLogItem);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        ((Activity) clickListener.anchorView.getContext())
                .runOnUiThread(new UsageLogUiUpdater(this, arrayList));
    }
}
