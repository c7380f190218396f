/*
 * Checks how the app reacts when the server's clock differs from the device's, using
 * LocalServer.clockOffset. Each test starts a server in a new directory, resets prefs, the
 * database instance and the sync statics, and stores an ID and a salt. Two tests log in through
 * IDLoginActivity: one with a five-minute offset and the verify loop of TimeErrorDialog, one with
 * an hour's offset that is refused with a WarnDialog. The middle test skips the network: it feeds
 * SyncCallback made-up compare answers to probe the two-minute threshold, and feeds
 * ActionDispatcher verify results. Here waitFor returns quietly after 30 s, so the assertions that
 * follow report what went wrong.
 */
package com.zenrefen.tomatotimetracker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import app.helpers.AppPrefs;
import app.log.AppLogger;

import cn.timetr.android.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrefen.tomatotimetracker.ActionDispatcher;
import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.SyncCallback;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.server.SyncCompare;
import com.zenrefen.tomatotimetracker.ui.activities.idloginactivity.IDLoginActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import timetr.server.LocalServer;

/** The sync answer's server time against the device clock, and the verify / log-out dialog. */
@RunWith(RobolectricTestRunner.class)
public class ClockCheckTest {

    LocalServer server;

    @Before
    public void startServer() throws Exception {
        // The two login tests clear prefs again and log in for real, so the ID and salt stored at
        // the end of this setup serve only the threshold test.
        AppPrefs.prefs.edit().clear().commit();
        AppDatabase.instance = null;
        File dir = Files.createTempDirectory("timetr-server").toFile();
        System.setProperty("timetr.keys.file", new File(dir, "keys.properties").getPath());
        server = LocalServer.start(18080, dir);
        // clockOffset is static, so it is reset both here and in stopServer to keep one test's
        // offset out of the next.
        LocalServer.clockOffset = 0L;
        com.zenrefen.tomatotimetracker.SyncManager.syncing = false;
        com.zenrefen.tomatotimetracker.SyncManager.initialLoading = false;
        com.zenrefen.tomatotimetracker.SyncManager.syncTask = null;
        AppPrefs.prefs.edit().putLong("timetr_id2", 1001L).putString("salt2", "s").commit();
    }

    @After
    public void stopServer() throws InterruptedException {
        com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanCardRig.drainLaunchSync();
        LocalServer.clockOffset = 0L;
        LocalServer.stop();
        System.clearProperty("timetr.keys.file");
    }

