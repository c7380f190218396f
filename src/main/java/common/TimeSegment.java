package common;

/**
 * One recorded stretch of time for the trend screen's 24 h distribution. TrendActivity fills it
 * from a classification row; TimeDistributionView draws startTime..endTime light, then
 * startTime..startTime + duration in the category's color, with the label in the first slot.
 */
public class TimeSegment {
    public int categoryId;
    public String label;
    public long startTime;
    /** When the record was completed. */
    public long endTime;
    /** Recorded time in milliseconds. */
    public long duration;
}
