/*
 * Follows a plan's shortcut from the card menu to a timer launch. The first menu tap must stop at
 * the VIP dialog with nothing pinned. After the test writes subscription preferences, the same tap
 * pins one shortcut. That shortcut's intent is then fed to a freshly built MainActivity, which
 * must start WindowTimeActivity for the plan's pid.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import app.helpers.AppPrefs;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.VipAuthDialog;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.WindowTimeActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The "add to desktop" item is behind the VIP gate; a subscriber gets a pinned shortcut
 * whose intent opens MainActivity, which starts that plan's timer.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanShortcutTest {

    @After
    public void tearDown() throws InterruptedException {
        // @After runs even when the test fails, so this drain is never skipped.
        PlanCardRig.drainLaunchSync();
    }

    @Test
    public void shortcutIsGatedThenPinnedAndStartsThePlan() {
        PlanCardRig rig = new PlanCardRig();
        // A plan made in the app: its id is its creation time, not its pid.
        com.zenrefen.tomatotimetracker.database.Plan read = rig.plan(7, "read");
        read.setId(1_700_000_000_000L);
        rig.update(read);
        rig.open(1);
        ShortcutManager manager = rig.app.getSystemService(ShortcutManager.class);

        rig.menu(7, R.id.shortcuts);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipAuthDialog);
        java.util.ArrayList<android.view.View> said = new java.util.ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(said, "会员功能", android.view.View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view in the gate dialog carries the membership text.
        assertEquals(1, said.size());
        // While gated, the shortcut manager has pinned nothing.
        assertEquals(0, manager.getPinnedShortcuts().size());

        // A subscriber (set by the test only) passes the gate.
        AppPrefs.prefs.edit().putLong("timetr_id2", 1L).putString("salt2", "s")
                .putLong("subscribe_expire_time", System.currentTimeMillis() + 86400_000L).commit();
        // Confirms the written preferences count as subscribed, so a later failure points at the
        // shortcut itself and not the gate.
        assertTrue(app.log.AppLogger.isSubscribed());
        rig.menu(7, R.id.shortcuts);
        List<ShortcutInfo> pinned = manager.getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("read", pinned.get(0).getShortLabel().toString());

        Intent launch = pinned.get(0).getIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The timer activity is started asynchronously, so the test polls until a start is
        // recorded.
        rig.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent timer = shadowOf(main).getNextStartedActivity();
        assertEquals(WindowTimeActivity.class.getName(), timer.getComponent().getClassName());
        // The extra is the pid 7, not the creation-time id set above.
        assertEquals(7, timer.getIntExtra("pid", 0));
    }
}
