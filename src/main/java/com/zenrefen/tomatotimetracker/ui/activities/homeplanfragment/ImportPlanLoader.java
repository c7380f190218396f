/*
 * Builds and shows the import picker. run() loads recent plans and drops any whose name matches a
 * plan already in HomeFragment.plans. It wraps the rest as unchecked items and posts the picker to
 * the UI thread. On confirm, PlanActionCallback mode 0 calls importPlans on a new thread.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.classification.ClassificationAndPlanDao;

import com.zenrefen.tomatotimetracker.ActionRunnable;
import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.AppDataCache;
import com.zenrefen.tomatotimetracker.database.ClassificationAndPlan;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.ItemPicker;

import java.util.ArrayList;
import java.util.List;

public final class ImportPlanLoader implements Runnable {

    public final HomeFragment fragment;

    /**
     * The same fragment, under the name the picker dialog (ActionRunnable kind 2) reads.
     */
    public final HomeFragment owner;

    public ImportPlanLoader(HomeFragment fragment) {
        this.fragment = fragment;
        this.owner = fragment;
    }

    @Override
    public void run() {
        List<Plan> recentPlans = AppDatabase.getDatabase(fragment.getContext())
                .getImageJobDao()
                .findRecent();

        // An index loop is used because items are removed during the walk, and i-- makes the next
        // pass check the element that slid into slot i. For example, [A, B, C] with B already
        // listed removes B at i=1, sets i to 0, and then i++ checks C at index 1.
        for (int i=0; i<recentPlans.size(); i++) {
            Plan plan = recentPlans.get(i);
            String name = plan.getName();

            boolean isExist = false;

            // Matching is by name, not pid, so a recent plan is hidden whenever any current plan
            // shares its name.
            for (Plan item: HomeFragment.plans) {
                if (item.getName().equals(name)) {
                    isExist = true;
                    break;
                }
            }

            if (isExist) {
                recentPlans.remove(i);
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
        picker.title = "导入计划";
        // The callback holds this loader and the picker, so a confirm can read which items were
        // checked.
        picker.callback = new PlanActionCallback(this, 0, picker);

        Activity activity = fragment.getActivity();
        // With no activity, for example once the fragment is detached, the picker is never shown.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new ActionRunnable(this, 2, picker));
    }

    /**
     * Confirm of the import picker (PlanActionCallback mode 0, on a worker thread): links each
     * checked plan to the selected classification, then has the home list reload.
     */
    public void importPlans(ItemPicker picker) {
        ClassificationAndPlanDao dao = AppDatabase.getDatabase(fragment.getContext()).getClassificationAndPlanDao();
        for (ItemPicker.CheckableItem item : picker.items) {
            if (item.checked) {
                // Each checked plan gets a new link row with id 0 and the current
                // AppDataCache.lastSelectedCid; unchecked items are skipped.
                dao.saveWithNewModifyTime(
                        new ClassificationAndPlan(0L, AppDataCache.lastSelectedCid, item.plan.getPid()));
            }
        }
        // The cache is refreshed before the reload broadcast goes out.
        AppDataCache.loadClassificationAndPlans();
        LocalBroadcastManager.getInstance(App.appContext)
                .sendBroadcast(new Intent("com.zenrefen.tomatotimetracker.pure.load.plans"));
    }

}
