package app.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.zenrefen.tomatotimetracker.database.AppDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.util.ToastUtils;

/**
 * Folders and files of the local backup and the Excel export, and the import of a backup.
 * The backup is "Documents/时间记录软件的备份数据.zip"; its entries are paths relative to the app's
 * data folder (e.g. "databases/timetracker.db", "shared_prefs/...", "files/...").
 */
public final class AppPaths {

    public static final String backupDirPath = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();

    public static final String backupFilePath = backupDirPath + File.separator + "时间记录软件的备份数据.zip";

    public static final String BACKUP_FILE_FULL_NAME = backupFilePath;

    public static final String exportDir = backupDirPath;

    public static final String EXPORT_EXCEL_PATH = exportDir;

    private AppPaths() {
    }

    /**
     * Replaces the app's data with the backup zip at uri, then restarts the app's launch activity
     * so everything is read again. A failure leaves a toast.
     */
    public static void importData(Context context, Uri uri) {
        if (context == null || uri == null) {
            return;
        }
        File dataDir = new File(context.getApplicationInfo().dataDir);
        boolean found = false;
        synchronized (AppDatabase.class) {
            if (AppDatabase.instance != null) {
                AppDatabase.instance.close();
                AppDatabase.instance = null;
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 ZipInputStream zip = new ZipInputStream(in)) {
                byte[] buffer = new byte[8192];
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    File out = new File(dataDir, entry.getName());
                    // Entries may only land inside the data folder.
                    if (!out.getCanonicalPath().startsWith(dataDir.getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        int n;
                        while ((n = zip.read(buffer)) > 0) {
                            os.write(buffer, 0, n);
                        }
                    }
                    found = true;
                    // The running app keeps each prefs file in memory: have it read the restored one.
                    if (entry.getName().startsWith("shared_prefs/") && out.getName().endsWith(".xml")) {
                        context.getSharedPreferences(out.getName().replace(".xml", ""), Context.MODE_MULTI_PROCESS);
                    }
                }
            } catch (IOException | SecurityException e) {
                e.printStackTrace();
                ToastUtils.showToast("导入失败");
                return;
            }
        }
        if (!found) {
            ToastUtils.showToast("导入失败");
            return;
        }
        ToastUtils.showToast("导入成功");
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(launch);
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
