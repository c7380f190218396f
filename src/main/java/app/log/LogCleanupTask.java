package app.log;

/**
 * Runs cleanOldLogs for one cleaner and writes any exception it throws to the AppLogger file.
 */
public final class LogCleanupTask implements Runnable {
    public final LogCleaner cleaner;

    public LogCleanupTask(LogCleaner cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public final void run() {
        try {
            LogCleaner.cleanOldLogs(this.cleaner);
        } catch (Exception e) {
            AppLogger.logThrowable(e);
        }
    }
}
