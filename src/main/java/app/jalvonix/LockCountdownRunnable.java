/*
 * One countdown tick for the lock window. Once lockEndTime has passed, it closes the window, shows
 * a toast and stops the scheduler. Otherwise it refreshes the date, time and remaining-time
 * labels. It touches views, so it must run on their thread.
 */
package app.jalvonix;

import app.util.CommonUtils;
import app.util.ToastUtils;

import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.WindowAccessibilityService;

public final class LockCountdownRunnable implements Runnable {
    public final boolean refreshAll;
    public final WindowAccessibilityService service;

    public LockCountdownRunnable(WindowAccessibilityService service, boolean refreshAll) {
        this.service = service;
        this.refreshAll = refreshAll;
    }

    @Override
    public void run() {
        boolean refreshAll = this.refreshAll;
        long currentTime = System.currentTimeMillis();
        if (currentTime >= WindowAccessibilityService.lockEndTime) {
            service.dismissWindow();
            ToastUtils.showToast("锁机结束");
            service.lockScheduler.shutdown();
            return;
        } else if (refreshAll || System.currentTimeMillis() - service.lastWindowTime >= 30 * 1000) {
            service.dateText.setText(service.dateFormat.format(service.lastEventTime));
            service.timeText.setText(service.timeFormat.format(service.lastEventTime));
            // Integer division truncates and the +1 rounds up, so 2 500 ms left gives 2 + 1 = 3
            // seconds.
            long remainingSeconds = (WindowAccessibilityService.lockEndTime - System.currentTimeMillis()) / 1000 + 1;
            String remainTimeStr = CommonUtils.formatDurationLong(remainingSeconds);
            service.remainTimeText.setText(remainTimeStr);
        }
    }
}
