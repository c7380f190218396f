/*
 * Opens the battery permission guidance dialog on a bare activity, presses cancel, and checks that
 * the dialog closed and that its shown-once pref was written.
 */
package com.zenrefen.tomatotimetracker.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.helpers.AppPrefs;

import cn.timetr.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The battery ("strong") permission guidance; its start and "ok" run in TimerJobsTest,
 * where counting starts.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuidanceTest {

    @Before
    public void reset() {
        // Clearing first means the flag checked below can only be true if this test's cancel wrote
        // it.
        AppPrefs.prefs.edit().clear().commit();
    }

    @Test
    public void cancelAlsoMarksTheGuidanceShownAndClosesIt() {
        // A plain Activity is enough as host; the dialog only needs a window to attach to.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CheckCountingStrongPermissionDialog dialog = new CheckCountingStrongPermissionDialog(host);
        dialog.show();
        dialog.findViewById(R.id.text_cancel).performClick();
        assertFalse(dialog.isShowing());
        // The false default makes an absent key fail the assertion.
        assertTrue(AppPrefs.prefs.getBoolean("show_once_battery_authorize3", false));
    }
}
