package upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.helpers.AppPrefs;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import timetr.server.LocalServer;

/** Job 61: after the privacy consent MainActivity asks the local server for an upgrade record. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeControllerTest {

    @Before
    public void startServer() throws Exception {
        AppPrefs.prefs.edit().clear().commit();
        File dir = Files.createTempDirectory("timetr-server").toFile();
        Files.write(new File(dir, "upgrade.json").toPath(),
                "{\"show\":true,\"text\":\"新版本说明\",\"versioncode\":300,\"downloadUrl\":\"http://127.0.0.1:18080/files/app.apk\",\"need\":false}"
                        .getBytes(StandardCharsets.UTF_8));
        System.setProperty("timetr.keys.file", new File(dir, "keys.properties").getPath());
        LocalServer.start(18080, dir);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
        System.clearProperty("timetr.keys.file");
    }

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
    public void job61_aNewerVersionIsOfferedAndCanBeIgnored() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_agree).performClick();
        // MainActivity.initAfterPrivacyAgreed asks createMainApi().getUpgrade(); Retrofit answers on
        // Android's main thread, which Robolectric's JVM Retrofit does not know: the test fetches
        // the record from the server and hands it to the same callback on the main thread.
        java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor();
        retrofit2.Response<com.zenrefen.tomatotimetracker.server.Upgrade0> answer = executor.submit(
                () -> MainActivity.createMainApi().getUpgrade().execute()).get(20, java.util.concurrent.TimeUnit.SECONDS);
        executor.shutdown();
        new com.zenrefen.tomatotimetracker.ui.activities.mainactivity.UpgradeCallback(activity).onResponse(null, answer);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof UpgradeController);
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertTrue(findText(root, "新版本说明") != null);

        findText(root, "忽略此版本").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, AppPrefs.prefs.getInt("ignore_version_code", -1));
        assertFalse(dialog.isShowing());
        assertTrue(activity != null);
    }
}
