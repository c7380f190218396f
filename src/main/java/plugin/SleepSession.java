package plugin;

/**
 * One night's sleep found by UsageCheckTask: from the last move to background to the next move to
 * foreground at least six hours later, both in epoch ms.
 */
public final class SleepSession {
    public long startTime;
    public long endTime;
}
