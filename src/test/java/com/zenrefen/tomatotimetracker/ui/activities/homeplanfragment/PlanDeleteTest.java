/*
 * Drives the home list's two delete actions through PlanCardRig and checks the result in both the
 * adapter and the database. Deleting a plan passes a guard dialog, then a confirm dialog whose
 * hours text fills in later. Deleting today's time asks once. Both tests poll with waitFor because
 * the database work ends off the main thread.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import cn.timetr.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Delete a plan (after the anti-wrong-touch dialog), delete today's time. */
@RunWith(RobolectricTestRunner.class)
public class PlanDeleteTest {

    @Test
    public void deleteAPlanAfterSeeingItsHours() {
        PlanCardRig rig = new PlanCardRig();
        rig.plan(1, "read");
        rig.plan(2, "run");
        long now = System.currentTimeMillis();
        // Plan 2 gets a one-hour record ending an hour ago, so its confirm dialog has hours to
        // compute.
        rig.record(2, now - 7200_000L, now - 3600_000L);
        rig.open(2);

        rig.menu(2, R.id.delete);
        // The guard is found by its continue button; the next line checks that it shows no plan
        // name.
        Dialog guard = PlanCardRig.shown(AntiWrongTouchDialog.class, d -> d.findViewById(R.id.text_continue) != null);
        assertNull(guard.findViewById(R.id.text_plan_name));
        guard.findViewById(R.id.text_continue).performClick();
        rig.idle();
        AlertDialog confirm = PlanCardRig.shown(AlertDialog.class, d -> d.findViewById(R.id.text_plan_hours) != null);
        TextView hours = confirm.findViewById(R.id.text_plan_hours);
        // The hours field starts with a placeholder; waiting for it to change ensures the
        // computation finished before confirming.
        rig.waitFor(() -> !hours.getText().toString().contains("计算中"));
        assertNull(confirm.findViewById(R.id.text_continue));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        rig.waitFor(() -> rig.fragment.adapter.items.size() == 1);
        assertNull(rig.stored(2));
        assertNotNull(rig.stored(1));
        assertEquals(1, rig.fragment.adapter.items.get(0).plan.getPid());
    }

    @Test
    public void deleteTodaysTimeKeepsEarlierRecords() {
        PlanCardRig rig = new PlanCardRig();
        rig.plan(1, "read");
        long now = System.currentTimeMillis();
        rig.record(1, now - 3 * 86400_000L, now - 3 * 86400_000L + 600_000L);
        rig.record(1, now - 120_000L, now - 60_000L);
        rig.open(1);
        // Only today's record counts here: now-120000 to now-60000 is 60000 ms, while the 600000
        // ms record from three days ago is left out.
        assertEquals(60_000L, rig.fragment.adapter.items.get(0).startTime);

        rig.menu(1, R.id.delete_today_time);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until one record is left; the next check proves the survivor is the three-day-old
        // one.
        rig.waitFor(() -> PlanCardRig.off(() -> rig.db().getClassificationDao().getAll()).size() == 1);
        assertEquals(now - 3 * 86400_000L,
                PlanCardRig.off(() -> rig.db().getClassificationDao().getAll()).get(0).getStartTime());
        rig.waitFor(() -> rig.fragment.adapter.items.get(0).startTime <= 0);
    }
}
