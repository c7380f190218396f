/*
 * Robolectric tests for the main life of a plan's timer: a start from the plan card, the battery
 * permission guidance, pause and resume, ending a countdown, and returning to an ended plan.
 * TimerRig creates plan rows, opens WindowTimeActivity bound to UpdateTimeService, and reads back
 * saved records and plan rows. The assertions follow the "plan_running_status" preference, which
 * holds the running record's cpid and -1 once the plan is paused or ended. Each test builds a
 * fresh rig, and tearDown stops its ticker.
 */
package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.anim.ClickHandler;
import app.helpers.AppPrefs;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.database.CompletePlan;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.CheckCountingStrongPermissionDialog;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingInnerActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.PermissionFragment;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Start, pause/resume, end a plan's timer, as the plan card and the timer screen drive them. */
@RunWith(RobolectricTestRunner.class)
public class TimerJobsTest {

    /**
     * Built anew in setUp, so each test starts with no plans, activity or records.
     */
    private TimerRig rig;

    @Before
    public void setUp() {
        rig = new TimerRig();
    }

    @After
    public void tearDown() {
        rig.stopTicker();
    }

    /** The plan card's click listener opens the timer for its pid; the service inserts a running record. */
    @Test
    public void planTapStartsARunningRecordAndTheClock() {
        Plan plan = rig.plan(7, "Reading", 0, 25);
        // A bare activity is the home screen that hosts the card view, so the click's
        // startActivity is recorded on it.
        org.robolectric.android.controller.ActivityController<android.app.Activity> homeScreen =
                org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup();
        android.app.Activity home = homeScreen.get();
        View card = new View(home);
        new ClickHandler(9, plan).onClick(card);
        Intent started = shadowOf(home).getNextStartedActivity();
        // The home screen is paused and stopped, as it would be behind the timer.
        homeScreen.pause().stop();
        assertEquals(WindowTimeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(7, started.getIntExtra("pid", 0));

        WindowTimeActivity activity = rig.open(started);

        ArrayList<CompletePlan> rows = rig.records();
        assertEquals(1, rows.size());
        CompletePlan running = rows.get(0);
        assertEquals(7, running.getPid());
        // The new record's cpid is stored as the running status.
        assertEquals(running.getCpid(), AppPrefs.prefs.getLong("plan_running_status", -1));
        assertEquals("Reading", ((TextView) activity.findViewById(R.id.text_plan_name)).getText().toString());
        assertTrue(activity.serviceBound);
        assertNotNull(shadowOf(rig.service).getLastForegroundNotification());
        // Once a record is running, the timer is no longer idle; the flip detection depends on
        // this flag.
        assertFalse(UpdateTimeService.timerIdle);
    }

    /** Counting starts with the battery permission guidance, which leads to the permission page once. */
    @Test
    public void strongPermissionGuidanceShowsWhenCountingStartsUntilATapMarksIt() {
        rig.plan(7, "Reading", 0, 25);
        WindowTimeActivity activity = rig.open(7);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof CheckCountingStrongPermissionDialog && dialog.isShowing());
        // The dialog cannot be cancelled, so only its button closes it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.text_ok).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingInnerActivity.class.getName(), page.getComponent().getClassName());
        // Type 1 makes the inner settings screen host the permission page, as the fragment check
        // below shows.
        assertEquals(1, page.getIntExtra("type", -1));
        assertFalse(dialog.isShowing());
        SettingInnerActivity inner = Robolectric.buildActivity(SettingInnerActivity.class, page).setup().get();
        assertTrue(inner.fragment instanceof PermissionFragment);

        // counting starts again: marked, it stays away
        rig.controller.pause().stop().destroy();
        ShadowDialog.reset();
        rig.open(7);
        assertFalse(ShadowDialog.getLatestDialog() instanceof CheckCountingStrongPermissionDialog);
    }

    /** "暂停" then "继续" on the timer screen; the record, the plan row and the running status follow. */
    @Test
    public void pauseAndResumeFromTheTimerScreen() {
        rig.plan(7, "Reading", 0, 25);
        WindowTimeActivity activity = rig.open(7);
        // Saved so it can be compared after resuming, which has to restore the same record id.
        long cpid = AppPrefs.prefs.getLong("plan_running_status", -1);

        activity.findViewById(R.id.text_pause).performClick();
        rig.idle();
        assertTrue(UpdateTimeService.paused);
        // While paused, the running status is -1.
        assertEquals(-1L, AppPrefs.prefs.getLong("plan_running_status", 0));
        assertTrue(rig.planRow(7).isPause());
        CompletePlan paused = rig.records().get(0);
        assertTrue(paused.isPause());
        assertTrue(paused.getPauseTime() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_continue_or_over).getVisibility());

        activity.findViewById(R.id.text_continue).performClick();
        rig.idle();
        assertFalse(UpdateTimeService.paused);
        assertEquals(cpid, AppPrefs.prefs.getLong("plan_running_status", -1));
        assertFalse(rig.planRow(7).isPause());
        CompletePlan resumed = rig.records().get(0);
        assertFalse(resumed.isPause());
        // Resuming clears the pause time back to 0.
        assertEquals(0L, resumed.getPauseTime());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_pause).getVisibility());
    }

    /** "结束" on a countdown that has run a minute saves the completed record and closes the screen. */
    @Test
    public void endingSavesTheCompletedSession() {
        rig.plan(8, "Essay", 1, 25);
        WindowTimeActivity activity = rig.open(8);
        // Moving baseTime back by 60,000 ms makes the service count one minute as already run,
        // without waiting.
        rig.service.baseTime -= 60_000;

        activity.findViewById(R.id.text_over).performClick();
        rig.idle();

        ArrayList<CompletePlan> rows = rig.records();
        assertEquals(1, rows.size());
        CompletePlan done = rows.get(0);
        // The saved span is at least the minute that was added.
        assertTrue(done.getCompleteTime() - done.getBeginTime() >= 60_000);
        assertFalse(done.isPause());
        assertEquals(-1L, AppPrefs.prefs.getLong("plan_running_status", 0));
        assertTrue(activity.isFinishing());
        // The ended plan's pid is kept in lockedPlanPid.
        assertEquals(8, WindowTimeActivity.lockedPlanPid);
        assertEquals("计划结束", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Return: the notification's way back to an ended plan opens the main screen and starts no timer again. */
    @Test
    public void comingBackToAnEndedPlanOpensTheMainScreenOnly() {
        rig.plan(8, "Essay", 1, 25);
        WindowTimeActivity ended = rig.open(8);
        rig.service.baseTime -= 60_000;
        ended.findViewById(R.id.text_over).performClick();
        rig.idle();
        // Stops the ticker and clears the recorded starts, so the checks below see only what the
        // second opening does.
        rig.stopTicker();
        shadowOf(rig.app).clearStartedServices();
        shadowOf(rig.app).clearNextStartedActivities();

        Intent back = new Intent(rig.app, WindowTimeActivity.class);
        back.putExtra("pid", 8);
        back.putExtra("notify_come_in", true);
        // Only create runs, because the finish and the redirect to the main screen both happen
        // there.
        WindowTimeActivity again = Robolectric.buildActivity(WindowTimeActivity.class, back).create().get();
        assertTrue(again.isFinishing());
        assertEquals(com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // No service is started again, and the record count stays at the one saved session.
        assertEquals(null, shadowOf(rig.app).getNextStartedService());
        assertEquals(1, rig.records().size());
    }
}
