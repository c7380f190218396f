/*
 * A serializable year and month pair, the item type of YearListAdapter.
 */
package app.calendar;

import java.io.Serializable;

public final class YearMonth implements Serializable {
    public int year;
    public int month;
}
