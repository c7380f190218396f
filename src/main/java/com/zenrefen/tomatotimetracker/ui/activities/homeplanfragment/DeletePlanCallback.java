/*
 * Handles the confirm button of a delete dialog for a plan's deadline. onDelete starts a thread
 * that stores 0 as the plan's end time and sends a deadline widget update. It then posts
 * ResetDeadlineUiTask to the MainActivity UI thread, which sets the in-memory deadline to 0 and
 * redraws the row. Cancel does nothing.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.DeleteDialog;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

import app.util.CommonUtils;

public final class DeletePlanCallback implements DeleteDialog.OnDeleteListener {

    public final PlanAdapter adapter;
    public final PlanAdapter.PlanViewHolder holder;
    public final Plan plan;

    public DeletePlanCallback(PlanAdapter adapter, PlanAdapter.PlanViewHolder holder, Plan plan) {
        this.adapter = adapter;
        this.holder = holder;
        this.plan = plan;
    }

    @Override
    public void onDelete() {
        // A fresh thread for each confirm keeps the database write off the calling thread.
        new Thread(new ClearDeadlineTask(this)).start();
    }

    @Override
    public void onCancel() {

    }

    public final class ClearDeadlineTask implements Runnable {

        public final DeletePlanCallback owner;

        public ClearDeadlineTask(DeletePlanCallback owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // DeadlineComparator reads 0 as having no deadline, so afterwards this plan sorts with
            // the plans that have none.
            AppDatabase.getDatabase(owner.holder.itemView.getContext())
                    .getImageJobDao()
                    .setPlanEndTime(owner.plan.getPid(), 0L);

            // holder.itemView must sit in a MainActivity, because its context is cast to one to reach the
            // UI thread.
            CommonUtils.sendDeadlineWidgetUpdate(owner.holder.itemView.getContext());

            ((MainActivity)owner.holder.itemView.getContext()).runOnUiThread(new ResetDeadlineUiTask(this));
        }

        public final class ResetDeadlineUiTask implements Runnable {

            public final ClearDeadlineTask task;

            public ResetDeadlineUiTask(ClearDeadlineTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                ClearDeadlineTask task = this.task;
                // The in-memory plan changes only after the database write, and only on the UI
                // thread.
                task.owner.plan.setDeadlineTime(0L);
                // The position is read when this task runs, so it follows where the holder
                // currently sits in the adapter.
                task.owner.adapter.notifyItemChanged(task.owner.holder.getBindingAdapterPosition());
            }

        }

    }

}
