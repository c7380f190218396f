/*
 * Drives the home plan list through the card rig to check classification edits end to end. Both
 * tests start from the same data: plans 1 to 3, classification 5 holding plans 1 and 2,
 * classification 6 holding plan 2, with 5 selected, so the list shows two cards. Each step goes
 * through the UI as a user would. The test then polls the link rows in the database and the
 * adapter, because saves and reloads finish on other threads and post back to the main looper.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AppPrefs;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.AppDataCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Unclassify a plan from its card's classification text, remove it from the shown
 * classification (and undo), import plans into it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanClassifyTest {

    private static PlanCardRig rigWithClassification() {
        PlanCardRig rig = new PlanCardRig();
        rig.plan(1, "read");
        rig.plan(2, "run");
        rig.plan(3, "code");
        rig.classification(5, "study", 1, 2);
        rig.classification(6, "sport", 2);
        // The selection is set both in the in-memory cache and in the stored pref.
        AppDataCache.lastSelectedCid = 5;
        AppPrefs.prefs.edit().putInt("last_selected_cid", 5).commit();
        return rig;
    }

    @Test
    public void unclassifyFromTheCardsClassificationText() {
        PlanCardRig rig = rigWithClassification();
        rig.open(2);
        TextView text = rig.holder(2).classificationText;
        // Plan 2 is the only plan in both classifications, so its card shows two tags and a second
        // one to untick.
        assertEquals("#study #sport", text.getText().toString());
        ClassificationSpan span = ((Spanned) text.getText()).getSpans(0, text.length(), ClassificationSpan.class)[0];
        span.onClick(text);
        rig.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Untick "sport" and save.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The link to 6 disappearing marks the end of the save. The check after it shows that the
        // link to 5 was kept.
        rig.waitFor(() -> PlanCardRig.off(() -> rig.db().getClassificationAndPlanDao().getPlanByCidAndPid(6, 2)) == null);
        assertNotNull(PlanCardRig.off(() -> rig.db().getClassificationAndPlanDao().getPlanByCidAndPid(5, 2)));
        // The card text refreshes later than the database, so it is polled as well.
        rig.waitFor(() -> "#study".equals(rig.holder(2).classificationText.getText().toString()));
    }

    @Test
    public void removeFromClassificationUndoAndImport() {
        PlanCardRig rig = rigWithClassification();
        rig.open(2);

        // Plan 1 is removed from "study", the shown classification, which drops its card and its
        // link row and leaves plan 2.
        rig.menu(1, R.id.remove_reference);
        rig.waitFor(() -> rig.fragment.adapter.items.size() == 1);
        assertNull(PlanCardRig.off(() -> rig.db().getClassificationAndPlanDao().getPlanByCidAndPid(5, 1)));
        TextView undo = rig.activity.messageContainer.findViewById(R.id.text_action);
        assertEquals("撤销", undo.getText().toString());
        undo.performClick();
        rig.waitFor(() -> PlanCardRig.off(() -> rig.db().getClassificationAndPlanDao().getPlanByCidAndPid(5, 1)) != null);
        // Undo restores the link row and the card, so the list is back to two.
        assertEquals(2, rig.fragment.adapter.items.size());

        // Import: the picker lists only plans not shown ("code"); tick it and confirm.
        MenuItem importItem = org.robolectric.Shadows.shadowOf(rig.activity).getOptionsMenu().findItem(R.id.import_plans);
        rig.fragment.onOptionsItemSelected(importItem);
        rig.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView list = PlanCardRig.find(picker.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(1, list.getAdapter().getItemCount());
        PlanCardRig.clickRow(list, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming adds plan 3 to classification 5, giving three cards and a new link row.
        rig.waitFor(() -> rig.fragment.adapter.items.size() == 3);
        assertNotNull(PlanCardRig.off(() -> rig.db().getClassificationAndPlanDao().getPlanByCidAndPid(5, 3)));
    }
}
