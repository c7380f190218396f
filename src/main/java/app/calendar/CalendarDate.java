/*
 * A calendar day value that also carries display data: lunar text, festival, schemes, today and
 * holiday flags, and a scheme color. Equality, hashing and ordering look only at year, month and
 * day, so two dates with different display data still match. Month is 1-based here and is shifted
 * to Calendar's 0-based month in toMillis. Ordering compares a zero-padded year-month-day string.
 */
package app.calendar;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public final class CalendarDate implements Serializable, Comparable<CalendarDate> {
    public int year;
    public int month;
    public int day;
    public String lunar;
    public String festival;
    public List<CalendarScheme> schemes;

    public boolean isToday;
    public boolean isHoliday;
    public int schemeColor;

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof CalendarDate)) {
            // For null or any other type this falls back to identity equality, which returns
            // false.
            return super.equals(o);
        }
        CalendarDate d = (CalendarDate) o;
        return d.year == year && d.month == month && d.day == day;
    }

    @Override
    public int hashCode() {
        // For example, year 1, month 2, day 3 hashes to (31 + 2) * 31 + 3 = 1026.
        return (year * 31 + month) * 31 + day;
    }

    @Override
    public String toString() {
        // Month 3 and day 7 become "03" and "07", so the string always has eight characters while
        // the year has four digits.
        return year + "" + (month < 10 ? "0" + month : month) + "" + (day < 10 ? "0" + day : day);
    }

    @Override
    public int compareTo(CalendarDate o) {
        if (o == null) {
            // Null sorts before every date.
            return 1;
        }
        // Comparing the strings gives date order only when both years have the same number of
        // digits, which holds inside the range that isValid accepts.
        return this.toString().compareTo(o.toString());
    }

    /**
     * 日期合法性判定
     */
    public boolean isValid() {
        // Day is checked only against 31, not against the month's length, so a 31st in a 30-day
        // month passes.
        return day > 0 && month > 0 && year > 0
                && day <= 31
                && month <= 12
                && year >= 1900
                && year <= 2099;
    }

    /**
     * 指定的月是不是同一个月
     */
    public boolean isSameMonth(CalendarDate date) {
        return year == date.year && month == date.month;
    }

    public boolean hasSchemes() {
        return (schemes != null && schemes.size() != 0) ||
                !TextUtils.isEmpty(festival);
    }

    public long toMillis() {
        // The calendar starts at the current moment, so the result keeps the current time of day
        // rather than midnight, and an out-of-range day rolls over into the next month.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, this.year);
        cal.set(Calendar.MONTH, this.month - 1);
        cal.set(Calendar.DAY_OF_MONTH, this.day);
        return cal.getTimeInMillis();
    }

    public static final class CalendarScheme implements Serializable {
    }
}
