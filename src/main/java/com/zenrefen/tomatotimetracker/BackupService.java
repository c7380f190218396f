package com.zenrefen.tomatotimetracker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.util.Log;

import com.zenrefen.tomatotimetracker.database.AppDatabase;

import app.helpers.AppPaths;
import app.helpers.AppPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes the local backup: the app's data zipped into AppPaths.backupFilePath
 * (Documents/时间记录软件的备份数据.zip). Started for "back up now" and when auto backup is switched
 * on; while "auto_backup" stays on it schedules itself again a day later. Success is stored as
 * "backup_time" and announced with the broadcast com.zenrefen.backup.successful.
 */
public class BackupService extends Service {

    public static final String ACTION_BACKUP_SUCCESSFUL = "com.zenrefen.backup.successful";
    public static final long AUTO_BACKUP_INTERVAL = AlarmManager.INTERVAL_DAY;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean written = writeBackup(BackupService.this);
                if (written) {
                    AppPrefs.prefs.edit().putLong("backup_time", System.currentTimeMillis()).apply();
                    Intent done = new Intent(ACTION_BACKUP_SUCCESSFUL);
                    done.setPackage(getPackageName());
                    sendBroadcast(done);
                }
                scheduleNext(BackupService.this);
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    /** Folders of the app's data that make up a backup; AppPaths.importData puts them back. */
    public static final String[] BACKUP_FOLDERS = {"databases", "shared_prefs", "files"};

    /**
     * Zips the database, the preferences and the app's files into the backup file, each entry
     * named by its path in the app's data folder (e.g. "databases/timetracker.db"). Returns false
     * when nothing was written.
     */
    public static boolean writeBackup(Context context) {
        AppDatabase db = AppDatabase.getDatabase(context);
        // Moves the write-ahead log into the main file so the copy is complete.
        Cursor cursor = db.getOpenHelper().getWritableDatabase().query("PRAGMA wal_checkpoint(FULL)");
        cursor.moveToFirst();
        cursor.close();
        File dataDir = new File(context.getApplicationInfo().dataDir);
        File target = new File(AppPaths.backupFilePath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(target.getPath() + ".tmp");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(temp))) {
            for (String folder : BACKUP_FOLDERS) {
                addToZip(zip, new File(dataDir, folder), folder);
            }
        } catch (IOException e) {
            Log.e("BackupService", "backup failed", e);
            temp.delete();
            return false;
        }
        // The old backup is replaced only by a complete new one.
        target.delete();
        return temp.renameTo(target);
    }

    private static void addToZip(ZipOutputStream zip, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addToZip(zip, child, name + "/" + child.getName());
                }
            }
            return;
        }
        if (!file.isFile()) {
            return;
        }
        zip.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                zip.write(buffer, 0, len);
            }
        }
        zip.closeEntry();
    }

    /** While auto backup is on, the next backup runs a day later; otherwise any pending one is dropped. */
    public static void scheduleNext(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                new Intent(context, BackupService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        if (AppPrefs.defaultPrefs.getBoolean("auto_backup", false)) {
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + AUTO_BACKUP_INTERVAL, pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
        }
    }
}
