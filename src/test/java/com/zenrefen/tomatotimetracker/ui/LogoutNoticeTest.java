/*
 * Robolectric tests of the forced-logout notice, driven through shared prefs, a started settings
 * screen and a real HTTP round trip. The first two tests store a subscribed login with a chosen
 * last-launch time, start SettingsActivity2, and read the next activity the application was asked
 * to start, expecting a LogoutDialogActivity intent only past the day limit. The third test starts
 * LocalServer on a temporary folder and calls the user-info API through the app's shared HTTP
 * client, so the app's own response handling decides the logout. Prefs are cleared before each
 * test and launch sync work is drained after each, because both outlive a single test.
 */
package com.zenrefen.tomatotimetracker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import api.ApiService;

import app.helpers.AppPrefs;
import app.log.AppLogger;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.HttpClientFactory;
import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.ui.User;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingsActivity2;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timetr.server.LocalServer;

/** The forced-logout notice, from 30 days unused (subscribers) and from server code 4011. */
@RunWith(RobolectricTestRunner.class)
public class LogoutNoticeTest {

    @After
    public void tearDown() throws InterruptedException {
        // Drains sync work that an activity start queued, so it cannot finish inside the next test
        // and touch its freshly cleared prefs.
        com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanCardRig.drainLaunchSync();
    }

    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    static final long DAY = 86400000L;

    @Before
    public void reset() {
        // commit() writes synchronously, so every test starts from empty prefs before any activity
        // reads them.
        AppPrefs.prefs.edit().clear().commit();
    }

    static void logInSubscribed(long lastLaunchDaysAgo) {
        // Stores id, salt and a non-empty password so a login counts as present, a subscription
        // ending 100 days ahead, and a last launch N days back; for N = 31 that is now −
        // 2,678,400,000 ms.
        AppPrefs.prefs.edit().putLong("timetr_id2", 1001L).putString("salt2", "s").putString("password", "set")
                .putLong("subscribe_expire_time", System.currentTimeMillis() + 100 * DAY)
                .putLong("app_launch_time", System.currentTimeMillis() - lastLaunchDaysAgo * DAY).commit();
    }

    static Intent nextStarted() {
        // Takes the next queued start from the application shadow, which also removes it from the
        // queue, so a second call sees the following start or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aSubscriberBackAfter31DaysIsLoggedOutWithANotice() {
        // 31 days is past the 30-day limit; the 29-day case in the next test stays under it.
        logInSubscribed(31);
        Robolectric.buildActivity(SettingsActivity2.class).setup();
        Intent notice = nextStarted();
        assertNotNull(notice);
        assertEquals(LogoutDialogActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("此设备过久未使用，为了安全，已自动退出登录", notice.getStringExtra("msg"));

        // Once the notice activity is set up, the login has been cleared.
        LogoutDialogActivity activity = Robolectric.buildActivity(LogoutDialogActivity.class, notice).setup().get();
        assertFalse(AppLogger.isLoggedIn());
        // The "x" default makes this pass only if the password key is still stored, holding an
        // empty value.
        assertEquals("", AppPrefs.prefs.getString("password", "x"));
        // (a MainActivity of an earlier test may show the loading dialog of the sync this start runs)
        Dialog sheet = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ActionSheetDialog).findFirst().get();
        // The dialog is picked by type because other dialogs may also be on the shown list.
        assertTrue(sheet.isShowing());
        assertEquals("此设备过久未使用，为了安全，已自动退出登录", ((TextView) sheet.findViewById(R.id.text_msg)).getText().toString());

        // "log in again" opens the login dialog over it
        sheet.findViewById(R.id.text_re_login).performClick();
        // Runs the work the click posted to the main looper before checking for the login dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoginDialog && d.isShowing()));

        // a login elsewhere closes the notice
        LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(new Intent("com.zenrefen.tomatotimetracker.close.logout.dialog"));
        // The broadcast is delivered on the main looper, so it must be idled before the activity
        // can be finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thirtyDayRuleOnlyForSubscribersAndOnlyPastThirtyDays() {
        logInSubscribed(29);
        Robolectric.buildActivity(SettingsActivity2.class).setup();
        Intent next = nextStarted();
        assertTrue(next == null || !LogoutDialogActivity.class.getName().equals(next.getComponent().getClassName()));
        // Starting the screen under the limit refreshes the stored launch time to within the last
        // minute (60,000 ms).
        assertTrue(AppPrefs.prefs.getLong("app_launch_time", 0) > System.currentTimeMillis() - 60000L);
        assertTrue(AppLogger.isLoggedIn());

        // logged in without a subscription: no auto logout however long unused
        logInSubscribed(60);
        // An expiry of -1 marks the stored login as having no subscription.
        AppPrefs.prefs.edit().putLong("subscribe_expire_time", -1L).commit();
        Robolectric.buildActivity(SettingsActivity2.class).setup();
        next = nextStarted();
        assertTrue(next == null || !LogoutDialogActivity.class.getName().equals(next.getComponent().getClassName()));
        assertTrue(AppLogger.isLoggedIn());
    }

    @Test
    public void serverCode4011LogsOutAndShowsTheNoticeOnlyWhenLoggedIn() throws Exception {
        // A temporary folder keeps the server's data and its keys file apart from other runs; the
        // system property points the server at that keys file.
        File dir = Files.createTempDirectory("timetr-server").toFile();
        System.setProperty("timetr.keys.file", new File(dir, "keys.properties").getPath());
        LocalServer.start(18080, dir);
        try {
            // stored login the server does not know: any account call answers 4011
            AppPrefs.prefs.edit().putLong("timetr_id2", 1001L).putString("salt2", "stale").commit();
            // the interceptor closes the answer it logs out on: the caller gets an error
            assertTrue(userInfo() instanceof IllegalStateException);
            assertFalse(AppLogger.isLoggedIn());
            Intent notice = nextStarted();
            assertNotNull(notice);
            assertEquals(LogoutDialogActivity.class.getName(), notice.getComponent().getClassName());
            // The start comes from the HTTP layer rather than an activity, and Android requires
            // NEW_TASK for starts from a non-activity context.
            assertTrue((notice.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

            // not logged in: the same answer shows nothing
            assertTrue(userInfo() instanceof IllegalStateException);
            // After the first logout nobody is logged in, so the same server answer queues no
            // start.
            assertNull(nextStarted());
        } finally {
            // Runs even when an assertion fails, so the port and the property are released for
            // later tests.
            LocalServer.stop();
            System.clearProperty("timetr.keys.file");
        }
    }

    static Object userInfo() throws Exception {
        // Builds the same Retrofit stack the app uses, with Gson and RxJava2 adapters over
        // HttpClientFactory's client, so the client's handling of the answer is what gets
        // exercised.
        ApiService api = new Retrofit.Builder().baseUrl(HttpClientFactory.BASE_URL).client(HttpClientFactory.getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(ApiService.class);
        // The blocking call runs on its own thread, off the test's main looper thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(() -> {
                try {
                    // An IllegalStateException is returned as the result so the test can check its
                    // type. Other failures reach the caller wrapped in an ExecutionException, and
                    // a call over 20 seconds throws a TimeoutException.
                    return (Object) api.getUserInfo(AppPrefs.getTimetrId()).blockingFirst();
                } catch (IllegalStateException e) {
                    return e;
                }
            }).get(20, TimeUnit.SECONDS);
        } finally {
            // Shuts the executor down on both success and failure so no worker thread is left
            // running.
            executor.shutdown();
        }
    }
}
