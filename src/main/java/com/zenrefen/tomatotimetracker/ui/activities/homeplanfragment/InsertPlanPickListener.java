/*
 * Receives the plan chosen in the insert-interval dialog and checks the click time against the
 * interval view. If the check passes, it starts InsertIntervalWorker on a new thread and closes
 * the dialog.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.SingleChoiceDialog;
import com.zenrefen.tomatotimetracker.ui.SingleChoiceDialog.OnChoiceSelectedListener;

import java.util.List;

import app.util.ToastUtils;

public final class InsertPlanPickListener implements OnChoiceSelectedListener{
    public final InsertIntervalClickListener clickListener;
    public final long clickTime;
    public final List<Plan> plans;
    public final SingleChoiceDialog dialog;

    public InsertPlanPickListener(InsertIntervalClickListener insertIntervalClickListener, long clickTime, List<Plan> plans, SingleChoiceDialog dialog) {
        this.clickListener = insertIntervalClickListener;
        this.clickTime = clickTime;
        this.plans = plans;
        this.dialog = dialog;
    }

    @Override
    public void select(int index) {
        long qidian = clickListener.intervalView.getQiDianTime();
        // A click earlier than getQiDianTime() is ignored silently: no hint, no insert, and the
        // dialog stays open. Example: a click at 1000 ms with getQiDianTime() at 1500 returns
        // here.
        if(clickTime<qidian){
            return;
        }
        ToastUtils.showHint("插入时间成功");

        new Thread(new InsertIntervalWorker(this, index)).start();
        dialog.dismissDialog();
    }
}
