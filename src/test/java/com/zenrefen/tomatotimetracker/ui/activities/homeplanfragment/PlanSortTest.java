/*
 * Checks that PausedFirstComparator moves paused plans ahead of running ones and is stable within
 * each group.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import static org.junit.Assert.assertEquals;

import com.zenrefen.tomatotimetracker.database.Plan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class PlanSortTest {

    /**
     * Builds an item whose plan id doubles as its label in the order check.
     */
    private static PlanTimeItem item(long id, boolean paused) {
        PlanTimeItem item = new PlanTimeItem();
        item.plan = new Plan(id);
        item.plan.setPause(paused);
        return item;
    }

    @Test
    public void pausedPlansComeFirstAndKeepTheirOrder() {
        List<PlanTimeItem> items = new ArrayList<>();
        items.add(item(1, false));
        items.add(item(2, true));
        items.add(item(3, false));
        items.add(item(4, true));
        Collections.sort(items, new PausedFirstComparator());
        long[] ids = new long[4];
        for (int i = 0; i < 4; i++) {
            ids[i] = items.get(i).plan.getId();
        }
        // Paused 2 and 4, then running 1 and 3, each pair in insertion order; Collections.sort is
        // guaranteed stable, so ties keep their order.
        assertEquals("[2, 4, 1, 3]", java.util.Arrays.toString(ids));
    }
}
