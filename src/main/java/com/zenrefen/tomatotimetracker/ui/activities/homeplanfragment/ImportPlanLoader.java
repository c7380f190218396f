package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import com.zenrefen.tomatotimetracker.ActionRunnable;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.ItemPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the import picker from recent plans whose names are not already on the home list.
 */
public final class ImportPlanLoader implements Runnable {

    public final HomeFragment fragment;

    public ImportPlanLoader(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<Plan> recentPlans = AppDatabase.getDatabase(fragment.getContext())
                .getImageJobDao()
                .findRecent();

        for (int i=0; i<recentPlans.size(); i++) {
            Plan plan = recentPlans.get(i);
            String name = plan.getName();

            boolean isExist = false;

            // Names match exactly and case-sensitively against HomeFragment.plans.
            for (Plan item: HomeFragment.plans) {
                if (item.getName().equals(name)) {
                    isExist = true;
                    break;
                }
            }

            if (isExist) {
                recentPlans.remove(i);
                // Step back so the element that shifted into index i is still checked.
                i--;
            }
        }

        ArrayList<ItemPicker.CheckableItem> checkedItems = new ArrayList<>();

        for (Plan plan: recentPlans) {
            ItemPicker.CheckableItem item = new ItemPicker.CheckableItem();
            item.checked = false;
            item.plan = plan;

            checkedItems.add(item);
        }

        final ItemPicker picker = new ItemPicker();
        picker.items = checkedItems;
        picker.filterText = "导入计划";
        // Mode 0 routes the picker's confirm to the import branch of PlanActionCallback.
        picker.callback = new PlanActionCallback(this, 0, picker);

        fragment.getActivity().runOnUiThread(new ActionRunnable(this, 2, picker));
    }

}
