/*
 * Handles a click on the lock window's exit button. Unlocking is allowed only within 5 seconds of
 * lock_phone_start_time: the window is dismissed, the stored and static lock end times are reset
 * to 0, and the lock scheduler is shut down. After that, a hint is shown instead and hidden 2
 * seconds later.
 */
package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

import android.content.SharedPreferences;
import android.view.View;

import app.helpers.AppPrefs;
import app.util.ToastUtils;

import java.util.concurrent.ExecutorService;

/**
 * 点击退出锁机
 */
public final class ExitLockClickListener implements View.OnClickListener {

    public final WindowAccessibilityService service;

    public ExitLockClickListener(WindowAccessibilityService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        long nowTimeMillis = System.currentTimeMillis();
        SharedPreferences sharedPreferences = AppPrefs.prefs;
        long lockPhoneStartTime = sharedPreferences.getLong("lock_phone_start_time", 0L);
        // Example: a lock starting at 10000 ms and a click at 13000 ms give 3000 < 5000, so it
        // unlocks. At 16000 ms the difference is 6000 and only the hint shows. A missing start
        // time reads as 0, which refuses unlocking.
        if (nowTimeMillis - lockPhoneStartTime < 5000L) {
            service.dismissWindow();

            AppPrefs.setLockPhoneToTime(0L);
            WindowAccessibilityService.lockEndTime = 0L;

            ExecutorService scheduler = service.lockScheduler;
            if (scheduler != null && !(scheduler.isShutdown())) {
                service.lockScheduler.shutdown();
            }
            ToastUtils.showToast("退出锁机");
        } else {
            service.hintText.setText("锁机开始5秒内才可解锁，现在不能解");
            service.hintText.setVisibility(View.VISIBLE);   // 先显示
            service.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    service.hintText.setVisibility(View.INVISIBLE);    // 2秒后隐藏
                }
            }, 2000L);
        }
    }
}
