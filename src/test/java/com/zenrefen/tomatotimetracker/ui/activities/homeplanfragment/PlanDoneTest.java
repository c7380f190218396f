package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.database.Plan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mark a plan done from its card menu (it moves last), then undo it. */
@RunWith(RobolectricTestRunner.class)
public class PlanDoneTest {

    @Test
    public void doneMovesThePlanLastAndUndoBringsItBack() {
        PlanCardRig rig = new PlanCardRig();
        rig.plan(1, "read");
        rig.plan(2, "run");
        rig.plan(3, "code");
        rig.open(3);
        assertEquals(0, rig.position(1));

        rig.menu(1, R.id.done);
        rig.waitFor(() -> rig.position(1) == 2);
        assertTrue(rig.stored(1).isDone());
        assertEquals(View.VISIBLE, rig.holder(1).completeIcon.getVisibility());
        // The menu of a done plan offers "undo done" instead of "done".
        rig.holder(1).moreView.performClick();
        assertFalse(rig.fragment.adapter.popupMenu.getMenu().findItem(R.id.done).isVisible());
        assertTrue(rig.fragment.adapter.popupMenu.getMenu().findItem(R.id.undo_done).isVisible());
        rig.fragment.adapter.popupMenu.getMenu().performIdentifierAction(R.id.undo_done, 0);

        rig.waitFor(() -> rig.position(1) == 0);
        assertFalse(rig.stored(1).isDone());
        assertEquals(View.INVISIBLE, rig.holder(1).completeIcon.getVisibility());
    }

    @Test
    public void oneTapOnEachOfTwoDonePlansRestoresNeither() {
        PlanCardRig rig = new PlanCardRig();
        Plan first = rig.plan(1, "read");
        first.setDone(true);
        rig.update(first);
        Plan second = rig.plan(2, "run");
        second.setDone(true);
        rig.update(second);
        rig.open(2);

        // A quick tap on one done card and then on another is no double tap.
        rig.holder(1).itemView.performClick();
        rig.holder(2).itemView.performClick();
        assertTrue(rig.stored(1).isDone());
        assertTrue(rig.stored(2).isDone());
    }
}
