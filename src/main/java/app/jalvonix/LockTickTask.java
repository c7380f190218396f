/*
 * Timer tick that stamps the service's window and event times with now, then posts a full
 * countdown refresh to mainHandler so the label updates run on that handler's thread.
 */
package app.jalvonix;

import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.WindowAccessibilityService;

import java.util.Date;
import java.util.TimerTask;

public final class LockTickTask extends TimerTask {
    public final WindowAccessibilityService service;

    public LockTickTask(WindowAccessibilityService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.lastWindowTime = System.currentTimeMillis();
        service.lastEventTime = new Date();
        service.mainHandler.post(new LockCountdownRunnable(service, true));
    }
}