    static <T> T work(Callable<T> task) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(task).get(20, TimeUnit.SECONDS);
        } finally {
            executor.shutdown();
        }
    }

    /** The sync/compare answer as the server sends it, with the server's clock at serverTime. */
    static Result<SyncCompare> compareAnswer(long serverTime) {
        // nothing newer on the server than on this device
        return new Gson().fromJson("{\"code\":2000,\"msg\":\"ok\",\"data\":{\"yourTimeModifyTime\":-1,\"serverTime\":" + serverTime + "}}",
                new TypeToken<Result<SyncCompare>>() { }.getType());
    }

    /**
     * Unlike the waitFor used for server sync, this one never fails on timeout; it stops after 30
     * s and leaves the check to the caller.
     */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loggingInWithTheClockFiveMinutesOffAsksToVerifyUntilTheClocksAgree() throws Exception {
        AppPrefs.prefs.edit().clear().commit();
        server.addAccount(1001L, "secret-pw", "tester");
        AppDatabase db = AppDatabase.getDatabase(App.appContext);
        // The plan's stamp is 10 minutes (600000 ms) past the device clock.
        long ahead = System.currentTimeMillis() + 600000L;
        work(() -> {
            // a plan stamped while the device clock ran ahead
            Plan plan = new Plan(1L);
            plan.setName("stamped-ahead");
            db.getPlanDao().insertPlan(plan);
            // The raw UPDATE sets modify_time to exactly that value, so the later checks can
            // compare against it.
            db.getOpenHelper().getWritableDatabase().execSQL("UPDATE `plan` SET modify_time = ? WHERE name = ?",
                    new Object[]{ahead, "stamped-ahead"});
            return null;
        });
        // the server's clock is five minutes ahead of this device
        LocalServer.clockOffset = 300000L;

        IDLoginActivity login = Robolectric.buildActivity(IDLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_id)).setText("1001");
        ((EditText) login.findViewById(R.id.edit_password)).setText("secret-pw");
        login.findViewById(R.id.text_login).performClick();
        // This waits until the latest dialog is a TimeErrorDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimeErrorDialog);
        TimeErrorDialog dialog = (TimeErrorDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog can't be cancelled, so the user must either verify or log out.
        assertFalse(shadowOf(dialog).isCancelable());
        // the first sync stopped at the clock check
        assertFalse(AppPrefs.prefs.getBoolean("is_initial_login_data", false));

        // "verify" asks the server's time again: still off, the difference is shown
        dialog.findViewById(R.id.text_verify).performClick();
        waitFor(() -> dialog.messageText.getText().toString().startsWith("本机时间和服务器时间相差"));
        // The offset is 300000 ms, and the clocks are read a few milliseconds apart while the
        // message shows whole seconds, so 299 and 300 are both accepted.
        assertTrue(dialog.messageText.getText().toString(), dialog.messageText.getText().toString().matches("本机时间和服务器时间相差 (299|300) 秒"));
        assertTrue(dialog.isShowing());
        // While the dialog is up, the row stamped ahead keeps its original value.
        assertEquals(ahead, (long) work(() -> db.getPlanDao().findPlanByName("stamped-ahead").getModifyTime()));

        // the device clock is set right: verify closes the dialog and rows stamped in the future
        // are cut back to now
        LocalServer.clockOffset = 0L;
        dialog.findViewById(R.id.text_verify).performClick();
        waitFor(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        // The test polls for up to 10 s until the stamp leaves its original value, then requires
        // it to be no later than now.
        long end = System.currentTimeMillis() + 10000;
        long stamp;
        do {
            stamp = work(() -> db.getPlanDao().findPlanByName("stamped-ahead").getModifyTime());
            Thread.sleep(50);
        } while (stamp == ahead && System.currentTimeMillis() < end);
        assertTrue(stamp <= System.currentTimeMillis());
        assertTrue(AppLogger.isLoggedIn());
    }

    @Test
    public void twoMinuteThresholdTheDifferenceShownAndLogOut() throws Exception {
        // 100 s off: within the two minutes, no dialog
        Dialog before = ShadowDialog.getLatestDialog();
        // (the app runs this on an io thread)
        work(() -> { new SyncCallback(false, false, null, 1001L).accept(compareAnswer(System.currentTimeMillis() + 100000L)); return null; });
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog must still be the same object as before the call, which may be null,
        // so no dialog was opened.
        assertTrue(ShadowDialog.getLatestDialog() == before);

        // 130 s off: the dialog
        work(() -> { new SyncCallback(false, false, null, 1001L).accept(compareAnswer(System.currentTimeMillis() + 130000L)); return null; });
        shadowOf(Looper.getMainLooper()).idle();
        // At 130 s the difference is past two minutes, so the latest dialog is now a
        // TimeErrorDialog.
        TimeErrorDialog dialog = (TimeErrorDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);

        // a verify answer still 95.5 s off keeps the dialog and shows the seconds
        new ActionDispatcher(2, dialog).onResult(System.currentTimeMillis() - 95500L);
        // A 95.5 s difference measured a moment later can show as 95 or 96 whole seconds, so both
        // are accepted.
        assertTrue(((TextView) dialog.findViewById(R.id.text_content)).getText().toString().matches("本机时间和服务器时间相差 9[56] 秒"));
        assertTrue(dialog.isShowing());
        // no server time: try again
        new ActionDispatcher(2, dialog).onResult(-1L);
        // A result of -1 stands for no server time: a toast asks the user to retry and the dialog
        // stays open.
        assertEquals("请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // "log out" clears the login
        dialog.findViewById(R.id.text_exit_login).performClick();
        // Logging out closes the dialog and clears the login.
        assertFalse(dialog.isShowing());
        assertFalse(AppLogger.isLoggedIn());
    }

    @Test
    public void loggingInWithTheClockAnHourOffIsRefusedWithAWarning() throws Exception {
        AppPrefs.prefs.edit().clear().commit();
        server.addAccount(1001L, "secret-pw", "tester");
        // The offset is 3600000 ms, one hour: the login is refused with a WarnDialog and a toast,
        // and the login screen stays open.
        LocalServer.clockOffset = 3600000L;
        IDLoginActivity login = Robolectric.buildActivity(IDLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_id)).setText("1001");
        ((EditText) login.findViewById(R.id.edit_password)).setText("secret-pw");
        login.findViewById(R.id.text_login).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ui.dialog.WarnDialog);
        Dialog warning = ShadowDialog.getLatestDialog();
        // String.valueOf(warning) becomes the assertion message, so a failure shows which dialog
        // was shown instead.
        assertTrue(String.valueOf(warning), warning instanceof ui.dialog.WarnDialog && warning.isShowing());
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(AppLogger.isLoggedIn());
        assertFalse(login.isFinishing());
    }
}
