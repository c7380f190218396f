/*
 * Uploads one finished log and deletes the older ones. It lists the directory, sorts the names and
 * picks the newest; if that is today's yyyyMMdd.log, it takes the one before it instead. The
 * chosen file's text is sent as JSON through the uploader, and then files are deleted from the
 * oldest up to the reported one, which is kept if the send failed. All of this runs while holding
 * the cleaner's lock.
 */
package app.log;

import app.util.ErrorReporter;
import app.util.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogCleaner {
    /**
     * At run time this must be an ErrorReporter and logDir must be a File, or the casts below
     * throw ClassCastException.
     */
    public Object uploader;
    public Serializable logDir;

    public static void cleanOldLogs(LogCleaner cleaner) throws JSONException {
        synchronized (cleaner) {
            if (cleaner.logDir == null
                    || !((File) cleaner.logDir).exists()
                    || !((File) cleaner.logDir).isDirectory()
                    || ((File) cleaner.logDir).list().length == 0) {
                return;
            }
            ArrayList names = new ArrayList();
            String[] files = ((File) cleaner.logDir).list();
            int fileCount = files.length;
            int index = 0;

            String reportName;
            for (; index < fileCount; ++index) {
                String name = files[index];
                names.add(name);
            }

            // String order matches date order only for names of the same width, such as
            // yyyyMMdd.log.
            Collections.sort(names);
            reportName = (String) names.get(names.size() - 1);
            // For example, with [a, b, today] the report is b and a and b are deleted; if sending
            // fails, only a is deleted.
            int deleteCount = names.size();
            Date now = Calendar.getInstance().getTime();
            // Today's log is still being written, so report the one before it
            if (reportName.equals((new SimpleDateFormat("yyyyMMdd")).format(now) + ".log")) {
                if (names.size() >= 2) {
                    reportName = (String) names.get(names.size() - 2);
                    --deleteCount;
                } else {
                    // When today's file is the only log, nothing is sent or deleted.
                    return;
                }
            }

            String content = ToastUtils.readFile(((File) cleaner.logDir).getAbsolutePath(), reportName);
            JSONObject object = new JSONObject();
            String json = "";

            try {
                object.put("type", "id");
                object.put("error", content);
                json = object.toString();
            } catch (Exception e) {
                ;
            }

            // Keep the reported file when sending failed
            if (!((ErrorReporter) cleaner.uploader).send(json)) {
                --deleteCount;
            }

            for (int i = 0; i < deleteCount; ++i) {
                String name = (String) names.get(i);
                (new File((File) cleaner.logDir, name)).delete();
            }

        }
    }
}
