/*
 * Drives login and plan sync against a LocalServer that each test starts in a new temporary
 * directory with one account. Before each test the prefs, the database instance and the sync
 * statics are reset, because they persist across tests in one JVM. logIn fills the ID screen and
 * clicks login without waiting, so callers poll with waitFor. waitFor alternates main-looper
 * idling with 50 ms sleeps and fails after 30 s. work runs database calls on a separate thread.
 * serverStore and serverHasPlan read the server's data.json to see what has arrived.
 */
package com.zenrefen.tomatotimetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.widget.EditText;

import app.helpers.AppPrefs;
import app.log.AppLogger;

import cn.timetr.android.R;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.LoadingDialog;
import com.zenrefen.tomatotimetracker.ui.activities.idloginactivity.IDLoginActivity;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import timetr.server.LocalServer;

/**
 * Against the local server (timetr.server.LocalServer on 127.0.0.1:18080, the
 * address surefire gives the app): ID login through IDLoginActivity, then sync of a plan made on
 * this device, and a second device (fresh database) that gets it back.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSyncTest {

    /**
     * The account ID is used both to log in and as the key of this account's entry in the server's
     * stores.
     */
    static final long ID = 1001L;
    File dir;
    LocalServer server;

    @Before
    public void startServer() throws Exception {
        dir = Files.createTempDirectory("timetr-server").toFile();
        // timetr.keys.file points at a file in this test's own directory, and it is set before the
        // server starts.
        System.setProperty("timetr.keys.file", new File(dir, "keys.properties").getPath());
        // Port 18080 is the address the app is given, as the class comment states.
        server = LocalServer.start(18080, dir);
        server.addAccount(ID, "secret-pw", "tester");
        // statics of the app outlive one test's app: start from a clean slate
        AppPrefs.prefs.edit().clear().commit();
        AppDatabase.instance = null;
        AppDataCache.lastSelectedCid = -1;
        com.zenrefen.tomatotimetracker.database.delayjob.ServerDelayJobDatabase.instance = null;
        SyncManager.syncing = false;
        SyncManager.initialLoading = false;
        SyncManager.syncTask = null;
        ServerSync.pendingRequests.set(0);
    }

    @After
    public void stopServer() throws InterruptedException {
        com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanCardRig.drainLaunchSync();
        LocalServer.stop();
        // The property is cleared so a later test in the same JVM does not see this test's path.
        System.clearProperty("timetr.keys.file");
    }

    /**
     * The final idle runs the main-thread work posted around the moment the condition turned true.
     */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            // Idling runs main-thread callbacks, and the sleep gives background threads time to
            // move on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Database work runs off the main thread, as in the app. */
    static <T> T work(java.util.concurrent.Callable<T> task) throws Exception {
        // A new single-thread executor is made for each call and shut down in finally. get throws
        // a TimeoutException after 20 s and wraps any failure of the task in an
        // ExecutionException.
        java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor();
        try {
            return executor.submit(task).get(20, java.util.concurrent.TimeUnit.SECONDS);
        } finally {
            executor.shutdown();
        }
    }

    JsonObject serverStore() throws Exception {
        // "stores" is keyed by account ID as a string; null means the server has no store for this
        // account yet.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject stores = data.getAsJsonObject("stores");
        return stores.has(String.valueOf(ID)) ? stores.getAsJsonObject(String.valueOf(ID)) : null;
    }

    boolean serverHasPlan(String name) {
        // Any failure here, such as a data.json that is not yet written, is only partly written or
        // has no plans, counts as "not there", so waitFor keeps polling.
        try {
            JsonObject store = serverStore();
            if (store == null) return false;
            for (java.util.Map.Entry<String, JsonElement> e : store.getAsJsonObject("plans").entrySet()) {
                JsonObject p = e.getValue().getAsJsonObject();
                // Plans without a name field are passed over.
                if (p.has("name") && name.equals(p.get("name").getAsString())) return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    IDLoginActivity logIn(String password) throws InterruptedException {
        ActivityController<IDLoginActivity> controller = Robolectric.buildActivity(IDLoginActivity.class).setup();
        IDLoginActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.edit_id)).setText(String.valueOf(ID));
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        // performClick only starts the login, and the server's answer arrives later.
        activity.findViewById(R.id.text_login).performClick();
        return activity;
    }

    @Test
    public void idLoginStoresTheAccountAndAWrongPasswordIsRefused() throws Exception {
        // A refusal has nothing to wait on, so the test sleeps a fixed 1.5 s, runs the main
        // looper, and then expects no login and an activity still open.
        IDLoginActivity wrong = logIn("nope-nope");
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppLogger.isLoggedIn());
        assertFalse(wrong.isFinishing());

        IDLoginActivity activity = logIn("secret-pw");
        // The login screen finishing marks a login the server accepted.
        waitFor("login", activity::isFinishing);
        assertTrue(AppLogger.isLoggedIn());
        assertEquals(ID, AppPrefs.getTimetrId());
        assertFalse(AppPrefs.prefs.getString("salt2", "").isEmpty());
        assertEquals("tester", AppPrefs.prefs.getString("nick_name", ""));
        // the server answers no VIP time: the account is logged in but not subscribed
        assertFalse(AppLogger.isSubscribed());
        // the first-login sync runs and finds the server empty
        waitFor("first sync", () -> AppPrefs.prefs.getBoolean("is_initial_login_data", false));
        // the ID screen pre-fills the stored ID next time
        IDLoginActivity again = Robolectric.buildActivity(IDLoginActivity.class).setup().get();
        assertEquals(String.valueOf(ID), ((EditText) again.findViewById(R.id.edit_id)).getText().toString());
    }

    @Test
    public void aPlanMadeHereReachesTheServerAndASecondDeviceGetsIt() throws Exception {
        // the app is open behind the login screen: it shows the first sync's loading dialog
        AppPrefs.prefs.edit().putBoolean("show_privacy_agree2", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        IDLoginActivity activity = logIn("secret-pw");
        waitFor("login", activity::isFinishing);
        waitFor("first sync", () -> AppPrefs.prefs.getBoolean("is_initial_login_data", false) && !SyncManager.syncing);
        // The dialog that belongs to the main screen is the LoadingDialog whose wrapped base
        // context is that activity.
        Dialog loading = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof LoadingDialog && ((ContextWrapper) d.getContext()).getBaseContext() == main).findFirst().orElse(null);
        assertNotNull(loading);
        waitFor("loading dialog dismissed", () -> !loading.isShowing());

        // not subscribed: a new plan stays on this device
        AppDatabase db = AppDatabase.getDatabase(App.appContext);
        // The constructor is given the current time here and that time plus 1 for the second plan,
        // so the two values differ.
        Plan local = new Plan(System.currentTimeMillis());
        local.setName("only-here");
        work(() -> {
            db.getPlanDao().insertPlan(local);
            // The plan is looked up again after the insert to get its pid for the classification
            // link.
            app.util.CommonUtils.insertClassificationPlan(App.appContext, db.getPlanDao().findPlanAt(local.getId()).getPid());
            return null;
        });
        SyncManager.syncWithServer(false, false);
        // The absence of the plan can't be waited for, so the test syncs, sleeps 1 s, and checks
        // that the plan is still missing on the server.
        Thread.sleep(1000);
        assertFalse(serverHasPlan("only-here"));

        // subscription as the app stores it after a login the server answers (set by the test only)
        AppPrefs.prefs.edit().putLong("subscribe_expire_time", System.currentTimeMillis() + 86400000L).apply();
        assertTrue(AppLogger.isSubscribed());
        Plan plan = new Plan(System.currentTimeMillis() + 1);
        plan.setName("synced-plan");
        work(() -> {
            // as CreatePlanTask makes a plan
            db.getPlanDao().insertPlan(plan);
            app.util.CommonUtils.insertClassificationPlan(App.appContext, db.getPlanDao().findPlanAt(plan.getId()).getPid());
            // The delay jobs are run on the worker thread, right after the plan and its link are
            // inserted.
            SyncManager.syncDelayJobs();
            return null;
        });
        SyncManager.syncWithServer(false, false);
        waitFor("upload", () -> serverHasPlan("synced-plan"));
        // the earlier plan goes up with the sync, which may finish after the new plan's own upload
        waitFor("earlier plan uploaded", () -> serverHasPlan("only-here"));

        // second device: empty database, full sync after login
        waitFor("sync end", () -> !SyncManager.syncing);
        // Tables are cleared only after the upload sync has ended, so no running sync writes into
        // the empty database.
        work(() -> { db.clearAllTables(); return null; });
        assertEquals(null, work(() -> db.getPlanDao().findPlanByName("synced-plan")));
        // The first argument is true here, against false for the two syncs above.
        SyncManager.syncWithServer(true, false);
        waitFor("download", () -> {
            try {
                // BooleanSupplier can't throw checked exceptions, so a failed read is rethrown as
                // an AssertionError.
                return work(() -> db.getPlanDao().findPlanByName("synced-plan")) != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Once synced-plan has arrived, only-here is checked once, without a wait.
        assertNotNull(work(() -> db.getPlanDao().findPlanByName("only-here")));
    }
}
