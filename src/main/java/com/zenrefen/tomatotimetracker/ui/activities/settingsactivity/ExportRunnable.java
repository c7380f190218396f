/*
 * Runs on a worker thread. It queries the plans stored between the activity's start and end times
 * and, if there are any, writes them to an .xls file in the export directory. The outcome is
 * posted back to the UI thread: a success runnable carrying the file path, or a no-data runnable.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.app.AlertDialog;

import com.zenrefen.tomatotimetracker.database.AppDatabase;

import app.classification.CompletePlanDao;
import app.settings.handlers.ExcelExporter;
import app.util.CommonUtils;

import java.io.File;
import java.util.List;

public final class ExportRunnable implements Runnable {
    public final ExportClickListener parent;
    public final File exportDir;
    public final AlertDialog dialog;

    public ExportRunnable(ExportClickListener parent, File exportDir, AlertDialog dialog) {
        this.parent = parent;
        this.exportDir = exportDir;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        CompletePlanDao dao = AppDatabase.getDatabase(parent.outer.activity).getClassificationDao();
        List list = dao.getPlansInRange(parent.outer.activity.startTime, parent.outer.activity.endTime);
        // A null result and an empty list both lead to the no-data dialog, so no file is written
        // in either case.
        if (list != null && list.size() > 0) {
            String[] title = {"日期", "名称", "时辰", "开始时间", "结束时间", "期间记录的时间", "备注"};
            // The info title carries the start date of the exported range.
            String infoTitle = "时间记录软件" + CommonUtils.formatDateDefaultZone(parent.outer.activity.startTime);
            // The file name is fixed, so every export targets the same path in the directory.
            String recordTitle = exportDir.getAbsolutePath() + "/记录的时间.xls";
            // writeSheet is called with the title and column headers before exportRecords, and
            // both use the same path.
            ExcelExporter.writeSheet(recordTitle, infoTitle, title);
            ExcelExporter.exportRecords(list, recordTitle);
            // UI work must happen on the main thread, so the results go through runOnUiThread.
            parent.outer.activity.runOnUiThread(new ExportSuccessRunnable(this, recordTitle));
        } else {
            parent.outer.activity.runOnUiThread(new NoDataRunnable(this));
        }
    }
}
