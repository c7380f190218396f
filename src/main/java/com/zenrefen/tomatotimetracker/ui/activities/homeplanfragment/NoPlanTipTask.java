/*
 * UI-thread toast that MergePlanTask posts when no other plan exists to merge into.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import app.util.ToastUtils;

public final class NoPlanTipTask implements Runnable {
    @Override
    public void run() {
        ToastUtils.showToast("没有可以选择的计划");
    }
}
