package app.settings.handlers;

import android.text.TextUtils;

import app.classification.ClassificationRow;
import app.util.CommonUtils;

import ca.n1_2;

import com.amap.api.col._2sl.g8_2;

import da.l_2;
import da.o_2;
import da.q_2;

import ea.b3_2;
import ea.c3_2;
import ea.s0_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import v9.t_2;

import w9.o0_2;
import w9.x_2;

/**
 * Handles Excel file export operations: writing sheets, exporting classification records.
 */
public final class ExcelExporter {

    /**
     * Set only by writeSheet; exportRecords reuses recordCellFormat as the last writeSheet call
     * left it.
     */
    public static da.k_2 titleCellFormat = null;
    public static da.k_2 bodyCellFormat = null;
    public static da.k_2 recordCellFormat = null;

    public static l_2 titleFormat = null;
    public static l_2 bodyFormat = null;
    public static l_2 recordFormat = null;

    /**
     * Holder only; each field may be null and nothing here checks or sets them.
     */
    public static void writeSheet(String filePath, String sheetName, String[] headers) {
        da.f_2 cellFormat;

        // Formats are built before the file is opened. If building fails, the error is printed and
        // the sheet is still written with whatever formats were already set.
        try {
            titleFormat = new l_2(14);
            int colour = ba.e_2.i.a;
            boolean referenced = titleFormat.m;
            // a format can no longer be changed once it is referenced
            if (referenced) {
                throw new s0_2("Attempt to modify a referenced format");
            }
            d3.b_2.l0(!referenced);
            titleFormat.d = colour;
            x_2 titleFont = titleFormat;
            int boldWeight = ba.l_2.d.a;
            boolean fontReferenced = titleFont.m;
            if (fontReferenced) {
                throw new s0_2("Attempt to modify a referenced format");
            }
            d3.b_2.l0(!fontReferenced);
            titleFont.g = boldWeight;
            titleCellFormat = new da.k_2(titleFormat);
            titleCellFormat.C(ba.a_2.d);
            titleCellFormat.D(ba.c_2.e);
            bodyFormat = new l_2(10);
            bodyCellFormat = new da.k_2(bodyFormat);
            bodyCellFormat.C(ba.a_2.d);
            bodyCellFormat.D(ba.c_2.e);
            o0_2 bodyXf = bodyCellFormat;
            ba.e_2 backgroundColour = ba.e_2.k;
            ba.j_2 pattern = ba.j_2.d;
            boolean xfReferenced = bodyXf.H;
            if (xfReferenced) {
                throw new s0_2("Attempt to modify a referenced format");
            }
            d3.b_2.l0(!xfReferenced);
            bodyXf.B = backgroundColour;
            bodyXf.C = pattern;
            bodyXf.j |= 0x40;
            bodyXf.z(16384);
            recordFormat = new l_2(10, l_2.o, ba.l_2.c, ba.e_2.d, ba.k_2.c);
            recordCellFormat = new da.k_2(recordFormat);
            recordCellFormat.C(ba.a_2.d);
            recordCellFormat.D(ba.c_2.e);
        } catch (q_2 e) {
            e.printStackTrace();
        }

        File excelFile = null;
        c3_2 modernWorkbook = null;

        try {
            excelFile = new File(filePath);
            if (!excelFile.exists()) {
                excelFile.createNewFile();
            }

            modernWorkbook = g8_2.f(excelFile);
            b3_2 modernSheet = modernWorkbook.i(sheetName, true, 0);
            int headerCount = headers.length;
            // Passes the last header column index. For example, seven headers give 6, and an empty
            // array gives -1.
            modernSheet.i(headerCount - 1);

            // Row 0 holds only the title, so headers start at row 1 and records at row 2.
            cellFormat = new da.f_2(0, 0, "时间记录软件", titleCellFormat);
            modernSheet.c(cellFormat);
            modernSheet.b(0, 520);

            for (int col = 0; col < headers.length; ++col) {
                cellFormat = new da.f_2(col, 1, headers[col], bodyCellFormat);
                modernSheet.c(cellFormat);
            }

            modernSheet.b(1, 340);
            // Writing happens inside the try; the finally block closes the workbook even when
            // writing or a cell call failed.
            modernWorkbook.m();

        } catch (IOException | q_2 e) {
            e.printStackTrace();
        } finally {
            if (modernWorkbook != null) {
                try {
                    modernWorkbook.h();
                } catch (IOException | q_2 e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends records to sheet 0 of a file that must already exist, normally one made by
     * writeSheet. An empty list returns at once without opening anything. Record i goes to row i +
     * 2, below the title and header rows.
     */
    public static void exportRecords(List<ClassificationRow> itemList, String filePath) {
        if (itemList.size() > 0) {
            FileInputStream fileInput = null;
            n1_2 readOnlyWorkbook = null;
            c3_2 modernWorkbook = null;

            try {
                t_2 settings = new t_2();
                settings.p = "UTF-8";
                File modernFile = new File(filePath);
                fileInput = new FileInputStream(modernFile);
                readOnlyWorkbook = g8_2.i(fileInput);

                modernWorkbook = g8_2.g(new File(filePath), readOnlyWorkbook);
                o_2 modernSheet = modernWorkbook.k(0);
                int recordCount = itemList.size();

                for (int i = 0; i < recordCount; ++i) {
                    ClassificationRow record = itemList.get(i);
                    // The cell order here is the column order: date, title, weekday, start, end,
                    // duration, label.
                    List<String> values = new ArrayList<>();

                    String startDate = CommonUtils.formatDate(record.startTime, record.note);
                    String startTime = CommonUtils.formatTime(record.startTime, record.note);
                    String endTime = CommonUtils.formatTime(record.duration, record.note);
                    // Milliseconds are cut to whole seconds before narrowing to int; 90500 ms
                    // gives 90.
                    long focusSeconds = (record.duration - record.endTime) / 1000L;
                    String duration = CommonUtils.formatDuration((int) focusSeconds);

                    values.add(startDate);
                    values.add(record.title);
                    values.add(CommonUtils.formatWeekday(record.startTime, record.note));
                    values.add(startTime);
                    values.add(endTime);
                    values.add(duration);

                    String label = record.label;
                    // A null or empty label is written as an empty cell string.
                    if (TextUtils.isEmpty(label)) {
                        label = "";
                    }
                    values.add(label);

                    for (int v = 0; v < values.size(); ++v) {
                        da.f_2 cell = new da.f_2(v, i + 2, values.get(v), recordCellFormat);
                        modernSheet.c(cell);

                        // Width grows with text length: up to 4 characters get length + 8, longer
                        // ones length + 5. So "Mon" gives 11 and a 10-character value gives 15.
                        // Widths are reset per row, so the last row decides each column.
                        if (values.get(v).length() <= 4) {
                            modernSheet.e(v, values.get(v).length() + 8);
                        } else {
                            modernSheet.e(v, values.get(v).length() + 5);
                        }
                    }

                    modernSheet.b(i + 1, 350);
                }

                modernWorkbook.m();
                readOnlyWorkbook.l();

            } catch (IOException | ca.c_2 | q_2 e) {
                e.printStackTrace();
            } finally {
                if (modernWorkbook != null) {
                    try {
                        modernWorkbook.h();
                    } catch (IOException | q_2 e) {
                        e.printStackTrace();
                    }
                }

                // The input stream is closed last, after the workbook built from it.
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
