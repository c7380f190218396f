/*
 * Click handler for a running-app row. It follows the adapter's click target back to the plan item
 * the usage query was made for. It then asks whether the app's total usage time should become that
 * plan's duration, and DurationChangeListener does the work on confirm.
 */
package app.launchlog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.zenrefen.tomatotimetracker.ui.AppUsageLoader;
import com.zenrefen.tomatotimetracker.ui.UsageQuery.UsageQueryCallback;

import action.ActionWrapper;

/**
 * 运行应用条项的点击监听器，询问是否将应用使用时间设为计划持续时间。
 */
public final class PlanDurationClickListener implements View.OnClickListener {
    public final RunAppTimeAdapter adapter;
    public final AppInfo item;

    public PlanDurationClickListener(RunAppTimeAdapter adapter, AppInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens if the adapter has no click target or the query has no callback.
        if (adapter.clickListener != null) {
            // Assumes the target is an ActionWrapper around an AppUsageLoader and the callback is
            // a PlanItemRef; any other type throws ClassCastException.
            UsageQueryCallback callback = ((AppUsageLoader) ((ActionWrapper) (adapter.clickListener)).target).query.callback;
            if (callback != null) {
                PlanItemRef holder = (PlanItemRef) callback;
                final int position = holder.index;
                TimelineMenuListener planMenuListener = holder.planHolder;
                // totalTime is in milliseconds, as RunAppTimeAdapter shows totalTime / 1000 as
                // seconds.
                long totalTime = item.totalTime;
                final TimePlanAdapter planAdapter = planMenuListener.adapter;
                Context context = planAdapter.fragment.getContext();
                new AlertDialog.Builder(context)
                        .setTitle("更改计划持续时间")
                        .setMessage("您是要将当前应用的使用时间设置为该计划的持续时间吗?")
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, new DurationChangeListener(planAdapter, position, totalTime, context))
                        .show();
            }
        }
    }
}
