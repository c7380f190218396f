package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

/**
 * Flip mode: returning to the timer screen resumes the paused plan through the bound service.
 */
public final class ResumeTimingRunnable implements Runnable {
    public final WindowTimeActivity activity;

    public ResumeTimingRunnable(WindowTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UpdateTimeService service = activity.timeService;
        if (service != null) {
            service.resumeTiming();
        }
    }
}
