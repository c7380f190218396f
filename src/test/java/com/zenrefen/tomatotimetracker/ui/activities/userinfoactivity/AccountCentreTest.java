/*
 * Robolectric tests of the account centre against LocalServer, a server run in-process on port
 * 18080 over a temporary directory. Before each test the prefs, database instance and SyncManager
 * flags are reset, a server account is added, and the app logs in through IDLoginActivity. The
 * tests then check the shown account fields, refresh, password change, log-out and the delayed
 * account delete. account() reads the server's data.json so effects are checked on the server
 * side, not only in the UI. After each test pending launch syncs are drained before the server
 * stops, so no sync is still talking to it when it goes down.
 */
package com.zenrefen.tomatotimetracker.ui.activities.userinfoactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.helpers.AppPrefs;
import app.log.AppLogger;

import cn.timetr.android.R;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrefen.tomatotimetracker.SyncManager;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.ui.activities.idloginactivity.IDLoginActivity;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import timetr.server.LocalServer;

/** The account centre against the local server (log in, set a password, log out, delete). */
@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest {

    /**
     * The server's data directory, kept so account() can read what the server stored.
     */
    File dir;

    @Before
    public void startServer() throws Exception {
        AppPrefs.prefs.edit().clear().commit();
        // Clearing the database singleton and the sync flags keeps a previous test's database or
        // in-flight sync from leaking into this login.
        AppDatabase.instance = null;
        SyncManager.syncing = false;
        SyncManager.initialLoading = false;
        SyncManager.syncTask = null;
        dir = Files.createTempDirectory("timetr-server").toFile();
        // The key file is placed inside the temp directory so each run gets its own keys.
        System.setProperty("timetr.keys.file", new File(dir, "keys.properties").getPath());
        LocalServer.start(18080, dir).addAccount(1001L, "secret-pw", "tester");
        IDLoginActivity login = Robolectric.buildActivity(IDLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_id)).setText("1001");
        ((EditText) login.findViewById(R.id.edit_password)).setText("secret-pw");
        login.findViewById(R.id.text_login).performClick();
        // The login activity finishing is the first sign of success; the initial data load and the
        // sync it starts are then awaited so the tests begin with nothing running.
        waitFor(login::isFinishing);
        waitFor(() -> AppPrefs.prefs.getBoolean("is_initial_login_data", false) && !SyncManager.syncing);
    }

    @After
    public void stopServer() throws InterruptedException {
        // Launch syncs are drained before the server stops; stopping first would leave them
        // talking to a closed port.
        com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanCardRig.drainLaunchSync();
        LocalServer.stop();
        System.clearProperty("timetr.keys.file");
    }

    /**
     * Polls for up to 30 s, idling the main looper every 50 ms, and idles once more at the end; it
     * never fails on timeout, so the assertions that follow report a missed condition.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    JsonObject account() throws Exception {
        JsonObject accounts = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("accounts");
        // Null when the server no longer holds account 1001, which is how the delete test checks
        // removal.
        return accounts.has("1001") ? accounts.getAsJsonObject("1001") : null;
    }

    static String text(UserInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void accountDataThenANewPasswordOnTheServerThenLogOut() throws Exception {
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("1001", text(activity, R.id.text_ID));
        assertEquals("tester", text(activity, R.id.text_nick_name));
        assertEquals("已设置", text(activity, R.id.text_password));
        assertEquals("未设置", text(activity, R.id.text_phone_number));
        assertEquals("非会员", text(activity, R.id.text_vip));

        // pull to refresh: the account comes again and this device stays logged in
        java.lang.reflect.Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(activity.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        waitFor(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());

        // set password: spaces are dropped, fewer than 6 characters refused
        ((android.view.View) activity.passwordText.getParent()).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.edit_content);
        // "ab c" loses its space and leaves 3 characters, below the 6-character minimum, so the
        // dialog stays open with the refusal toast.
        edit.setText("ab c");
        dialog.findViewById(R.id.text_sure).performClick();
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // "new pass1" becomes "newpass1", 8 characters, which is accepted and is what the server
        // stores.
        edit.setText("new pass1");
        dialog.findViewById(R.id.text_sure).performClick();
        waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals("newpass1", account().get("password").getAsString());

        // log out
        activity.findViewById(R.id.text_logout).performClick();
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertFalse(AppLogger.isLoggedIn());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteAccountWaitsEightSecondsThenRemovesItOnTheServer() throws Exception {
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        activity.findViewById(R.id.text_delete_account).performClick();
        DeleteAccountDialog dialog = (DeleteAccountDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // The looper idle above lets the dialog's first countdown tick write its label before it
        // is read.
        assertEquals("确定(8s)", dialog.okText.getText().toString());
        // OK before the wait is over deletes nothing
        dialog.okText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppLogger.isLoggedIn());
        // eight seconds later (the test moves the dialog's start back instead of waiting)
        dialog.startTime -= 8500L;
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("确定", dialog.okText.getText().toString());
        dialog.okText.performClick();
        // The delete goes to the server off the main thread, so the log-out is awaited; afterwards
        // account() finds no entry for 1001.
        waitFor(() -> !AppLogger.isLoggedIn());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(AppLogger.isLoggedIn());
        assertTrue(activity.isFinishing());
        assertNull(account());
    }
}
