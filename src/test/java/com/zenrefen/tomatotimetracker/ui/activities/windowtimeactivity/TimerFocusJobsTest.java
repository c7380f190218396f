/*
 * Robolectric tests for the focus aids around a plan's timer. They cover the accelerometer flip
 * that opens a timer, the landscape flip clock and its controls, the accessibility lock overlay
 * started by a plan or a scheduled time lock, the timing watermark over other apps, and the
 * wallpaper service resending a lock. Each test gets a fresh TimerRig, which supplies the
 * application, plan rows, the timer activity and the bound UpdateTimeService. Many of the objects
 * involved keep static state, so setUp resets the lock fields, the cached flip plan and the
 * time-lock lists before every test. tearDown stops the rig's ticker, shuts the lock scheduler
 * down and destroys any services a test created.
 */
package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;

import app.helpers.AppPrefs;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.activities.countdowncalendarstyleactivity2.CountdownCalendarStyleActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The focus aids around the timer. */
@RunWith(RobolectricTestRunner.class)
public class TimerFocusJobsTest {

    /**
     * Built anew in setUp, so no plan rows, activity or service carry over between tests.
     */
    private TimerRig rig;
    /**
     * Set only by startLockService, so it stays null in tests that never start the lock service;
     * tearDown checks for that.
     */
    private WindowAccessibilityService lockService;
    /**
     * Kept so tearDown can destroy the services; each controller stays null unless its test builds
     * that service.
     */
    private org.robolectric.android.controller.ServiceController<FlipService> flipController;
    private org.robolectric.android.controller.ServiceController<WindowAccessibilityService> lockController;

    @Before
    public void setUp() {
        rig = new TimerRig();
        // The flip test sets this to 7, the pid it expects a flip to open, so it is put back to -1
        // before each test.
        AppPrefs.cachedIndex = -1;
        // These lock fields are static and outlive each test's application, so they are cleared
        // here for every test.
        WindowAccessibilityService.lockEndTime = 0;
        WindowAccessibilityService.lockWindowShown = false;
        WindowAccessibilityService.eventReceived = false;
        // Empties both the in-memory and the saved time-lock list, so no scheduled lock is in
        // force unless a test adds one.
        com.zenrefen.tomatotimetracker.AppDataCache.setTimeLocks(new java.util.ArrayList<>());
        com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.TimeLockSaveRestoreUtil.saveTimeLocks(new java.util.ArrayList<>());
        // commit() writes the value synchronously, so it is stored before any code under test
        // reads the preferences.
        AppPrefs.prefs.edit().putBoolean("not_show_lock_phone_feature_notify1", true).commit();
    }

    @After
    public void tearDown() throws InterruptedException {
        com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanCardRig.drainLaunchSync();
        rig.stopTicker();
        if (lockService != null && lockService.lockScheduler != null) {
            // shutdownNow drops queued tasks and interrupts running ones, so no lock task
            // scheduled in one test fires during the next.
            lockService.lockScheduler.shutdownNow();
        }
        if (flipController != null) {
            // FlipService.running is static: leave it false for the apps of later tests.
            flipController.destroy();
        }
        if (lockController != null) {
            // The local broadcast manager outlives the test; its receiver goes with the service.
            lockController.destroy();
        }
    }

