/*
 * Runs on the UI thread to show the merge target picker built by MergePlanTask, with no
 * preselected entry. It wires the picker to a MergePlanPickListener that reads plans by the picked
 * index. choices and plans are parallel lists, so position i in one describes position i in the
 * other.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.SingleChoiceDialog;
import com.zenrefen.tomatotimetracker.ui.SingleChoiceDialog.ChoiceItem;

import java.util.ArrayList;
import java.util.List;

public final class ShowPlanPickerTask implements Runnable {
    public final MergePlanTask mergeTask;
    public final List<ChoiceItem> choices;
    public final List<Plan> plans;

    public ShowPlanPickerTask(MergePlanTask mergePlanTask, ArrayList<ChoiceItem> choices, List<Plan> plans) {
        this.mergeTask = mergePlanTask;
        this.choices = choices;
        this.plans = plans;
    }

    @Override
    public void run() {
        SingleChoiceDialog dialog = new SingleChoiceDialog(choices);
        dialog.title = "选择计划";
        dialog.selectedIndex = -1;
        dialog.listener = new MergePlanPickListener(this, dialog);
        dialog.showDialog(mergeTask.context);
        dialog.dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
    }
}
