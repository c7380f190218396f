package app.launchlog;

/**
 * Immutable pair of a timestamp and an enabled flag.
 */
public final class TimeRecord {
    public final long timestamp;
    public final boolean enabled;
    /** The picker's names for the two values: the bound, and whether a start time is picked. */
    public final long limitTime;
    public final boolean isStartTime;

    public TimeRecord(long timestamp, boolean enabled) {
        this.timestamp = timestamp;
        this.enabled = enabled;
        this.limitTime = timestamp;
        this.isStartTime = enabled;
    }
}
