/*
 * Runnable that inserts the service's current completePlan through recordDao, reading it when it
 * runs.
 */
package app.jalvonix;

import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.UpdateTimeService;

public final class SavePlanRunnable implements Runnable {
    public final UpdateTimeService service;

    public SavePlanRunnable(UpdateTimeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.recordDao.insertPlan(service.completePlan);
    }
}
