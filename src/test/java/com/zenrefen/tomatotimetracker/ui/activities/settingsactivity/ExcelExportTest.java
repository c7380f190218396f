/*
 * Tests the Excel export on SettingsActivity2 from seeded records through to the file on disk.
 * Each test seeds the database with record, which runs its DAO calls on a worker through work. It
 * then opens the range overlay with openExportOverlay, presses OK and polls with waitFor while the
 * export runs off the main thread. The first test reads the .xls back with jxl and checks the
 * "open" dialog with and without an activity that can view the file. The second covers the no-data
 * dialog, date-picker checks, the day count, the month preset and the back key. reset clears
 * prefs, the cached database, the output file and storage before each test.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.helpers.AppPaths;
import app.helpers.AppPrefs;
import app.util.CommonUtils;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.CompletePlan;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.VipAuthDialog;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Records to an .xls file from the settings hub, behind the VIP gate. */
@RunWith(RobolectricTestRunner.class)
public class ExcelExportTest {

    /**
     * Expected output path. Its parent is AppPaths.exportDir and its grandparent becomes the
     * external storage root in reset, which is why the FileProvider URI below ends in
     * external/Documents/.
     */
    static final File XLS = new File(AppPaths.exportDir, "记录的时间.xls");

    @Before
    public void reset() {
        // commit rather than apply, so the cleared prefs are written before the activity reads
        // them.
        AppPrefs.prefs.edit().clear().commit();
        // Drops the cached AppDatabase object, so the next getDatabase call cannot hand back an
        // instance used by an earlier test.
        AppDatabase.instance = null;
        XLS.delete();
        // Granting WRITE_EXTERNAL_STORAGE up front lets the permission step in openExportOverlay
        // pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the shared storage volume a device has (Robolectric starts with none)
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        // public Documents lies inside the external storage root, as on a device
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(XLS.getParentFile().getParentFile().toPath());
    }

