/*
 * Robolectric tests of the VIP gate dialog and of the VIP page against LocalServer, whose payment
 * check answers unpaid. Each test clears the prefs and starts the server over a fresh temporary
 * directory; after it, launch syncs are drained before the server stops. The gate test checks that
 * "try" runs the action once and that "open" starts VIPObtainActivity with a server_time extra.
 * The purchase test logs in by prefs alone and checks that a status re-query leaves the
 * subscription off and the gate still shows.
 */
package com.zenrefen.tomatotimetracker.ui.activities.vipobtain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.helpers.AppPrefs;
import app.log.AppLogger;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.VipAuthDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import timetr.server.LocalServer;

/**
 * The VIP gate ("try" runs the action, "open" leads to the VIP page) and buying
 * VIP against the local server, whose payment always answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class VipPurchaseTest {

    @Before
    public void startServer() throws Exception {
        AppPrefs.prefs.edit().clear().commit();
        File dir = Files.createTempDirectory("timetr-server").toFile();
        System.setProperty("timetr.keys.file", new File(dir, "keys.properties").getPath());
        // No account is added; the purchase test logs in by writing the prefs directly.
        LocalServer.start(18080, dir);
    }

    @After
    public void stopServer() throws InterruptedException {
        com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanCardRig.drainLaunchSync();
        LocalServer.stop();
        System.clearProperty("timetr.keys.file");
    }

    /**
     * Same polling as the other server tests: up to 30 s with a main-looper idle every 50 ms,
     * never failing on its own.
     */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper 30 times with 50 ms sleeps, about 1.5 s, for work with no single
     * condition to wait on.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void gateTryRunsTheActionAndOpenLeadsToTheVipPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger runs = new AtomicInteger();
        // The action only counts its runs, so the test can check it ran once after "try" and not
        // at all after "open".
        VipAuthDialog dialog = new VipAuthDialog(host, runs::incrementAndGet);
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals(0, runs.get());
        dialog.findViewById(R.id.text_try).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, runs.get());

        VipAuthDialog second = new VipAuthDialog(host, runs::incrementAndGet);
        second.show();
        // "Open" does not start the page at once; the page is started only after the server time
        // has come back.
        second.findViewById(R.id.text_ok).performClick();
        // the server time comes first, then the VIP page opens with it
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent page = shadowOf(host).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(VIPObtainActivity.class.getName(), page.getComponent().getClassName());
        // The server runs on this machine, so its time must be within a minute of the local clock.
        assertTrue(Math.abs(page.getLongExtra("server_time", -1) - System.currentTimeMillis()) < 60000);
        // The count stays at one, so "open" did not run the action.
        assertEquals(1, runs.get());
    }

    @Test
    public void payingStaysUnpaidAndVipStaysOff() throws Exception {
        // logged in as the server answers a login: no VIP time
        AppPrefs.prefs.edit().putLong("timetr_id2", 1001L).putString("salt2", "s").putLong("subscribe_expire_time", -1L).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VIPObtainActivity.class)
                .putExtra("server_time", System.currentTimeMillis());
        VIPObtainActivity activity = Robolectric.buildActivity(VIPObtainActivity.class, intent).setup().get();
        settle();
        assertFalse(activity.isFinishing());
        assertEquals("29元", ((android.widget.TextView) activity.findViewById(R.id.text_half_year_price)).getText().toString());
        // re-query after a payment attempt: the server says unpaid
        activity.refreshVipStatus(true);
        settle();
        assertFalse(AppLogger.isSubscribed());
        assertEquals(-1L, AppPrefs.prefs.getLong("subscribe_expire_time", 0));
        assertFalse(activity.isFinishing());
        // the gate still shows for this account
        VipAuthDialog gate = new VipAuthDialog(activity, () -> { });
        gate.show();
        assertTrue(gate.isShowing());
        // The gate is the latest dialog, so nothing else was shown over it for this unsubscribed
        // account.
        assertTrue(ShadowDialog.getLatestDialog() == gate);
    }
}
