/*
 * Posted by the plan loader when the plan has no completed records. It hides the loading layout
 * and shows a fixed toast, leaving layout_fragment without a chart.
 */
package com.zenrefen.tomatotimetracker.ui.activities.chartactivity;

import android.view.View;

import app.util.ToastUtils;

public final class ShowEmptyMessageRunnable implements Runnable {
    public final LoadPlanDataRunnable loader;

    public ShowEmptyMessageRunnable(LoadPlanDataRunnable loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        loader.activity.loadingLayout.setVisibility(View.GONE);
        ToastUtils.showToast("没有数据可供展示");
    }
}
