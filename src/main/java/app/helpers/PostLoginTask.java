package app.helpers;

import com.zenrefen.tomatotimetracker.SyncManager;

/**
 * Runs after a login (AppLogger.login): replays the server jobs that were queued on this device.
 */
public final class PostLoginTask implements Runnable {

    @Override
    public void run() {
        SyncManager.syncDelayJobs();
    }
}
