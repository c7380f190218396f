/*
 * Mutable holder for a single long value, starting at zero.
 */
package app.launchlog;

public final class TimeHolder {

    public long value = 0L;
}
