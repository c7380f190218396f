/*
 * Tests the settings page of type 10 against WindowAccessibilityService and the static state it
 * shares with AppInstallMonitor and OverlayManager. Those statics outlive one test, so setUp
 * resets them. setUp also registers a launchable app APP and a home launcher in the shadow package
 * manager, which the service and the back-home action look up. Each test turns a feature on in the
 * page, then binds BoundService, calls onServiceConnected and feeds it hand-built accessibility
 * events, reading the overlay statics to see what appeared. The VPN test sets ShadowVpnService's
 * prepare result to decide whether consent is still pending.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.helpers.AppPrefs;
import app.jalvonix.AppInstallMonitor;
import app.jalvonix.OverlayManager;
import app.util.CommonUtils;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.activities.appfilteractivity.AppFilterActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingInnerActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingItemInnerLayout;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.dns.LocalDNSService;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.WindowAccessibilityService;

import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowVpnService;

/**
 * From Settings → "improve learning time": the app-time overlay, app interception with
 * its reminder page, and the VPN grant that starts the local DNS filter. The accessibility events
 * a phone would send are built here (a root node of the app in front); the VPN consent is what
 * ShadowVpnService answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ImproveLearningTimeFragmentTest {
    /**
     * The app the tests put in front and choose for interception; setUp registers it as a launcher
     * activity.
     */
    private static final String APP = "com.example.video";
    private Context context;

    /** The service as Android binds it; the active window's root is the app in front. */
    public static class BoundService extends WindowAccessibilityService {
        /**
         * The package the service sees as the active window's; tests set it before sending each
         * event.
         */
        String front;

        @Override
        public AccessibilityNodeInfo getRootInActiveWindow() {
            AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
            root.setPackageName(front);
            return root;
        }
    }

    /**
     * Kept so tearDown can destroy the service; it stays null in tests that never bind.
     */
    private org.robolectric.android.controller.ServiceController<BoundService> bound;

    /** Creates the service; it is destroyed after the test, as its lock receiver outlives this test's app. */
    private BoundService bind() {
        bound = Robolectric.buildService(BoundService.class).create();
        return bound.get();
    }

    @After
    public void tearDown() {
        // The VPN test never binds, so there may be nothing to destroy.
        if (bound != null) {
            bound.destroy();
        }
    }

    @Before
    public void setUp() {
        context = org.robolectric.RuntimeEnvironment.getApplication();
        AppPrefs.prefs.edit().putBoolean("not_show_lock_phone_feature_notify1", true).apply();
        // These service statics carry over from earlier tests; both features start off, with no
        // hide time set.
        WindowAccessibilityService.appVisibleTimeEnabled = false;
        WindowAccessibilityService.interceptionEnabled = false;
        WindowAccessibilityService.interceptionHiddenUntil = 0;
        AppInstallMonitor.overlayView = null;
        AppInstallMonitor.elapsedLabel = null;
        AppInstallMonitor.overlayManager = null;
        AppInstallMonitor.installNotice = "";
        AppInstallMonitor.installedPackages.clear();
        OverlayManager.overlayLayout = null;
        OverlayManager.windowManager = null;
        OverlayManager.overlayEnabled = true;
        // Tests add APP here to mark it as chosen for interception.
        OverlayManager.packageSet = new HashSet();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER filter makes APP show up among launchable apps; the first test checks
        // that installedPackages contains it after the service connects.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(new ComponentName(APP, APP + ".Main"));
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(new ComponentName(APP, APP + ".Main"),
                new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        // A HOME/DEFAULT activity gives the "back to home" intent an activity to resolve to.
        ComponentName home = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(home);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(home,
                new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_HOME); addCategory(Intent.CATEGORY_DEFAULT); }});
    }

    private SettingInnerActivity open() {
        return Robolectric.buildActivity(SettingInnerActivity.class, new Intent().putExtra("type", 10)).setup().get();
    }

    /**
     * An event that carries only a type and a package, which is all the tests set.
     */
    private static AccessibilityEvent event(int type, String pkg) {
        AccessibilityEvent event = AccessibilityEvent.obtain(type);
        event.setPackageName(pkg);
        return event;
    }

    /**
     * Robolectric's builder creates usage events with a class named pkg + ".Main" at the given
     * time.
     */
    private static UsageEvents.Event usage(String pkg, long time, int type) {
        return ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(pkg).setClass(pkg + ".Main").setTimeStamp(time).setEventType(type).build();
    }

    @Test
    public void showAppTimeSwitchThenTheOverlayShowsTodaysMinutesInThatApp() throws Exception {
        SettingInnerActivity activity = open();
        SettingItemInnerLayout item = activity.findViewById(R.id.item_app_time_visible);
        item.switcher.performClick();
        assertTrue(AppPrefs.prefs.getBoolean("enable_app_visible_time", false));
        assertTrue(WindowAccessibilityService.appVisibleTimeEnabled);

        long now = System.currentTimeMillis();
        long today = CommonUtils.truncateDay(now);
        // Worked example: if the test runs at 12:00, quarter is 3 hours, so APP is resumed at
        // 03:00 and paused at 06:00. That is 180 minutes, which equals quarter / 60,000 as
        // asserted below.
        long quarter = (now - today) / 4;
        ShadowUsageStatsManager usm = shadowOf(context.getSystemService(UsageStatsManager.class));
        // The other app resumed near midnight does not count toward APP's minutes.
        usm.addEvent(usage("com.example.other", today + 1, UsageEvents.Event.ACTIVITY_RESUMED));
        usm.addEvent(usage(APP, today + quarter, UsageEvents.Event.ACTIVITY_RESUMED));
        usm.addEvent(usage(APP, today + 2 * quarter, UsageEvents.Event.ACTIVITY_PAUSED));

        BoundService service = bind();
        // onServiceConnected fills installedPackages, which is what lets APP be counted.
        service.onServiceConnected();
        assertTrue(AppInstallMonitor.installedPackages.contains(APP));
        service.front = APP;
        service.onAccessibilityEvent(event(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, APP));
        // The overlay is set up through main-looper work, so the looper runs before the overlay is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AppInstallMonitor.overlayView);
        assertEquals(View.VISIBLE, AppInstallMonitor.overlayView.getVisibility());
        assertEquals(quarter / 60_000L, AppInstallMonitor.elapsedMinutes);

        // Another (uncounted) app in front hides it again.
        service.front = "com.android.settings";
        service.onAccessibilityEvent(event(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "com.android.settings"));
        assertEquals(View.INVISIBLE, AppInstallMonitor.overlayView.getVisibility());
    }

    @Test
    public void interceptionChosenAppShowsTheReminderPageAndBackHomeCloses() throws Exception {
        SettingInnerActivity activity = open();
        SettingItemInnerLayout item = activity.findViewById(R.id.item_app_interception);
        item.switcher.performClick();
        assertTrue(AppPrefs.isAppInterceptionEnabled());
        assertTrue(WindowAccessibilityService.interceptionEnabled);
        EditText words = activity.findViewById(R.id.edit_interception_words);
        // The text is saved under app_interception_words3 as it is typed, with no separate save
        // step.
        words.setText("Back to work");
        assertEquals("Back to work", AppPrefs.prefs.getString("app_interception_words3", null));

        // The interception row opens the app chooser.
        item.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppFilterActivity.class.getName(), chooser.getComponent().getClassName());

        BoundService service = bind();
        service.onServiceConnected();
        // APP is added to the chosen set directly, without going through AppFilterActivity.
        OverlayManager.packageSet.add(APP);
        // A package that is not in packageSet raises no reminder page.
        service.onAccessibilityEvent(event(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED, "com.example.notchosen"));
        assertNull(OverlayManager.overlayLayout);
        service.onAccessibilityEvent(event(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED, APP));
        assertNotNull(OverlayManager.overlayLayout);
        assertEquals("Back to work", OverlayManager.bottomLabel.getText().toString());

        // "back to home": the home screen, and the page is gone.
        OverlayManager.overlayLayout.findViewById(R.id.layout_back).performClick();
        Intent home = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertNull(OverlayManager.overlayLayout);

        // "Don't show again today" holds for the rest of the day.
        WindowAccessibilityService.interceptionHiddenUntil = System.currentTimeMillis();
        OverlayManager.overlayEnabled = true;
        service.onAccessibilityEvent(event(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED, APP));
        assertNull(OverlayManager.overlayLayout);
    }

    @Test
    public void vpnGrantRowStartsTheLocalDnsServiceOnceConsentIsGiven() {
        // A non-null prepare intent means VPN consent is still needed, so the grant row shows and
        // the VPN layout stays hidden.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        SettingInnerActivity activity = open();
        View grant = activity.findViewById(R.id.layout_vpn_grant_permission);
        assertEquals(View.VISIBLE, grant.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_vpn).getVisibility());
        grant.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.net.vpn.PREPARE", asked.intent.getAction());
        // The result reaches the activity as the answer to the prepare request it started.
        shadowOf(activity).receiveResult(asked.intent, android.app.Activity.RESULT_OK, null);
        assertEquals(View.GONE, grant.getVisibility());
        boolean dnsStarted = false;
        // Every started service is drained and checked, so the test does not depend on the order
        // in which services were started.
        for (Intent started; (started = shadowOf(activity).getNextStartedService()) != null; ) {
            dnsStarted |= LocalDNSService.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(dnsStarted);

        // Consent already given: no row.
        ShadowVpnService.setPrepareResult(null);
        assertEquals(View.GONE, open().findViewById(R.id.layout_vpn_grant_permission).getVisibility());
    }
}
