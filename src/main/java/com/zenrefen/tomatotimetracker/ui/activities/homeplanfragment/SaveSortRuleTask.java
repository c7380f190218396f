/*
 * Runnable that saves the current plan order as a list of plan ids, in the same order as the given
 * items.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class SaveSortRuleTask implements Runnable {
    public final List<PlanTimeItem> items;
    public final Context context;

    public SaveSortRuleTask(Context context, List<PlanTimeItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void run() {
        // The list is presized to the item count, and ids are added in list order, so index i
        // holds the id of the i-th displayed plan.
        ArrayList<Long> planIds = new ArrayList<>(items.size());
        for (PlanTimeItem item : items) {
            planIds.add(item.plan.getId());
        }
        SaveSortRuleUtil.saveSortRule(context, planIds);
    }
}
