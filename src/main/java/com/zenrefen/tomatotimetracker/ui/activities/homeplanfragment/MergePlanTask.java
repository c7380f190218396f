/*
 * Prepares a merge of one plan into another by reading all plans from the database. If no other
 * plan exists, it posts NoPlanTipTask. Otherwise it builds picker choices for every plan except
 * the one being merged and posts ShowPlanPickerTask to the UI thread. The stored context must be a
 * MainActivity, since it is cast for runOnUiThread.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Context;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.SingleChoiceDialog.ChoiceItem;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class MergePlanTask implements Runnable {
    public final PlanAdapter presenter;
    public final Context context;
    public final Plan plan;

    public MergePlanTask(Context context, Plan plan, PlanAdapter presenter) {
        this.presenter = presenter;
        this.context = context;
        this.plan = plan;
    }

    @Override
    public void run() {
        List<Plan> plans = AppDatabase.getDatabase(App.context).getImageJobDao().getAll();
        if (plans.size() <= 1) {
            ((MainActivity) context).runOnUiThread(new NoPlanTipTask());
            return;
        }
        ArrayList<ChoiceItem> choices = new ArrayList<>(plans.size());
        int count=0;
        int exceptIndex = -1;
        for (int i = 0; i < plans.size(); i++) {
            Plan item = plans.get(i);
            if (item.getPid() == plan.getPid()) {
                exceptIndex = i;
                continue;
            }
            choices.add(new ChoiceItem(count,item.getName()));
            count++;
        }
        // Dropping the source plan keeps plans parallel to choices. Example: pids 3, 5 and 8,
        // merging 5, give choices 0 and 1 and plans with pids 3 and 8, so picking 1 yields pid 8.
        if(exceptIndex!=-1) plans.remove(exceptIndex);
        ((MainActivity) context).runOnUiThread(new ShowPlanPickerTask(this, choices, plans));
    }
}
