/*
 * Checks the day app-usage screen against usage events placed in Robolectric's shadow
 * UsageStatsManager. Without the usage-stats app-op, the activity only opens the system settings
 * page for granting it. Once the op is allowed, apps are installed with labels and icons, a home
 * activity is registered, and events are added. The list then shows foreground time per app,
 * longest first, without the home app. A second test moves the default time zone across a
 * daylight-saving change and checks that stepping back a day lands on midnight.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import static com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.StatsRig.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import app.util.CommonUtils;

import cn.timetr.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

/** Today's app-usage list from the system's usage events. */
@RunWith(RobolectricTestRunner.class)
public class DayUseAppTimeActivityTest {
    private Application context;

    @Before
    public void setUp() {
        reset();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * An intent for today's bounds, from startOfDay to endOfDay of now.
     */
    private Intent today() {
        long now = System.currentTimeMillis();
        return new Intent(context, DayUseAppTimeActivity.class)
                .putExtra("startTime", CommonUtils.startOfDay(now)).putExtra("endTime", CommonUtils.endOfDay(now));
    }

    /**
     * Installs a package with a label and an icon in the shadow package manager, so the list can
     * show a name and an icon for it.
     */
    private void installApp(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).setApplicationIcon(pkg, new android.graphics.drawable.ColorDrawable(0xFF336699));
    }

    /**
     * Adds one usage event for a package and class at a given time to the shadow usage stats.
     */
    private void event(String pkg, String cls, int type, long time) {
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(manager).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(pkg).setClass(cls).setEventType(type).setTimeStamp(time).build());
    }

    @Test
    public void listsForegroundTimePerAppOnceUsageAccessIsGranted() throws Exception {
        // Without usage access only the settings page to grant it opens.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_IGNORED);
        // With the op ignored, building the activity only starts the usage-access settings screen.
        Robolectric.buildActivity(DayUseAppTimeActivity.class, today()).setup();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(context).getNextStartedActivity().getAction());

        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The launcher is made the resolver of the HOME intent, which marks it as the home app.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.launcher";
        home.activityInfo.name = "Home";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        installApp("com.example.reader", "Reader");
        installApp("com.example.chat", "Chat");
        installApp("com.example.launcher", "Launcher");
        long day = CommonUtils.startOfDay(System.currentTimeMillis());
        // Reader runs from resume to pause, 30 minutes = 1800 s. The launcher's 100 s is excluded
        // because it is the home app. Chat has 10 minutes ending in STOPPED plus 5 minutes ending
        // in PAUSED, so both event types close a session, giving 900 s.
        event("com.example.reader", "Main", UsageEvents.Event.ACTIVITY_RESUMED, day + 60_000L);
        event("com.example.reader", "Main", UsageEvents.Event.ACTIVITY_PAUSED, day + 60_000L + 1_800_000L);
        event("com.example.launcher", "Home", UsageEvents.Event.ACTIVITY_RESUMED, day + 1_900_000L);
        event("com.example.launcher", "Home", UsageEvents.Event.ACTIVITY_PAUSED, day + 2_000_000L);
        event("com.example.chat", "Chat", UsageEvents.Event.ACTIVITY_RESUMED, day + 2_000_000L);
        event("com.example.chat", "Chat", UsageEvents.Event.ACTIVITY_STOPPED, day + 2_000_000L + 600_000L);
        event("com.example.chat", "Chat", UsageEvents.Event.ACTIVITY_RESUMED, day + 3_000_000L);
        event("com.example.chat", "Chat", UsageEvents.Event.ACTIVITY_PAUSED, day + 3_000_000L + 300_000L);

        DayUseAppTimeActivity activity = Robolectric.buildActivity(DayUseAppTimeActivity.class, today()).setup().get();
        // Today is labelled "今天", and "next" is disabled so the range cannot move past today.
        assertEquals("今天", activity.timeText.getText().toString());
        assertFalse(activity.nextButton.isEnabled());
        waitFor(() -> activity.adapter.items != null && activity.recyclerView.getChildCount() >= 2);
        // Longest first; the home app is left out; a trailing null closes the list.
        assertEquals(3, activity.adapter.items.size());
        assertEquals("Reader", ((TextView) activity.recyclerView.getChildAt(0).findViewById(R.id.text_app_name)).getText().toString());
        assertEquals(CommonUtils.formatDurationShort(1800), ((TextView) activity.recyclerView.getChildAt(0).findViewById(R.id.text_app_time)).getText().toString());
        assertEquals("Chat", ((TextView) activity.recyclerView.getChildAt(1).findViewById(R.id.text_app_name)).getText().toString());
        assertEquals(CommonUtils.formatDurationShort(900), ((TextView) activity.recyclerView.getChildAt(1).findViewById(R.id.text_app_time)).getText().toString());

        // The previous day: the label becomes a date and "next" is usable again.
        activity.findViewById(R.id.view_left).performClick();
        assertEquals(day - 86_400_000L, activity.startTime);
        assertEquals(new java.text.SimpleDateFormat(activity.getString(R.string.date_format_01)).format(day - 86_400_000L),
                activity.timeText.getText().toString());
    }

    /** The previous day over a daylight-saving change still starts at that day's midnight. */
    @Test
    public void previousDayAcrossADaylightSavingChangeStartsAtMidnight() {
        // The default zone is changed for this test only and restored in finally, so other tests
        // keep the original zone.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"));
        try {
            // 11 March 2024 follows the 23-hour day of 10 March.
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            // clear zeroes every field before the date is set, so the time is midnight at the
            // start of 11 March.
            calendar.clear();
            calendar.set(2024, java.util.Calendar.MARCH, 11);
            long day = calendar.getTimeInMillis();
            DayUseAppTimeActivity activity = Robolectric.buildActivity(DayUseAppTimeActivity.class, new Intent(context, DayUseAppTimeActivity.class)
                    .putExtra("startTime", day).putExtra("endTime", CommonUtils.endOfDay(day))).setup().get();
            activity.findViewById(R.id.view_left).performClick();
            // 10 March 2024 lasted 23 hours in this zone, so the previous midnight is 82,800,000
            // ms earlier. Subtracting 24 hours would land at 23:00 on 9 March.
            assertEquals(day - 82_800_000L, activity.startTime);
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }
}
