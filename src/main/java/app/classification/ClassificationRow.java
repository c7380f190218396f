/*
 * Mutable value holder for rows returned by the plan range queries, without behavior.
 */
package app.classification;

public final class ClassificationRow {
    public String title;
    public int level;
    public int count;
    public long duration;
    public long startTime;
    public long endTime;
    public boolean enabled;
    public String label;
    public String note;
}
