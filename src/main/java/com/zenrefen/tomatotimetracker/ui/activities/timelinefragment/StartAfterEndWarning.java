/*
 * Shows a toast warning that the start time is later than the end time.
 */
package com.zenrefen.tomatotimetracker.ui.activities.timelinefragment;

import app.util.ToastUtils;

public final class StartAfterEndWarning implements Runnable {
    @Override
    public final void run() {
        ToastUtils.show("开始时间比结束时间大");
    }
}
