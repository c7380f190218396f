/*
 * Starts inserting an interval record. A click stamps the time, lists HomeFragment.plans in a
 * single-choice dialog, and hands the click time, that same list and the dialog to
 * InsertPlanPickListener, which later runs InsertIntervalWorker.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.view.View;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.SingleChoiceDialog;
import com.zenrefen.tomatotimetracker.ui.SingleChoiceDialog.ChoiceItem;

import java.util.ArrayList;
import java.util.List;

import app.util.ToastUtils;

public final class InsertIntervalClickListener implements View.OnClickListener {
    public final MyTimeIntervalView intervalView;
    public final HeadView headView;

    public InsertIntervalClickListener(HeadView headView, MyTimeIntervalView intervalView) {
        this.headView = headView;
        this.intervalView = intervalView;
    }

    @Override
    public void onClick(View view) {
        // Captured when the user taps, not when a plan is picked, so the record gets the tap time
        // however long the dialog stays open.
        long clickTime = System.currentTimeMillis();
        List<Plan> plans = HomeFragment.plans;
        List<ChoiceItem> choices = new ArrayList<>(plans.size());
        for (int i = 0; i < plans.size(); i++) {
            // Each choice id equals its index in plans, so a picked index can be passed straight
            // to plans.get(index).
            choices.add(new ChoiceItem(i, plans.get(i).getName()));
        }
        SingleChoiceDialog dialog = new SingleChoiceDialog(choices);
        dialog.title = "选择计划";
        dialog.selectedIndex = -1;
        dialog.listener = new InsertPlanPickListener(this, clickTime, plans, dialog);
        dialog.showDialog(headView.getContext());
        dialog.dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        ToastUtils.showHint("插入间隔时间");
    }
}
