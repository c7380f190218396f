/*
 * Runs a full local backup round trip through the settings page of type 0. A plan is inserted and
 * auto_backup is turned on. The page's granted-permission path then starts BackupService, which
 * the test runs until backup_time is stored and the zip has content. After that, data and prefs
 * are changed, and the zip is imported through the fragment's file-picker result. The restore is
 * checked by which plans exist and by auto_backup returning to true. Database calls go through
 * work() so they run off the test's main thread and are awaited.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;


import app.helpers.AppPaths;
import app.helpers.AppPrefs;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.BackupService;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingInnerActivity;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Local backup "now" from the settings page, and importing that zip again. */
@RunWith(RobolectricTestRunner.class)
public class LocalBackupTest {

    @Before
    public void reset() {
        // Clearing prefs puts backup_time back to -1 for the wait loop, a null instance makes
        // getDatabase open the database again, and deleting the zip means the size check can pass
        // only on this run's file.
        AppPrefs.prefs.edit().clear().commit();
        AppDatabase.instance = null;
        new File(AppPaths.backupFilePath).delete();
    }

    /**
     * Runs one task on its own single-thread executor and waits up to 20 s; get throws on timeout
     * or task failure, and the executor is shut down either way.
     */
    static <T> T work(Callable<T> task) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(task).get(20, TimeUnit.SECONDS);
        } finally {
            executor.shutdown();
        }
    }

    @Test
    public void backUpNowThenImportRestoresTheData() throws Exception {
        AppDatabase db = AppDatabase.getDatabase(App.appContext);
        work(() -> {
            Plan plan = new Plan(System.currentTimeMillis());
            plan.setName("kept-in-backup");
            db.getPlanDao().insertPlan(plan);
            return null;
        });

        // AppPrefs.prefs is the app's "tomato" prefs; its static outlives one test's app here, so
        // the test holds the current app's own
        SharedPreferences prefs = App.appContext.getSharedPreferences("tomato", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("auto_backup", true).commit();
        SettingInnerActivity activity = Robolectric.buildActivity(SettingInnerActivity.class,
                new Intent(App.appContext, SettingInnerActivity.class).putExtra("type", 0)).setup().get();
        // Pending main-looper work runs first, so the fragment has shown its state before the time
        // line is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // no backup yet: the time line is hidden
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.text_save_time).getVisibility());

        // "back up now" (DialogActionListener 6) asks SettingInnerActivity.requestPermission, whose
        // Environment.isExternalStorageManager() finds no storage volume under Robolectric; the
        // test answers as a granted request does.
        assertTrue(activity.findViewById(R.id.item_immediate_backup).hasOnClickListeners());
        // The permission listener's granted path is called directly; that is the path that should
        // start BackupService.
        new BackupPermissionListener((LocalBackupFragment) activity.fragment).onGranted();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(BackupService.class.getName(), started.getComponent().getClassName());

        // startCommand(0, 1) passes flags 0 and start id 1. The loop then polls every 50 ms, for
        // up to 30 s, until backup_time leaves its -1 default, and it exits at once if the value
        // is already written.
        Robolectric.buildService(BackupService.class, started).create().startCommand(0, 1);
        File zip = new File(AppPaths.backupFilePath);
        long end = System.currentTimeMillis() + 30000;
        while (AppPrefs.prefs.getLong("backup_time", -1) == -1 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(zip.getName(), zip.length() > 0);
        assertTrue(AppPrefs.prefs.getLong("backup_time", -1) > 0);

        // the data and the settings change after the backup
        prefs.edit().putBoolean("auto_backup", false).commit();
        work(() -> {
            // The timestamp is offset from the first plan's, so this plan is not built from the
            // same value.
            Plan plan = new Plan(System.currentTimeMillis() + 5);
            plan.setName("made-after-backup");
            db.getPlanDao().insertPlan(plan);
            return null;
        });
        assertNotNull(work(() -> db.getPlanDao().findPlanByName("made-after-backup")));

        // the file picker answers with the backup zip
        LocalBackupFragment fragment = (LocalBackupFragment) activity.fragment;
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(zip)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("导入成功", ShadowToast.getTextOfLatestToast());
        // The database is fetched again after the import instead of reusing db.
        AppDatabase reopened = AppDatabase.getDatabase(App.appContext);
        assertNotNull(work(() -> reopened.getPlanDao().findPlanByName("kept-in-backup")));
        assertNull(work(() -> reopened.getPlanDao().findPlanByName("made-after-backup")));
        // the app reads the restored settings
        assertTrue(prefs.getBoolean("auto_backup", false));
    }
}
