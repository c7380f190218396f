/*
 * Covers merging one plan into another from the card menu. The combine item opens a picker dialog
 * whose list row is clicked, then a confirm dialog. The first two tests wait for the success toast
 * before reading the database, because the merge finishes asynchronously. After the merge, the
 * source plan's records belong to the target and the remarks are joined. The third test shows that
 * with a single plan the merge stops at a toast.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.database.CompletePlan;
import com.zenrefen.tomatotimetracker.database.Plan;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Merge a plan into another: its records and remark move over, the plan goes. */
@RunWith(RobolectricTestRunner.class)
public class PlanMergeTest {

    @Test
    public void mergeMovesRecordsAndRemovesThePlan() {
        PlanCardRig rig = new PlanCardRig();
        Plan source = rig.plan(1, "read");
        // The leading space is kept so the joined remark shows whether the merge adds its own
        // separator.
        source.setRemark(" more");
        rig.update(source);
        Plan target = rig.plan(2, "study");
        target.setRemark("notes");
        rig.update(target);
        long now = System.currentTimeMillis();
        rig.record(1, now - 7200_000L, now - 3600_000L);
        rig.open(2);

        rig.menu(1, R.id.combine);
        rig.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Row 0 is picked; with plan 2 as the only other plan, the asserts below expect it to be
        // the target.
        PlanCardRig.clickRow(PlanCardRig.find(picker.getWindow().getDecorView(), RecyclerView.class), 0);
        rig.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The toast is the signal that the merge completed; the database is only read after it
        // appears.
        rig.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        List<CompletePlan> records = PlanCardRig.off(() -> rig.db().getClassificationDao().getAll());
        assertEquals(1, records.size());
        assertEquals(2, records.get(0).getPid());
        // The moved record's text begins with the source plan's name.
        assertTrue(records.get(0).getText().startsWith("read"));
        // "notes" plus " more" gives "notes more": the remarks are concatenated with no extra
        // separator.
        assertEquals("notes more", rig.stored(2).getRemark());
        assertNull(rig.stored(1));
        rig.waitFor(() -> rig.fragment.adapter.items.size() == 1);
        assertEquals(2, rig.fragment.adapter.items.get(0).plan.getPid());
    }

    @Test
    public void mergeIntoAPlanWithoutRemarkStoresOnlyTheMovedRemark() {
        PlanCardRig rig = new PlanCardRig();
        Plan source = rig.plan(1, "read");
        source.setRemark(" more");
        rig.update(source);
        rig.plan(2, "study");
        rig.open(2);

        rig.menu(1, R.id.combine);
        rig.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        PlanCardRig.clickRow(PlanCardRig.find(picker.getWindow().getDecorView(), RecyclerView.class), 0);
        rig.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        rig.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // With no remark on the target, the source remark is stored exactly, leading space
        // included.
        assertEquals(" more", rig.stored(2).getRemark());
    }

    @Test
    public void mergeNeedsAnotherPlan() {
        PlanCardRig rig = new PlanCardRig();
        rig.plan(1, "read");
        rig.open(1);
        rig.menu(1, R.id.combine);
        // With no other plan to pick, only a toast appears and the list keeps its one item.
        rig.waitFor(() -> "没有可以选择的计划".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rig.fragment.adapter.items.size());
    }
}
