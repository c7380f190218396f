/*
 * Runnable that writes the service's current completePlan back through recordDao.updatePlan,
 * reading it when it runs.
 */
package app.jalvonix;

import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.UpdateTimeService;

public final class PausePlanRunnable implements Runnable {
    public final UpdateTimeService service;

    public PausePlanRunnable(UpdateTimeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.recordDao.updatePlan(service.completePlan);
    }
}
