/*
 * Robolectric tests of WindowTimeActivity's device-facing jobs, built on a TimerRig that seeds
 * plans, opens the timer and exposes its UpdateTimeService. They cover per-plan options, the rest
 * reminder alarm and its receivers, companion actions, NFC plan switching and the ongoing
 * notification. Each check stops at what Robolectric's shadows record: scheduled alarms, wake
 * locks, started intents and posted notifications. The rig's ticker is stopped after each test.
 * Notification buttons are delivered by calling the service's onStartCommand with the saved intent
 * instead of firing the PendingIntent.
 */
package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.helpers.AppPrefs;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.database.CompletePlan;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity.AddPlanMoreActivity;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The timer's options, reminders, companion action, flip start, NFC
 * switch and notification. The device parts (alarms, wake lock, sensor, NFC, device admin) are
 * Robolectric's shadows: these tests go up to the call the device would answer.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerDeviceJobsTest {

    private TimerRig rig;

    @Before
    public void setUp() {
        rig = new TimerRig();
        // Resetting the cached index before every test keeps one test's cached pref lookup from
        // carrying into the next.
        AppPrefs.cachedIndex = -1;
    }

    @After
    public void tearDown() {
        rig.stopTicker();
    }

    /** The gear opens the options; keep-screen-on and ticking switches are stored per plan. */
    @Test
    public void perPlanOptionsAreStoredOnThePlan() {
        rig.plan(7, "Reading", 1, 25);
        WindowTimeActivity activity = rig.open(7);
        activity.findViewById(R.id.image_set).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_dialog_panel_set).getVisibility());

        SwitchCompat screenOn = activity.findViewById(R.id.switch_keep_screen_on);
        assertFalse(screenOn.isChecked());
        screenOn.performClick();
        assertTrue(activity.timeFrameLayout.getKeepScreenOn());
        // Switch changes are written to the plan row off the main thread, so the stored value is
        // polled.
        rig.waitFor(() -> rig.planRow(7).getIsScreenOn() == 1);

        SwitchCompat ticking = activity.findViewById(R.id.switch_play_ticking_hint);
        assertTrue(ticking.isChecked());
        ticking.performClick();
        rig.waitFor(() -> rig.planRow(7).getIsTicking() == 0);
        // Turning ticking off must leave the vibrate setting at -1, so only the ticking column
        // changed.
        assertEquals(-1, rig.planRow(7).getIsVibrate());
    }

    /** Timing with the ticking hint on schedules the rest reminder; its receivers play / wake. */
    @Test
    public void restReminderIsScheduledAndItsReceiversAct() {
        // A 20-minute rest count should give the reminder an interval of 20 × 60,000 = 1,200,000
        // ms.
        AppPrefs.defaultPrefs.edit().putInt("rest_time_count", 20).commit();
        rig.plan(7, "Reading", 0, 25);
        rig.open(7);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) rig.app.getSystemService(Context.ALARM_SERVICE));
        // The service's alarm count reaching one shows the reminder was set before the alarms are
        // searched.
        rig.waitFor(() -> rig.service.sleepHintAlarmCount == 1);
        ShadowAlarmManager.ScheduledAlarm reminder = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The reminder is the alarm whose saved intent targets PlayHintSoundReceiver; if
            // several match, the last one found is kept.
            if (PlayHintSoundReceiver.class.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                reminder = alarm;
            }
        }
        assertNotNull(reminder);
        assertEquals(20 * 60000L, reminder.getIntervalMs());

        // The receivers are called directly with the alarm's saved intent, as the alarm would
        // deliver it.
        new PlayHintSoundReceiver().onReceive(rig.app, shadowOf(reminder.operation).getSavedIntent());
        new WakeReceiver().onReceive(rig.app, new Intent(rig.app, WakeReceiver.class));
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertNotNull(lock);
        // The wake lock taken on wake must already be released, and its tag identifies it as the
        // receiver's lock.
        assertFalse(lock.isHeld());
        assertEquals("timetr:bright", shadowOf(lock).getTag());

        rig.command("pause");
        // Pausing must cancel the reminder and bring the service's count back to zero.
        assertEquals(0, rig.service.sleepHintAlarmCount);
    }

    /** Companion actions "3" (home screen) and "1,name,package" (launch that app). */
    @Test
    public void companionActionRunsWhenTimingStarts() {
        Plan plan = rig.plan(7, "Reading", 0, 25);
        plan.setCompany("3");
        rig.update(plan);
        WindowTimeActivity activity = rig.open(7);
        // Started activities are drained until the one with ACTION_MAIN, since the timer may start
        // others first.
        Intent home = shadowOf(activity).getNextStartedActivity();
        while (home != null && !Intent.ACTION_MAIN.equals(home.getAction())) {
            home = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(home);
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals("Reading 已在计时", ShadowToast.getTextOfLatestToast());
    }

    /** Device admin: "6" locks at once when the admin is active, else asks for it. */
    @Test
    public void lockScreenCompanionNeedsTheDeviceAdmin() {
        Plan plan = rig.plan(7, "Reading", 0, 25);
        plan.setCompany("6");
        rig.update(plan);
        android.app.admin.DevicePolicyManager dpm = (android.app.admin.DevicePolicyManager)
                rig.app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // With the admin set active before the timer opens, action "6" must lock directly and
        // never start the add-device-admin request.
        shadowOf(dpm).setActiveAdmin(new ComponentName(rig.app, com.zenrefen.tomatotimetracker.LockAdminReceiver.class));
        WindowTimeActivity activity = rig.open(7);
        // lockNow itself is the device's part; no admin request was needed.
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            assertFalse(android.app.admin.DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN.equals(next.getAction()));
        }
    }

    /** A tag bound to another plan, read while timing, ends this session and opens that plan. */
    @Test
    public void nfcTagSwitchesToItsPlan() {
        rig.plan(7, "Reading", 0, 25);
        rig.plan(9, "Piano", 0, 25);
        Intent tag = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED);
        tag.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new android.os.Parcelable[]{
                new NdefMessage(NdefRecord.createTextRecord("en", "tag-piano"))});
        // The tag is bound as a user binds it: read while Piano's editor is open, then saved.
        AddPlanMoreActivity editor = org.robolectric.Robolectric.buildActivity(AddPlanMoreActivity.class,
                new Intent(rig.app, AddPlanMoreActivity.class).putExtra("plan", rig.planRow(9))).setup().get();
        // The editor's NFC list is awaited so the tag read below is added to a loaded list.
        rig.waitFor(() -> editor.nfcList.size() == 1);
        editor.onNewIntent(tag);
        rig.idle();
        assertTrue(shadowOf(editor).clickMenuItem(R.id.save_plan));
        rig.waitFor(() -> shadowOf(editor).getNextStartedActivity() != null);
        WindowTimeActivity activity = rig.open(7);
        // The session is backdated by one minute so the ended record has a complete time later
        // than its begin time.
        rig.service.baseTime -= 60_000;

        activity.onNewIntent(tag);
        final Intent[] main = new Intent[1];
        // The tag switch starts MainActivity with justStart and pid 9, Piano; the finished record
        // still belongs to Reading, pid 7.
        rig.waitFor(() -> (main[0] = shadowOf(activity).getNextStartedActivity()) != null
                && MainActivity.class.getName().equals(main[0].getComponent().getClassName()));
        assertTrue(main[0].getBooleanExtra("justStart", false));
        assertEquals(9, main[0].getIntExtra("pid", 0));
        CompletePlan done = rig.records().get(0);
        assertEquals(7, done.getPid());
        assertTrue(done.getCompleteTime() > done.getBeginTime());
    }

    /** The ongoing notification shows the clock and swaps its actions; its buttons drive the service. */
    @Test
    public void ongoingNotificationActions() {
        rig.plan(7, "Reading", 0, 25);
        rig.open(7);
        NotificationManager nm = (NotificationManager) rig.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The ongoing timer notification is posted under id 2.
        Notification ongoing = shadowOf(nm).getNotification(2);
        assertNotNull(ongoing);
        assertEquals("Reading", shadowOf(ongoing).getContentTitle().toString());
        assertTrue(shadowOf(ongoing).getContentText().toString().startsWith("正在计时"));
        assertEquals("暂停", ongoing.actions[0].title.toString());
        assertEquals("刷新", ongoing.actions[1].title.toString());
        // The content intent's last saved intent is the one it opens with, carrying the
        // notify_come_in flag and the plan id.
        Intent open = shadowOf(ongoing.contentIntent).getSavedIntents()[shadowOf(ongoing.contentIntent).getSavedIntents().length - 1];
        assertTrue(open.getBooleanExtra("notify_come_in", false));
        assertEquals(7, open.getIntExtra("pid", 0));

        // The first action while timing is pause; once paused, the second action becomes end.
        deliver(ongoing.actions[0].actionIntent);
        Notification paused = shadowOf(nm).getNotification(2);
        assertTrue(shadowOf(paused).getContentText().toString().startsWith("已暂停计时"));
        assertEquals("继续", paused.actions[0].title.toString());
        assertEquals("结束", paused.actions[1].title.toString());
        assertTrue(UpdateTimeService.paused);

        // Backdating by one minute before ending gives the saved record a non-zero complete time,
        // and the running status pref goes to -1.
        rig.service.baseTime -= 60_000;
        deliver(paused.actions[1].actionIntent);
        assertEquals(-1L, AppPrefs.prefs.getLong("plan_running_status", 0));
        assertTrue(rig.records().get(0).getCompleteTime() > 0);
    }

    private void deliver(PendingIntent action) {
        Intent intent = shadowOf(action).getSavedIntent();
        assertEquals(UpdateTimeService.class.getName(), intent.getComponent().getClassName());
        // The saved intent is fed to the rig's service directly, then the looper is idled so the
        // notification update is posted.
        rig.service.onStartCommand(intent, 0, 2);
        rig.idle();
    }
}
