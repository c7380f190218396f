/*
 * Builds an Excel workbook with the jxl library in two steps. writeSheet creates or overwrites the
 * file with a merged title row and a header row, then exportRecords reopens it and writes one row
 * per record from the third row down. Cell formats live in static fields set by writeSheet and
 * read by exportRecords, so writeSheet has to run first. Errors in either step are printed and
 * swallowed, so callers get no signal of a failed or partial file.
 */
package app.settings.handlers;

import android.text.TextUtils;

import app.classification.ClassificationRow;
import app.util.CommonUtils;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Colour;
import jxl.format.Pattern;
import jxl.format.ScriptStyle;
import jxl.format.UnderlineStyle;
import jxl.format.VerticalAlignment;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles Excel file export operations: writing sheets, exporting classification records.
 */
public final class ExcelExporter {

    /**
     * Replaced on every writeSheet call. exportRecords reads only recordCellFormat, which stays
     * null until writeSheet has run once.
     */
    public static WritableCellFormat titleCellFormat = null;
    public static WritableCellFormat bodyCellFormat = null;
    public static WritableCellFormat recordCellFormat = null;

    public static WritableFont titleFormat = null;
    public static WritableFont bodyFormat = null;
    public static WritableFont recordFormat = null;

    /**
     * Every call rebuilds all fonts and cell formats before touching the file. If building them
     * throws, the error is printed and the file is still written.
     */
    public static void writeSheet(String filePath, String sheetName, String[] headers) {
        Label cellFormat;

        try {
            titleFormat = new WritableFont(WritableFont.ARIAL, 14);
            // a format can no longer be changed once it is referenced
            titleFormat.setColour(Colour.RED);
            titleFormat.setUnderlineStyle(UnderlineStyle.SINGLE);
            titleCellFormat = new WritableCellFormat(titleFormat);
            titleCellFormat.setAlignment(Alignment.LEFT);
            titleCellFormat.setVerticalAlignment(VerticalAlignment.BOTTOM);
            bodyFormat = new WritableFont(WritableFont.ARIAL, 10);
            bodyCellFormat = new WritableCellFormat(bodyFormat);
            bodyCellFormat.setAlignment(Alignment.LEFT);
            bodyCellFormat.setVerticalAlignment(VerticalAlignment.BOTTOM);
            bodyCellFormat.setBackground(Colour.BLUE, Pattern.SOLID);
            recordFormat = new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.BLACK, ScriptStyle.NORMAL_SCRIPT);
            recordCellFormat = new WritableCellFormat(recordFormat);
            recordCellFormat.setAlignment(Alignment.LEFT);
            recordCellFormat.setVerticalAlignment(VerticalAlignment.BOTTOM);
        } catch (WriteException e) {
            e.printStackTrace();
        }

        File excelFile = null;
        WritableWorkbook modernWorkbook = null;

        try {
            excelFile = new File(filePath);
            // A missing file is created empty first. createWorkbook then writes a new workbook
            // over the path, so earlier content is replaced, not kept.
            if (!excelFile.exists()) {
                excelFile.createNewFile();
            }

            modernWorkbook = Workbook.createWorkbook(excelFile);
            WritableSheet modernSheet = modernWorkbook.createSheet(sheetName, 0);
            int headerCount = headers.length;
            // The title spans one column per header. With three headers, columns 0 to 2 of row 0
            // are merged, and the title label at (0, 0) fills that span.
            modernSheet.mergeCells(0, 0, headerCount - 1, 0);

            cellFormat = new Label(0, 0, "时间记录软件", titleCellFormat);
            modernSheet.addCell(cellFormat);
            modernSheet.setRowView(0, 520);

            for (int col = 0; col < headers.length; ++col) {
                cellFormat = new Label(col, 1, headers[col], bodyCellFormat);
                modernSheet.addCell(cellFormat);
            }

            modernSheet.setRowView(1, 340);
            // Nothing reaches the file until write(). The finally block closes the workbook
            // whenever it was created.
            modernWorkbook.write();

        } catch (IOException | WriteException e) {
            e.printStackTrace();
        } finally {
            if (modernWorkbook != null) {
                try {
                    modernWorkbook.close();
                } catch (IOException | WriteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends to the first sheet of the workbook already at filePath, which must exist. An empty
     * list returns without opening the file.
     */
    public static void exportRecords(List<ClassificationRow> itemList, String filePath) {
        if (itemList.size() > 0) {
            FileInputStream fileInput = null;
            Workbook readOnlyWorkbook = null;
            WritableWorkbook modernWorkbook = null;

            try {
                WorkbookSettings settings = new WorkbookSettings();
                settings.setEncoding("UTF-8");
                File modernFile = new File(filePath);
                fileInput = new FileInputStream(modernFile);
                readOnlyWorkbook = Workbook.getWorkbook(fileInput, settings);

                // A workbook read from disk cannot be edited, so it is copied into a writable
                // workbook aimed at the same path.
                modernWorkbook = Workbook.createWorkbook(new File(filePath), readOnlyWorkbook);
                WritableSheet modernSheet = modernWorkbook.getSheet(0);
                int recordCount = itemList.size();

                for (int i = 0; i < recordCount; ++i) {
                    ClassificationRow record = itemList.get(i);
                    // Each record fills columns 0 to 6 of row i + 2 in this order: date, title,
                    // weekday, start time, the time formatted from record.duration, length, and
                    // label.
                    List<String> values = new ArrayList<>();

                    String startDate = CommonUtils.formatDate(record.startTime, record.note);
                    String startTime = CommonUtils.formatTime(record.startTime, record.note);
                    String endTime = CommonUtils.formatTime(record.duration, record.note);
                    // The length is duration minus endTime, turned from milliseconds into whole
                    // seconds by integer division. For example, 1,500,999 ms gives 1500 seconds.
                    long focusSeconds = (record.duration - record.endTime) / 1000L;
                    String duration = CommonUtils.formatDuration((int) focusSeconds);

                    values.add(startDate);
                    values.add(record.title);
                    values.add(CommonUtils.formatWeekday(record.startTime, record.note));
                    values.add(startTime);
                    values.add(endTime);
                    values.add(duration);

                    String label = record.label;
                    // An empty or null label is written as an empty string, so every row still
                    // gets its seventh cell.
                    if (TextUtils.isEmpty(label)) {
                        label = "";
                    }
                    values.add(label);

                    for (int v = 0; v < values.size(); ++v) {
                        Label cell = new Label(v, i + 2, values.get(v), recordCellFormat);
                        modernSheet.addCell(cell);

                        // A 3-character value sets its column to width 11, and a 10-character
                        // value to width 15. The width is reset for every row, so the last record
                        // decides each column's final width.
                        if (values.get(v).length() <= 4) {
                            modernSheet.setColumnView(v, values.get(v).length() + 8);
                        } else {
                            modernSheet.setColumnView(v, values.get(v).length() + 5);
                        }
                    }

                    modernSheet.setRowView(i + 2, 350);
                }

                modernWorkbook.write();

            } catch (IOException | BiffException | WriteException e) {
                e.printStackTrace();
            } finally {
                // The writable copy is closed first to finish the file, then the read-only
                // workbook and its stream. Null checks release whatever was opened before a
                // failure.
                if (modernWorkbook != null) {
                    try {
                        modernWorkbook.close();
                    } catch (IOException | WriteException e) {
                        e.printStackTrace();
                    }
                }

                if (readOnlyWorkbook != null) {
                    readOnlyWorkbook.close();
                }

                if (fileInput != null) {
                    try {
                        fileInput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
