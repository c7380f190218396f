package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;

import app.helpers.AppPrefs;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.database.CompletePlan;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

/** The rules the timing jobs rest on: short sessions, pause accounting, countdown end. */
@RunWith(RobolectricTestRunner.class)
public class TimerRulesTest {

    private TimerRig rig;

    @Before
    public void setUp() {
        rig = new TimerRig();
        RecordingSoundPool.last = null;
    }

    @After
    public void tearDown() {
        rig.stopTicker();
    }

    /** Ending a session under 5 s deletes its running row instead of saving it. */
    @Test
    public void sessionUnderFiveSecondsIsDiscarded() {
        rig.plan(7, "Reading", 0, 25);
        rig.open(7);
        assertEquals(1, rig.records().size());
        rig.command("complete");
        assertTrue(rig.records().isEmpty());
        assertEquals(-1L, AppPrefs.prefs.getLong("plan_running_status", 0));
        assertEquals("少于5秒", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Paused time is not counted: a resume carries the time run before the pause over, and ending
     * while paused ends the record at the pause.
     */
    @Test
    public void pausedTimeIsLeftOutOfTheRecord() {
        rig.plan(7, "Reading", 0, 25);
        rig.open(7);
        rig.service.baseTime -= 60_000;
        rig.service.completePlan.setBeginTime(rig.service.baseTime);
        rig.command("pause");
        CompletePlan running = rig.service.completePlan;
        assertTrue(running.isPause());
        assertTrue(rig.records().get(0).isPause());
        // As if the pause began 30 s ago, after 60 s of timing.
        long now = System.currentTimeMillis();
        running.setPauseTime(now - 30_000);
        running.setBeginTime(now - 90_000);
        rig.command("continue");
        long run = System.currentTimeMillis() - rig.service.baseTime;
        assertTrue(run >= 60_000 && run < 62_000);
        assertEquals(0L, running.getPauseTime());

        // Paused again 10 s ago (70 s run), then ended: the record ends at the pause.
        rig.command("pause");
        now = System.currentTimeMillis();
        running.setPauseTime(now - 10_000);
        running.setBeginTime(now - 80_000);
        rig.service.ticker.run();
        rig.command("complete");
        ArrayList<CompletePlan> saved = rig.records();
        assertEquals(1, saved.size());
        assertEquals(now - 10_000, saved.get(0).getCompleteTime());
        long length = saved.get(0).getCompleteTime() - saved.get(0).getBeginTime();
        assertTrue(String.valueOf(length), length >= 69_000 && length <= 71_000);
        assertEquals("计划结束，已自动修改结束时间为最后一次暂停时间", ShadowToast.getTextOfLatestToast());
    }

    /** A countdown that runs out saves the session, posts the completion notice, vibrates and plays the hint. */
    @Test
    @Config(shadows = RecordingSoundPool.class)
    public void countdownEndNotifiesVibratesAndPlaysTheHint() {
        rig.plan(7, "Reading", 1, 1);
        rig.open(7);
        rig.service.baseTime -= 61_000;
        NotificationManager nm = (NotificationManager) rig.app.getSystemService(Context.NOTIFICATION_SERVICE);
        rig.waitFor(() -> shadowOf(nm).getNotification(1) != null && RecordingSoundPool.last != null);
        Notification done = shadowOf(nm).getNotification(1);
        assertEquals("Reading，计时结束", shadowOf(done).getContentTitle().toString());
        assertEquals("complete_notification", done.getChannelId());
        assertNotNull(nm.getNotificationChannel("complete_notification"));
        assertTrue((done.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        org.junit.Assert.assertArrayEquals(new long[]{0, 500, 500, 500}, shadowOf((Vibrator) rig.app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());

        // The sound plays once the pool has loaded it (the device's part).
        RecordingSoundPool.last.notifyResourceLoaded(R.raw.hint, true);
        assertTrue(RecordingSoundPool.last.wasResourcePlayed(R.raw.hint));

        rig.waitFor(() -> rig.records().get(0).getCompleteTime() > 0);
        CompletePlan saved = rig.records().get(0);
        assertTrue(saved.getCompleteTime() - saved.getBeginTime() >= 60_000);
        assertEquals(-1L, AppPrefs.prefs.getLong("plan_running_status", 0));
    }

    /** Remembers the pool the app builds, so the test can answer its load as the device would. */
    @Implements(SoundPool.class)
    public static class RecordingSoundPool extends ShadowSoundPool {
        static volatile RecordingSoundPool last;

        @Implementation
        @Override
        protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
            super.setOnLoadCompleteListener(listener);
            last = this;
        }
    }
}
