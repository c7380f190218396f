/*
 * Click listener for a completed plan row. Two taps within 500 ms hide the complete icon, put back
 * the row's original click listener and ask the adapter to restore the plan. A slower tap only
 * shows a hint toast.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.view.View;

import app.anim.ClickHandler;
import app.util.ToastUtils;

import com.zenrefen.tomatotimetracker.database.Plan;

public final class DoubleClickToggleListener implements View.OnClickListener {

    public final PlanAdapter adapter;
    public final PlanAdapter.PlanViewHolder holder;
    public final View.OnClickListener originalListener;
    public final Plan plan;
    /**
     * Starts at 0, so the first tap always counts as a single tap, because currentTime minus 0 is
     * far above 500.
     */
    private long lastClickTime;

    public DoubleClickToggleListener(PlanAdapter adapter, PlanAdapter.PlanViewHolder holder, ClickHandler originalListener, Plan plan) {
        this.adapter = adapter;
        this.holder = holder;
        this.originalListener = originalListener;
        this.plan = plan;
    }

    /**
     * lastClickTime is kept per listener, so the 500 ms window only spans taps on the same row.
     */
    @Override
    public void onClick(View view) {
        // 记录当前时间戳
        long currentTime = System.currentTimeMillis();

        // 判断是否双击（两次点击的时间间隔小于 500ms）
        if (currentTime - lastClickTime < 500) {
            // 双击事件处理
            holder.completeIcon.setVisibility(View.INVISIBLE);
            // After this swap, taps on itemView go to originalListener instead.
            holder.itemView.setOnClickListener(originalListener);
            adapter.restorePlan(view.getContext(), plan);

        } else {
            // 单击事件处理
            ToastUtils.showMessage("双击可以解除完成状态，恢复可执行计划");
        }

        // 更新上一次点击的时间戳
        lastClickTime = System.currentTimeMillis();
    }

}
