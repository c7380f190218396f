/*
 * Three mutable long counters, each starting at zero, grouped into one object.
 */
package app.launchlog;

public final class TimeTotals {

    public long firstValue = 0L;
    public long secondValue = 0L;
    public long thirdValue = 0L;
}
