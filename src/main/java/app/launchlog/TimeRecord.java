package app.launchlog;

/**
 * Immutable pair of a timestamp and an enabled flag.
 */
public final class TimeRecord {
    public final long timestamp;
    public final boolean enabled;

    public TimeRecord(long timestamp, boolean enabled) {
        this.timestamp = timestamp;
        this.enabled = enabled;
    }
}
