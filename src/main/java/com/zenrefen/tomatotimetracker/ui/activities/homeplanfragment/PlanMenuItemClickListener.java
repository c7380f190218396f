/*
 * Maps each popup-menu item on a plan card to its action. Some items open dialogs or activities
 * that carry the plan. Others change a plan flag and save it on a new thread. Goal removal,
 * archive and done join that thread, so the UI thread waits for the save before showing a toast
 * and updating the list. Combine and remove-reference start their thread and return at once.
 * Unknown ids return false.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.DatePicker;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.timetr.android.R;

import app.util.ToastUtils;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.VipAuthDialog;
import com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity.AddPlanMoreActivity;
import com.zenrefen.tomatotimetracker.ui.activities.chartactivity.SinglePlanChartActivity;
import com.zenrefen.tomatotimetracker.ui.activities.editremarkmdactivity.EditRemarkMDActivity;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

public final class PlanMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    public final PlanAdapter adapter;
    public final Context context;
    public final Plan plan;
    /**
     * The row index captured when the menu was built. Later branches use it to redraw or remove
     * that row.
     */
    public final int position;
    /**
     * Passed only to the tasks that delete today's time or remove a reference.
     */
    public final PlanTimeItem state;

    public PlanMenuItemClickListener(
            int position,
            Context context,
            Plan plan,
            PlanTimeItem state,
            PlanAdapter adapter
    ) {
        this.adapter = adapter;
        this.context = context;
        this.plan = plan;
        this.position = position;
        this.state = state;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.delete_today_time) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context).setTitle("删除")
                    .setMessage("您确定要删除今日所执行的时间吗？\n（另外更多的操作可前往时间线界面→）")
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(
                            android.R.string.ok,
                            new DeletePlanClickListener(
                                    position,
                                    context,
                                    plan,
                                    state,
                                    adapter
                            )
                    );
            // show() returns the created dialog, so its window exists here and its background can
            // be replaced.
            dialogBuilder.show().getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            return false;
        } else if (itemId == R.id.add_goal) {
            Dialog goalDialog = new GoalDialog(context, plan);
            goalDialog.show();
            // Setting the listener after show() still works, because it is called when the dialog
            // is later dismissed.
            goalDialog.setOnDismissListener(new PlanDismissListener(adapter));
            return true;
        } else if (itemId == R.id.remove_goal) {
            // The goal is cleared in memory first, so the save task and the redrawn row see null.
            plan.setGoal(null);
            Thread showGoalThread = new Thread(new ClearPlanValueTask(context, plan));
            showGoalThread.start();
            try {
                showGoalThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ToastUtils.showToast("目标已删除");
            adapter.notifyItemChanged(position);
            return true;
        } else if (itemId == R.id.combine) {
            // Not joined, so this method returns before the merge work finishes.
            Thread combinePlanThread = new Thread(new MergePlanTask(context, plan, adapter));
            combinePlanThread.start();
            return false;
        } else if (itemId == R.id.edit_remark) {
            Intent intent = new Intent(context, EditRemarkMDActivity.class);
            intent.putExtra("pid", plan.getPid());
            context.startActivity(intent);
            return true;
        } else if (itemId == R.id.edit) {
            Intent intent = new Intent(context, AddPlanMoreActivity.class);
            intent.putExtra("plan", plan);
            context.startActivity(intent);
            return true;
        } else if (itemId == R.id.archive) {
            // A paused plan is left unchanged. The method only shows a toast and reports the item
            // as handled.
            if (plan.isPause) {
                ToastUtils.showToast(context.getString(R.string.plan_paused_need_deal));
                return true;
            }
            plan.setArchive(true);

            Thread thread = new Thread(new DeletePlanTask(context, plan));
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ToastUtils.showToast(context.getString(R.string.archived));
            ((MainActivity) context).showMessageDialog(context.getString(R.string.archived), context.getString(R.string.read), new NavigateToArchiveListener(context));

            // Runs after the archive save has been joined, so the row disappears only once the
            // database update is done.
            adapter.items.remove(position);
            adapter.notifyRemoved(position);

            return true;
        } else if (itemId == R.id.done) {
            plan.setDone(true);
            Thread thread = new Thread(new RemovePlanTask2(context, plan));
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ToastUtils.showToast(context.getString(R.string.plan_done));
            HomeFragment homeFragment = adapter.fragment;
            // endPos is read after loadPlans(), from adapter.items as it is at that moment.
            homeFragment.loadPlans();
            int endPos = adapter.items.size() - 1;
            StaggeredGridLayoutManager layoutManager = homeFragment.layoutManager;
            // The scroll is skipped when the fragment has no layout manager.
            if (layoutManager != null) {
                layoutManager.smoothScrollToPosition(homeFragment.recyclerView, null, endPos);
            }
            return true;
        } else if (itemId == R.id.deadline) {
            // Starts the date-then-time chain handled by DeadlineDateConfirmListener.
            DatePicker datePicker = new DatePicker(context);
            new AlertDialog
                    .Builder(context)
                    .setView(datePicker)
                    .setPositiveButton(
                            android.R.string.ok,
                            new DeadlineDateConfirmListener(
                                    adapter,
                                    datePicker,
                                    context,
                                    plan,
                                    position
                            )
                    )
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return false;
        } else if (itemId == R.id.delete) {
            AntiWrongTouchDialog dialog = new AntiWrongTouchDialog(context);
            // The callback is set before show(), so it is in place before the user can confirm.
            dialog.listener = new DeletePlanConfirmListener(
                    adapter,
                    context,
                    plan,
                    position
            );
            dialog.show();
            return false;
        } else if (itemId == R.id.shortcuts) {
            // This action and the flip action are gated behind VipAuthDialog. Their listeners run
            // only through that dialog.
            VipAuthDialog vipAuthDialog = new VipAuthDialog(context, new XiaomiShortcutConfirmListener(context, plan, adapter));
            vipAuthDialog.show();
            return false;
        } else if (itemId == R.id.undo_done) {
            adapter.undoDone(context, plan);
            return true;
        } else if (itemId == R.id.chart) {
            Intent intent = new Intent(context, SinglePlanChartActivity.class);
            intent.putExtra("plan", plan);
            context.startActivity(intent);
            return true;
        } else if (itemId == R.id.flip) {
            VipAuthDialog vipAuthDialog = new VipAuthDialog(context, new CompositeCallback(adapter, plan, context));
            vipAuthDialog.show();
            return false;
        } else if (itemId == R.id.remove_reference) {
            // Runs without join, so the removal happens after this method has returned false.
            Thread thread = new Thread(
                    new RemovePlanTask(
                            position,
                            context,
                            plan,
                            state,
                            adapter
                    )
            );
            thread.start();
            return false;
        }

        return false;
    }
}
