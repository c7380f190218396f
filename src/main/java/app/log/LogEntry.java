package app.log;

import app.util.ToastUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Formats one comma-separated line made of a 17-digit timestamp down to milliseconds, followed by
 * seven fields.
 */
public final class LogEntry {
    public String category;
    public String event;
    public String source;
    public String detail;
    public String extra1;
    public String extra2;
    public String extra3;

    public LogEntry() {}

    @Override
    public String toString() {
        // A new formatter is created on each call, so instances share no formatter state.
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        StringBuffer buffer = (new StringBuffer(format.format(Calendar.getInstance().getTime())))
                .append("," + this.category)
                .append("," + this.event)
                .append("," + this.source)
                .append("," + this.detail)
                .append("," + (!ToastUtils.isEmpty(this.extra1) && this.extra1.length() >= 20 ? this.extra1.substring(0, 20) : this.extra1))
                .append("," + (!ToastUtils.isEmpty(this.extra2) && this.extra2.length() >= 20 ? this.extra2.substring(0, 20) : this.extra2));
        String shortExtra3 = !ToastUtils.isEmpty(this.extra3) && this.extra3.length() >= 20 ? this.extra3.substring(0, 20) : this.extra3;
        buffer.append("," + shortExtra3);
        return buffer.toString();
    }
}
