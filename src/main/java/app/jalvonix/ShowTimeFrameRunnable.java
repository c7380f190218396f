/*
 * Runnable that pushes a duration and a show flag to the activity's floating time frame when one
 * exists. For a lock-machine plan with a float window manager present, it instead sets the frame
 * reference to null.
 */
package app.jalvonix;

import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.TimeFrameLayout;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.WindowTimeActivity;

import floatwindow.FloatWindowManager;

public final class ShowTimeFrameRunnable implements Runnable {
    public final WindowTimeActivity activity;
    public final boolean showFlag;
    public final long duration;

    public ShowTimeFrameRunnable(WindowTimeActivity activity, boolean showFlag, long duration) {
        this.activity = activity;
        this.showFlag = showFlag;
        this.duration = duration;
    }

    @Override
    public void run() {
        // 更新悬浮窗的时间显示
        WindowTimeActivity activity = this.activity;
        TimeFrameLayout timeFrameLayout = activity.timeFrameLayout;
        // Fields are read when run executes, not when this was built, so a frame created in
        // between is used.
        if(timeFrameLayout != null) {
            timeFrameLayout.updateTimeDisplay(duration, showFlag);
        }
        // 没有悬浮窗布局且计划处于锁机状态时，清空布局引用
        else if (activity.getPlan().isLockMachine()) {
            FloatWindowManager floatWindowManager = activity.floatWindowManager;
            if(floatWindowManager != null) {
                activity.timeFrameLayout = null;
            }
        }
    }
}