    /** Face up then face down opens the flip plan's timer and vibrates. */
    @Test
    public void flippingThePhoneStartsTheFlipPlan() {
        // The third argument is 0 here; the tests that check a countdown pass 1.
        rig.plan(7, "Reading", 0, 25);
        AppPrefs.cachedIndex = 7;
        SensorManager sm = (SensorManager) rig.app.getSystemService(Context.SENSOR_SERVICE);
        // The sensor has to exist before the service is created, because the service registers its
        // listener at creation; the hasListener check below confirms it did.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        flipController = Robolectric.buildService(FlipService.class).create();
        FlipService flip = flipController.get();
        // Starts from a known zero, so an ignored flip shows up as lastFlipTime still being 0.
        flip.lastFlipTime = 0;
        assertTrue(shadowOf(sm).hasListener(flip));
        Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // While a plan is timing (not paused) a flip starts nothing.
        UpdateTimeService.timerIdle = false;
        // Gravity on +z (face up) and then on -z (face down), with timestamps 1 and 2, is the flip
        // sequence.
        flip.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(acc).setTimestamp(1).setValues(new float[]{0, 0, 9.8f}).build());
        flip.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(acc).setTimestamp(2).setValues(new float[]{0, 0, -9.8f}).build());
        assertEquals(0L, flip.lastFlipTime);
        UpdateTimeService.timerIdle = true;
        // The same face-up then face-down pair, sent again now that the timer counts as idle.
        flip.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(acc).setTimestamp(1).setValues(new float[]{0, 0, 9.8f}).build());
        flip.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(acc).setTimestamp(2).setValues(new float[]{0, 0, -9.8f}).build());
        // A one-element array lets the lambda keep the intent it read; waitFor repeats the check,
        // so the activity may start after the sensor call has returned.
        final Intent[] started = new Intent[1];
        rig.waitFor(() -> (started[0] = shadowOf(rig.app).getNextStartedActivity()) != null);
        assertEquals(WindowTimeActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(7, started[0].getIntExtra("pid", 0));
        assertTrue(started[0].getBooleanExtra("flip", false));
        Vibrator vibrator = (Vibrator) rig.app.getSystemService(Context.VIBRATOR_SERVICE);
        rig.waitFor(() -> shadowOf(vibrator).isVibrating());
        // The flip is confirmed by a 300 ms vibration.
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    /** Turning the timer to landscape opens the flip clock, which shows the service's remaining time. */
    @Test
    public void landscapeOpensTheFlipClockCountdown() {
        rig.plan(7, "Reading", 1, 25);
        WindowTimeActivity activity = rig.open(7);
        // Copies the current configuration and changes only its orientation, so every other field
        // matches what the activity already has.
        android.content.res.Configuration land = new android.content.res.Configuration(activity.getResources().getConfiguration());
        land.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        activity.onConfigurationChanged(land);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Skips anything else the timer started while it opened, until the flip clock intent is
        // found; if none is found, started ends up null and assertNotNull fails.
        while (started != null && !CountdownCalendarStyleActivity2.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(7, ((com.zenrefen.tomatotimetracker.database.Plan) started.getSerializableExtra("plan")).getPid());
        long time = started.getLongExtra("time", -1);
        // The "time" extra is the time left on a 25-minute countdown that has just started, so it
        // lies between 24 and 25 minutes; for example, 1,499,000 ms after one second.
        assertTrue(time > 24 * 60000L && time <= 25 * 60000L);

        CountdownCalendarStyleActivity2 clock = Robolectric.buildActivity(CountdownCalendarStyleActivity2.class, started).setup().get();
        rig.idle();
        // If the bind did not connect under Robolectric, the rig's binder is handed to the clock's
        // connection directly, so the clock talks to the same service the timer uses.
        if (clock.timeService == null) {
            clock.serviceConnection.onServiceConnected(new android.content.ComponentName(rig.app, UpdateTimeService.class),
                    rig.service.onBind(clock.serviceIntent));
        }
        // Makes the service push the current remaining time to the bound clock.
        rig.service.refreshDisplay();
        rig.idle();
        // Just under 25 minutes left shows as 0 hours and 24 minutes.
        assertEquals(0, clock.hourFlipView.value);
        assertEquals(24, clock.minuteFlipView.value);
        assertEquals(R.drawable.ic_baseline_pause_24, shadowOf(clock.playPauseIcon.getDrawable()).getCreatedFromResId());

        // The play/pause icon pauses the timing through the service; the anti-burn-in cover comes after 21 minutes.
        clock.playPauseIcon.performClick();
        rig.idle();
        assertTrue(UpdateTimeService.paused);
        assertEquals(R.drawable.ic_baseline_play_arrow_24, shadowOf(clock.playPauseIcon.getDrawable()).getCreatedFromResId());
        // Moves the main looper's clock forward 21 minutes, running every delayed post due in that
        // span.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(21));
        assertEquals(android.view.View.VISIBLE, clock.preventScreenRuinView.getVisibility());
        clock.preventScreenRuinView.performClick();
        rig.idle();
        assertEquals(android.view.View.INVISIBLE, clock.preventScreenRuinView.getVisibility());
    }

    private WindowAccessibilityService startLockService() {
        // Enables accessibility and lists the service as "package/class", the form the secure
        // setting uses for enabled services.
        android.provider.Settings.Secure.putInt(rig.app.getContentResolver(), android.provider.Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        android.provider.Settings.Secure.putString(rig.app.getContentResolver(), android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                rig.app.getPackageName() + "/" + WindowAccessibilityService.class.getName());
        // Every phone has a home app; the service looks it up when it connects.
        android.content.pm.ResolveInfo home = new android.content.pm.ResolveInfo();
        home.activityInfo = new android.content.pm.ActivityInfo();
        home.activityInfo.packageName = "com.example.launcher";
        home.activityInfo.name = "Home";
        shadowOf(rig.app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        LiveWallpaperService.createdCount = 1;
        LiveWallpaperService.destroyedCount = 0;
        lockController = Robolectric.buildService(WindowAccessibilityService.class).create();
        lockService = lockController.get();
        // create() only runs onCreate, so the connect callback that the system makes after binding
        // is called by hand.
        lockService.onServiceConnected();
        return lockService;
    }

    private static android.view.accessibility.AccessibilityEvent event(String pkg, int type) {
        // obtain gives an event of the given type; only its package is set, which is all the lock
        // checks below vary.
        android.view.accessibility.AccessibilityEvent event = android.view.accessibility.AccessibilityEvent.obtain(type);
        event.setPackageName(pkg);
        return event;
    }

    private java.util.List<android.view.View> overlays() {
        // Lists the views currently added through the lock service's window manager; a view
        // appears here from addView until it is removed.
        return ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(lockService.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * A plan with lock company "2,30" sends the lock time to the accessibility service, which
     * covers the screen; system UI is answered with Back; clock tap then long press on the date unlocks.
     */
    @Test
    public void lockCompanyCoversTheScreenUntilForceUnlock() {
        startLockService();
        WindowAccessibilityService.eventReceived = true;
        com.zenrefen.tomatotimetracker.database.Plan plan = rig.plan(7, "Reading", 0, 25);
        // With "2,30" the lock runs for 30 minutes, so lockEndTime lands about 1,800,000 ms after
        // now.
        plan.setCompany("2,30");
        rig.update(plan);
        rig.open(7);

        assertTrue(WindowAccessibilityService.lockWindowShown);
        assertTrue(overlays().contains(lockService.lockView));
        long left = WindowAccessibilityService.lockEndTime - System.currentTimeMillis();
        assertTrue(left > 29 * 60000L && left <= 30 * 60000L);
        // The pid of the plan that started the lock is saved as the last lock plan.
        assertEquals(7L, AppPrefs.prefs.getLong("last_lock_plan_id", 0));

        // The first two system-UI windows after a reset pass; from the third on each is answered with Back.
        for (int i = 0; i < 2; i++) {
            lockService.onAccessibilityEvent(event("com.android.systemui", android.view.accessibility.AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        }
        // No global action has been performed after the first two events.
        assertTrue(shadowOf(lockService).getGlobalActionsPerformed().isEmpty());
        lockService.onAccessibilityEvent(event("com.android.systemui", android.view.accessibility.AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        assertTrue(shadowOf(lockService).getGlobalActionsPerformed().contains(android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_BACK));

        // A long press alone does nothing; after a tap on the clock it clears the lock.
        android.view.View date = lockService.lockView.findViewById(R.id.text_date);
        // performLongClick returns whether the press was handled, so this passes either way; the
        // next line checks that the lock is still shown.
        assertTrue(!date.performLongClick() || WindowAccessibilityService.lockWindowShown);
        assertTrue(WindowAccessibilityService.lockWindowShown);
        // The order matters: the clock tap has to come before the long press on the date.
        lockService.lockView.findViewById(R.id.text_time).performClick();
        date.performLongClick();
        assertTrue(!WindowAccessibilityService.lockWindowShown);
        assertTrue(!overlays().contains(lockService.lockView));
        // Unlocking also clears the stored end time to 0.
        assertEquals(0L, WindowAccessibilityService.lockEndTime);
        // Another app's window does not bring it back.
        lockService.onAccessibilityEvent(event("com.other.app", android.view.accessibility.AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        assertTrue(!WindowAccessibilityService.lockWindowShown);
    }

    /**
     * Settings -> time lock -> add a daily window around now; back on the list the window is
     * in force, and the next accessibility event from another app starts the app lock.
     */
    @Test
    public void scheduledTimeLockTakesEffectInsideItsWindow() {
        startLockService();
        Intent settings = new Intent(rig.app, com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingInnerActivity.class);
        // Type 7 opens the time-lock list in the inner settings screen.
        settings.putExtra("type", 7);
        org.robolectric.android.controller.ActivityController<com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingInnerActivity> list =
                Robolectric.buildActivity(com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingInnerActivity.class, settings).setup();
        rig.idle();
        list.get().getWindow().getDecorView().findViewById(R.id.fab_add).performClick();
        Intent add = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.AddLockTimeActivity.class.getName(), add.getComponent().getClassName());
        // The list is paused and stopped, as it would be behind the add screen, so it can later be
        // restarted like a return to it.
        list.pause().stop();

        com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.AddLockTimeActivity addScreen =
                Robolectric.buildActivity(com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.AddLockTimeActivity.class, add).setup().get();
        java.util.Calendar now = java.util.Calendar.getInstance();
        // The window runs from one hour before now to one hour after, at the same minute. The
        // modulo keeps the hour in 0..23: at hour 0 the start is (0+23)%24 = 23, and at hour 23
        // the end is (23+1)%24 = 0.
        pick(addScreen, R.id.layout_start_time, (now.get(java.util.Calendar.HOUR_OF_DAY) + 23) % 24, now.get(java.util.Calendar.MINUTE));
        pick(addScreen, R.id.layout_end_time, (now.get(java.util.Calendar.HOUR_OF_DAY) + 1) % 24, now.get(java.util.Calendar.MINUTE));
        // A two-hour window gives 7200 seconds in the hint, after its fixed prefix.
        assertEquals("锁" + app.util.CommonUtils.formatDurationShort(2 * 3600), addScreen.lockHintView.getText().toString());
        addScreen.findViewById(R.id.text_add).performClick();
        // Adding the lock closes the add screen.
        assertTrue(addScreen.isFinishing());

        // Restarting and resuming the list is the return from the add screen, where the new lock
        // is loaded.
        list.restart().resume();
        rig.waitFor(() -> com.zenrefen.tomatotimetracker.AppDataCache.hasTimeLocks);
        long remaining = com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.TimeLockFragment.getRemainingLockMillis();
        // The window ends at the current minute one hour ahead, and the seconds of now are
        // dropped, so the time left is about an hour; for example, 10:30:40 to 11:30:00 is 59 min
        // 20 s.
        assertTrue(remaining > 58 * 60000L && remaining <= 61 * 60000L);

        // Any window content change from another app, while inside the window, is enough to start
        // the lock.
        lockService.onAccessibilityEvent(event("com.other.app", android.view.accessibility.AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED));
        rig.idle();
        assertTrue(WindowAccessibilityService.lockWindowShown);
        assertTrue(overlays().contains(lockService.lockView));
    }

    /**
     * The row click opens a dialog holding a TimePicker; the idle after each click lets the dialog
     * appear and then lets the chosen time be applied before the caller reads the screen.
     */
    private void pick(android.app.Activity screen, int row, int hour, int minute) {
        screen.findViewById(row).performClick();
        rig.idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.TimePicker picker = dialog.findViewById(R.id.time_picker);
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        rig.idle();
    }

    /**
     * With the watermark setting on and overlay permission granted, the running timer puts
     * the watermark over other apps and takes it away on pause; without the permission it asks for it.
     */
    @Test
    public void timingWatermarkFollowsPauseAndAsksForOverlayPermission() {
        // These statics are cleared so the manager is built again inside this test's application
        // instead of keeping an earlier test's window manager.
        floatwindow.FloatWindowManager2.instance = null;
        floatwindow.FloatWindowManager2.windowManager = null;
        // This setting lives in defaultPrefs, not in the prefs used by the other keys.
        AppPrefs.defaultPrefs.edit().putBoolean("show_timing_water_logo", true).commit();
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        rig.plan(7, "Reading", 0, 25);
        WindowTimeActivity activity = rig.open(7);
        // The watermark is attached on a refresh, seen when floatWindow.detached turns false.
        rig.command("refresh");
        rig.waitFor(() -> !activity.floatWindow.detached);
        java.util.List<android.view.View> shown = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                floatwindow.FloatWindowManager2.windowManager)).getViews();
        assertTrue(shown.contains(activity.waterLogo));
        // The watermark window uses the overlay type, which needs the draw-over-other-apps
        // permission.
        assertEquals(android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, activity.floatWindow.layoutParams.type);

        rig.command("pause");
        rig.waitFor(() -> activity.floatWindow.detached);
        assertTrue(!((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                floatwindow.FloatWindowManager2.windowManager)).getViews().contains(activity.waterLogo));

        // With the permission revoked, resuming does not attach the watermark; it opens the
        // overlay permission screen for this package instead.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(false);
        rig.command("continue");
        final Intent[] ask = new Intent[1];
        rig.waitFor(() -> (ask[0] = shadowOf(rig.app).getNextStartedActivity()) != null
                && android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(ask[0].getAction()));
        // The settings screen is pointed at this app through a "package:" URI.
        assertEquals("package:" + rig.app.getPackageName(), ask[0].getDataString());
        assertTrue(activity.floatWindow.detached);
    }

    /** A flip clock restored after its process died takes the plan from its intent again. */
    @Test
    public void flipClockRestoredWithoutItsPlanReadsTheIntent() {
        Intent intent = new Intent(rig.app, CountdownCalendarStyleActivity2.class)
                .putExtra("plan", rig.plan(7, "Reading", 1, 25)).putExtra("time", 60_000L);
        rig.open(7);
        // Clearing the static plan is how a process death looks to the activity.
        CountdownCalendarStyleActivity2.plan = null;
        android.os.Bundle saved = new android.os.Bundle();
        // The saved bundle carries isRestored; setup(saved) passes it to onCreate the way a
        // restore would.
        saved.putBoolean("isRestored", true);
        Robolectric.buildActivity(CountdownCalendarStyleActivity2.class, intent).setup(saved);
        assertEquals(7, CountdownCalendarStyleActivity2.plan.getPid());
    }

    /** A font picked in Downloads under a non-numeric id, as recent systems give, keeps the clock's font. */
    @Test
    public void aFontFromDownloadsWithANonNumericIdKeepsTheClockFont() {
        Intent intent = new Intent(rig.app, CountdownCalendarStyleActivity2.class)
                .putExtra("plan", rig.plan(7, "Reading", 1, 25)).putExtra("time", 60_000L);
        rig.open(7);
        CountdownCalendarStyleActivity2 clock = Robolectric.buildActivity(CountdownCalendarStyleActivity2.class, intent).setup().get();
        // The font button opens a dialog, and its positive button starts a document picker for a
        // result.
        clock.findViewById(R.id.image_font).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        rig.idle();
        // Registers a documents provider under the downloads authority, so a lookup of document
        // providers finds that authority.
        android.content.pm.ResolveInfo downloads = new android.content.pm.ResolveInfo();
        downloads.providerInfo = new android.content.pm.ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        shadowOf(rig.app.getPackageManager()).addResolveInfoForIntent(
                new Intent(android.provider.DocumentsContract.PROVIDER_INTERFACE), downloads);
        // A Downloads document URI whose id is not a number.
        android.net.Uri font = android.provider.DocumentsContract.buildDocumentUri(downloads.providerInfo.authority, "msf:12");
        shadowOf(clock).receiveResult(shadowOf(clock).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_OK, new Intent().setData(font));
        // No font path is saved, so the clock keeps the font it has.
        assertNull(AppPrefs.prefs.getString("counting_style_font_path", null));
    }

    /** Tap path: the small clock text opens the flip clock only for a subscriber. */
    @Test
    public void clockTextTapIsVipGated() {
        rig.plan(7, "Reading", 1, 25);
        WindowTimeActivity activity = rig.open(7);
        // The empty loop drains the queue of started activities, so the next check sees only what
        // the tap starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what the start itself opened
        }
        activity.timeFrameLayout.calendarCountdownText.performClick();
        rig.idle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.zenrefen.tomatotimetracker.ui.VipAuthDialog);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // A subscriber (set by the test only) passes the gate.
        AppPrefs.prefs.edit().putLong("timetr_id2", 1L).putString("salt2", "s")
                .putLong("subscribe_expire_time", System.currentTimeMillis() + 86400_000L).commit();
        activity.timeFrameLayout.calendarCountdownText.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CountdownCalendarStyleActivity2.class.getName(), started.getComponent().getClassName());
    }

    /** First use: with no time-lock file yet, the time-lock list opens empty instead of crashing. */
    @Test
    public void timeLockListOpensBeforeAnyLockWasSaved() {
        // Deleting the file means no time-lock list has ever been saved.
        rig.app.deleteFile("timeLockList");
        Intent settings = new Intent(rig.app, com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingInnerActivity.class);
        settings.putExtra("type", 7);
        com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingInnerActivity screen =
                Robolectric.buildActivity(com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingInnerActivity.class, settings).setup().get();
        final Throwable[] crash = new Throwable[1];
        // A crash on another thread goes to the default handler, so it is swapped for one that
        // records the error; finally restores the old handler for later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            rig.idle();
            // Keeps idling for 500 ms of real time, so background loading has time either to
            // finish or to fail.
            long end = System.currentTimeMillis() + 500;
            while (System.currentTimeMillis() < end) {
                rig.idle();
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(null, crash[0]);
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals(0, list.getAdapter().getItemCount());
        // With nothing loaded, the cache also reports no time locks.
        assertTrue(!com.zenrefen.tomatotimetracker.AppDataCache.hasTimeLocks);
    }

    /**
     * Wallpaper: a lock cut short (its service restarted, e.g. after a reboot) is sent again
     * when the app's live wallpaper changes visibility, for the time left of the stored end time.
     */
    @Test
    public void liveWallpaperResendsTheLockTimeLeft() {
        startLockService();
        // Stores an end time 10 minutes ahead, as a lock in progress would have left it.
        AppPrefs.setLockPhoneToTime(System.currentTimeMillis() + 10 * 60000L);
        org.robolectric.android.controller.ServiceController<LiveWallpaperService> wallpaper =
                Robolectric.buildService(LiveWallpaperService.class).create();
        // The engine carries the visibility callback that resends the lock.
        android.service.wallpaper.WallpaperService.Engine engine = wallpaper.get().onCreateEngine();
        // The hide event sends too (the show event also draws, which needs a real surface).
        engine.onVisibilityChanged(false);
        rig.idle();
        assertTrue(WindowAccessibilityService.lockWindowShown);
        long left = WindowAccessibilityService.lockEndTime - System.currentTimeMillis();
        // The time left comes from the stored end time, so it lies between 9 and 10 minutes.
        assertTrue(left > 9 * 60000L && left <= 10 * 60000L);
        wallpaper.destroy();
    }

    /** Return: a timer opened by a flip resumes its paused plan when the user comes back to it. */
    @Test
    public void returningInFlipModeResumesAPausedPlan() {
        rig.plan(7, "Reading", 0, 25);
        // Builds the same extras the flip service sends: the pid and flip = true.
        Intent flipped = new Intent(rig.app, WindowTimeActivity.class);
        flipped.putExtra("pid", 7);
        flipped.putExtra("flip", true);
        rig.open(flipped);
        assertTrue(WindowTimeActivity.flipMode);
        rig.command("pause");
        assertTrue(UpdateTimeService.paused);
        // Leaving the screen and coming back runs the stop, restart and resume callbacks.
        rig.controller.pause().stop();
        rig.controller.restart().start().resume();
        rig.idle();
        assertTrue(!UpdateTimeService.paused);
        // The running status holds the running record's cpid again.
        assertEquals(rig.service.completePlan.getCpid(), AppPrefs.prefs.getLong("plan_running_status", 0));
    }
}
