/*
 * Background job that loads the records falling in the fragment's chosen range and writes them to
 * an .xls file in the given directory. It then reports on the UI thread: ExportSuccessRunnable
 * with the file path when records exist, NoDataRunnable otherwise. It never touches views itself;
 * the progress dialog is passed on for the UI-thread step to close.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.app.AlertDialog;

import app.classification.CompletePlanDao;
import app.settings.handlers.ExcelExporter;
import app.util.CommonUtils;

import com.zenrefen.tomatotimetracker.database.AppDatabase;

import java.io.File;
import java.util.List;

public final class ExportTask implements Runnable {
    public final File directory;
    public final AlertDialog progressDialog;
    public final ExportClickListener clickListener;

    public ExportTask(ExportClickListener clickListener, File directory, AlertDialog dialog) {
        this.clickListener = clickListener;
        this.directory = directory;
        this.progressDialog = dialog;
    }

    @Override
    public final void run() {
        CompletePlanDao completePlanDao = AppDatabase.
                getInstance(clickListener.exportCallback.fragment.getContext())
                .getClassificationDao();
        // Uses startDate and endDate as they are when the job runs. A null or empty result goes to
        // the no-data branch.
        List selected = completePlanDao.queryByTimeRange(clickListener.exportCallback.fragment.startDate,
                clickListener.exportCallback.fragment.endDate);
        if (selected != null && selected.size() > 0) {
            String[] titles = {"日期", "名称", "时辰", "开始时间", "结束时间", "期间记录的时间", "备注"};
            String sheetName = "时间记录软件" + CommonUtils.formatDateDefaultZone(clickListener.exportCallback.fragment.
                    startDate);
            // The file name is fixed, so every export targets the same path inside the directory.
            String filePath = directory.getAbsolutePath() + "/记录的时间.xls";
            // The sheet and its seven column titles are written first; exportRecords then adds the
            // rows to that same file.
            ExcelExporter.writeSheet(filePath, sheetName, titles);
            clickListener.exportCallback.fragment.getContext();
            ExcelExporter.exportRecords(selected, filePath);
            // Views may only be touched on the UI thread, so both outcomes are posted there.
            clickListener.exportCallback.fragment.getActivity().runOnUiThread(
                    new ExportSuccessRunnable(ExportTask.this, filePath
                    ));
        } else {
            clickListener.exportCallback.fragment.getActivity().runOnUiThread(
                    new NoDataRunnable(ExportTask.this));
        }
    }
}
