/*
 * Launches MainActivity under Robolectric with native graphics, agrees to the privacy dialog and
 * checks that the agreement is stored and that the navigation host shows HomeFragment on the plan
 * destination. It then writes the texts of all shown views to target/app-start/screen.txt and a
 * PNG of the decor view to target/app-start/screen.png, replacing both files on each run.
 */
package com.zenrefen.tomatotimetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.helpers.AppPrefs;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.HomeFragment;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;
import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.StatsRig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start as a user sees it: App, then MainActivity from the launcher, the privacy dialog, agree,
 * the plan list. Also the README's start command: it writes the visible texts and a screenshot
 * under target/app-start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void opensToThePlanListOnceThePrivacyDialogIsAgreed() throws IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main-thread work posted during start, so the privacy dialog is showing before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = StatsRig.privacyDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.text_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppPrefs.prefs.getBoolean("show_privacy_agree2", false));
        // The current screen is the primary navigation fragment of the nav host fragment's child
        // manager.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(shown instanceof HomeFragment);
        assertEquals(R.id.navigation_plan, activity.navController.getCurrentDestination().getId());

        // The dump runs after the dialog is closed, so the files show the plan list.
        dumpScreen(activity.getWindow().getDecorView());
    }

    private static void dumpScreen(View root) throws IOException {
        File dir = new File("target/app-start");
        // mkdirs returns false when the directory already exists; that result is not checked.
        dir.mkdirs();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        // One text per line, in the depth-first order of collectTexts, encoded as UTF-8.
        Files.write(new File(dir, "screen.txt").toPath(), String.join("\n", texts).getBytes(StandardCharsets.UTF_8));
        assertNotNull(root);
        // Bitmap.createBitmap rejects a width or height of 0, so a view that has no size yet still
        // yields a 1 by 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out so the output lists only text a user would see.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
