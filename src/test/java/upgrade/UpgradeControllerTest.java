/*
 * Serves an upgrade record and an APK from a temp dir over a LocalServer on port 18080, opens
 * MainActivity and agrees to the privacy dialog. It then follows the upgrade dialog that appears
 * through download and ignore. Prefs are cleared and the server is started before each test, and
 * stopped after it. findText locates the dialog's buttons by their exact label in the view tree.
 */
package upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.helpers.AppPrefs;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;
import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.StatsRig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import timetr.server.LocalServer;

/** After the privacy consent MainActivity asks the local server for an upgrade record and downloads it. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeControllerTest {

    /**
     * Temp root handed to LocalServer: upgrade.json sits at its top and the APK under files/.
     */
    File dir;

    @Before
    public void startServer() throws Exception {
        AppPrefs.prefs.edit().clear().commit();
        dir = Files.createTempDirectory("timetr-server").toFile();
        new File(dir, "files").mkdirs();
        // The record's versioncode 300 is the value the ignore button later stores, and its
        // downloadUrl points back at this server's files dir, so the download fetches the bytes
        // the test writes there.
        Files.write(new File(dir, "upgrade.json").toPath(),
                "{\"show\":true,\"text\":\"新版本说明\",\"versioncode\":300,\"downloadUrl\":\"http://127.0.0.1:18080/files/app.apk\",\"need\":false}"
                        .getBytes(StandardCharsets.UTF_8));
        // The property is set before the server starts and cleared in stopServer, so its path
        // under this test's temp dir does not outlive the test.
        System.setProperty("timetr.keys.file", new File(dir, "keys.properties").getPath());
        LocalServer.start(18080, dir);
    }

    @After
    public void stopServer() {
        // Stopping frees port 18080, which the next test's startServer binds again.
        LocalServer.stop();
        System.clearProperty("timetr.keys.file");
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the label exactly,
     * checking a view before its children, or null when none matches.
     */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aNewerVersionIsOfferedFromTheStartThenDownloadedOrIgnored() throws Exception {
        Files.write(new File(new File(dir, "files"), "app.apk").toPath(), "new-version-apk".getBytes(StandardCharsets.UTF_8));
        // Android creates the manifest's content providers as the process starts; Robolectric
        // leaves that to the test. OkDownload's comes from its manifest entry.
        ProviderInfo okDownload = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider("cn.timetr.android.com.liulishuo.okdownload", 0);
        // Creates OkDownload's provider under the authority read from the manifest before the
        // activity starts, so the download library has been set up when the upgrade button uses
        // it.
        Robolectric.setupContentProvider(Class.forName(okDownload.name).asSubclass(ContentProvider.class), okDownload.authority);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // agreeing starts the work; the server's upgrade record reaches the main thread
        StatsRig.privacyDialog().findViewById(R.id.text_agree).performClick();
        // Polls until the latest dialog is the UpgradeController, since the record arrives from a
        // background thread.
        StatsRig.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeController);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof UpgradeController);
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertTrue(findText(root, "新版本说明") != null);

        // "立即更新" with all-files access granted downloads the APK; the button then installs it
        ShadowEnvironment.addExternalDir(new File(dir, "sdcard").getPath());
        // With an external dir added and all-files access granted, the click below goes on to the
        // download.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        TextView upgradeText = findText(root, "立即更新");
        upgradeText.performClick();
        // The button's label turns to the install label once the download has finished, so that
        // change marks completion.
        StatsRig.waitFor(() -> "安装".contentEquals(upgradeText.getText()));
        assertEquals("安装", upgradeText.getText().toString());
        // The downloaded file in the app's files dir must hold exactly the bytes served from
        // files/app.apk.
        assertEquals("new-version-apk", new String(Files.readAllBytes(new File(activity.getFilesDir(), "app.apk").toPath()),
                StandardCharsets.UTF_8));

        findText(root, "忽略此版本").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Ignoring stores the record's versioncode, and the -1 default tells an unwritten key
        // apart from a stored value.
        assertEquals(300, AppPrefs.prefs.getInt("ignore_version_code", -1));
        assertFalse(dialog.isShowing());
    }
}