    /**
     * Runs the task on its own single-thread executor and blocks for the result. A task failure
     * comes back as ExecutionException, and a task still running after 20 s gives
     * TimeoutException. The finally block shuts the executor down in both cases.
     */
    static <T> T work(Callable<T> task) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(task).get(20, TimeUnit.SECONDS);
        } finally {
            executor.shutdown();
        }
    }

    /**
     * Builds the local timestamp hour:minute:00.000 on the day daysAgo days before today. For
     * example, at(1, 9, 0) is yesterday at 09:00. Adding to DAY_OF_YEAR rolls across month and
     * year ends.
     */
    static long at(int daysAgo, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** A plan and a completed session, as ending a timer stores them. */
    static void record(String name, long begin, long end, String note) throws Exception {
        AppDatabase db = AppDatabase.getDatabase(App.appContext);
        // Finds the plan by name or inserts one, then reads it back so getPid returns the stored
        // row's id. A repeated name reuses the same plan, so both sessions of the first test's
        // plan share one pid.
        work(() -> {
            Plan plan = db.getPlanDao().findPlanByName(name);
            if (plan == null) {
                plan = new Plan(System.nanoTime());
                plan.setName(name);
                db.getPlanDao().insertPlan(plan);
                plan = db.getPlanDao().findPlanByName(name);
            }
            // The constructor takes begin twice, and the end time is set on its own through
            // setCompleteTime.
            CompletePlan cp = new CompletePlan(plan.getPid(), begin, begin);
            cp.setCompleteTime(end);
            cp.setText(note);
            db.getClassificationDao().insertPlan(cp);
            return null;
        });
    }

    /**
     * Polls every 50 ms for up to 30 s, running pending main-looper tasks each round so callbacks
     * posted by the export can land. It does not fail on timeout; the assertions that follow
     * report it. The last idle runs anything posted just before the condition turned true.
     */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settings hub -> export item -> VIP gate "try" -> storage permission -> range overlay. */
    static SettingsActivity2 openExportOverlay() {
        // Checks that the click shows the VipAuthDialog and that backKeyLayout stays null until
        // "try" is pressed. After idling, the overlay must exist and be attached to the window.
        SettingsActivity2 activity = Robolectric.buildActivity(SettingsActivity2.class).setup().get();
        activity.findViewById(R.id.view_item_export_excel).performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(gate), gate instanceof VipAuthDialog);
        assertTrue(gate.isShowing());
        assertEquals(null, activity.backKeyLayout);
        gate.findViewById(R.id.text_try).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.backKeyLayout);
        assertTrue(activity.backKeyLayout.isAttachedToWindow());
        return activity;
    }

    @Test
    public void exportTodayWritesTheRecordsToTheXlsAndOffersToOpenIt() throws Exception {
        // The first session ends 15 s after 10:30, so its duration cell shows 1 h 30 min 15 s. The
        // third record is dated yesterday and must not appear in today's export.
        record("读书", at(0, 9, 0), at(0, 10, 30) + 15000, "第一章");
        record("跑步", at(0, 19, 5), at(0, 19, 45), null);
        record("读书", at(1, 9, 0), at(1, 10, 0), "昨天");

        SettingsActivity2 activity = openExportOverlay();
        View overlay = activity.backKeyLayout;
        // Both ends of the range default to today's date, in the format
        // CommonUtils.formatDateDefaultZone produces.
        String today = CommonUtils.formatDateDefaultZone(System.currentTimeMillis());
        assertEquals("起始日期：" + today, ((TextView) overlay.findViewById(R.id.text_start_time)).getText().toString());
        assertEquals("终止日期：" + today, ((TextView) overlay.findViewById(R.id.text_end_time)).getText().toString());

        overlay.findViewById(R.id.text_ok).performClick();
        // Export runs asynchronously, and the overlay detaching is the signal that it has
        // finished.
        waitFor(() -> !overlay.isAttachedToWindow());
        assertEquals("导出Excel成功", ShadowToast.getTextOfLatestToast());
        assertTrue(XLS.length() > 0);

        Workbook book = Workbook.getWorkbook(XLS);
        Sheet sheet = book.getSheet(0);
        // The sheet name is the title cell's text with the start date appended.
        assertEquals("时间记录软件" + today, sheet.getName());
        assertEquals("时间记录软件", sheet.getCell(0, 0).getContents());
        String[] header = {"日期", "名称", "时辰", "开始时间", "结束时间", "期间记录的时间", "备注"};
        for (int col = 0; col < header.length; col++) {
            assertEquals(header[col], sheet.getCell(col, 1).getContents());
        }
        // today's two sessions only, in start order; yesterday's stays out
        assertEquals(4, sheet.getRows());
        String[] first = {today, "读书", "上午", "09:00", "10:30", "1小时30分钟15秒", "第一章"};
        // The second session was stored with a null note, which must come out as an empty cell.
        // 19:05 to 19:45 gives 40 minutes 0 seconds.
        String[] second = {today, "跑步", "晚上", "19:05", "19:45", "40分钟0秒", ""};
        for (int col = 0; col < 7; col++) {
            assertEquals(first[col], sheet.getCell(col, 2).getContents());
            assertEquals(second[col], sheet.getCell(col, 3).getContents());
        }
        book.close();

        // "open" hands the file to a spreadsheet viewer through the FileProvider
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(done.isShowing());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no app able to view the file, the first "open" click only shows a toast and starts
        // nothing.
        assertEquals("没有找到程序能打开此文件!", ShadowToast.getTextOfLatestToast());
        ComponentName viewer = new ComponentName("org.example.sheets", "org.example.sheets.View");
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        // Registers an activity with a matching ACTION_VIEW filter, so the second click resolves
        // and starts an intent.
        pm.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/vnd.ms-excel");
        pm.addIntentFilterForActivity(viewer, filter);
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.ms-excel", view.getType());
        // The URI is built from the FileProvider authority, the external root path and the
        // URI-encoded file name. The read-grant flag lets the viewer open it.
        assertEquals("content://cn.timetr.android.fileprovider/external/Documents/" + android.net.Uri.encode(XLS.getName()),
                view.getData().toString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void rangePresetsDateChecksAndAnEmptyRange() throws Exception {
        // One hour before the start of this month, which is 23:00 on last month's final day. That
        // lies outside both the default "today" range and the "this month" preset.
        long lastMonth = CommonUtils.startOfMonth(System.currentTimeMillis()) - 3600000L;
        record("旧的", lastMonth, lastMonth + 60000L, null);

        SettingsActivity2 activity = openExportOverlay();
        View overlay = activity.backKeyLayout;
        TextView start = overlay.findViewById(R.id.text_start_time);
        TextView days = overlay.findViewById(R.id.text_total_days);

        // nothing today: the no-data dialog, the overlay stays for another range
        overlay.findViewById(R.id.text_ok).performClick();
        // Waits until the latest dialog is titled with the no-data text. The overlay must stay
        // attached so another range can be picked.
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && "没有数据".equals(shadowOf(d).getTitle().toString());
        });
        assertTrue(overlay.isAttachedToWindow());
        // Passes if the file is absent or empty, since reset deleted it and nothing should have
        // been written.
        assertFalse(XLS.exists() && XLS.length() > 0);

        // a start date after the end is refused
        start.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        android.widget.DatePicker datePicker = (android.widget.DatePicker) shadowOf(picker).getView();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        datePicker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("起始日期晚于终止日期", ShadowToast.getTextOfLatestToast());
        // The rejected pick leaves startTime at the start of today.
        assertEquals(CommonUtils.startOfDay(System.currentTimeMillis()), activity.startTime);

        // a start date 40 days back is taken and the inclusive day count shown
        start.performClick();
        picker = ShadowAlertDialog.getLatestAlertDialog();
        datePicker = (android.widget.DatePicker) shadowOf(picker).getView();
        Calendar back = Calendar.getInstance();
        back.add(Calendar.DAY_OF_YEAR, -40);
        datePicker.updateDate(back.get(Calendar.YEAR), back.get(Calendar.MONTH), back.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CommonUtils.startOfDay(back.getTimeInMillis()), activity.startTime);
        // Forty days back through today, counting both ends, gives 41 days.
        assertEquals("41天", days.getText().toString());

        // the "this month" preset resets both ends
        days.performClick();
        AlertDialog presets = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the preset list is the month preset. It sets both ends to this month's bounds
        // and mode to 1.
        shadowOf(presets).clickOnItem(1);
        assertEquals("本月", days.getText().toString());
        assertEquals((long) CommonUtils.startOfMonth(System.currentTimeMillis()), activity.startTime);
        assertEquals((long) CommonUtils.endOfMonth(System.currentTimeMillis()), activity.endTime);
        assertEquals(1, activity.mode);

        // last month's record is outside this month: still no data
        overlay.findViewById(R.id.text_ok).performClick();
        // Right after OK the latest dialog is the progress dialog. The wait lasts until a newer
        // one, the no-data dialog, replaces it, and by then the progress dialog must be dismissed.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != progress);
        assertEquals("没有数据", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(progress.isShowing());

        // back key closes the overlay
        activity.backKeyLayout.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(overlay.isAttachedToWindow());
    }
}
