package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import static org.junit.Assert.assertEquals;

import com.zenrefen.tomatotimetracker.database.Plan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The home list's deadline order (DeadlineComparator, as HomeFragment.displayPlans sorts with it):
 * earliest deadline first, plans without a deadline last, for lists of any length.
 */
public class PlanDeadlineOrderTest {

    @Test
    public void earliestDeadlineFirstAndNoDeadlineLast() {
        List<PlanTimeItem> items = new ArrayList<>();
        // Long enough (over 32) that the sort merges runs, as a full home list does.
        for (int i = 0; i < 60; i++) {
            PlanTimeItem item = new PlanTimeItem();
            item.plan = new Plan(i);
            item.plan.setPid(i);
            item.plan.setDeadlineTime(i % 3 == 0 ? 0L : 1_000_000L + ((i * 7919L) % 101) * 1000L);
            items.add(item);
        }
        Collections.sort(items, new DeadlineComparator());
        long last = Long.MIN_VALUE;
        for (PlanTimeItem item : items) {
            long deadline = item.plan.getDeadlineTime() == 0 ? Long.MAX_VALUE : item.plan.getDeadlineTime();
            if (deadline < last) {
                throw new AssertionError("out of order at pid " + item.plan.getPid());
            }
            last = deadline;
        }
        assertEquals(0L, items.get(items.size() - 1).plan.getDeadlineTime());
    }
}
