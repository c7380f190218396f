/*
 * Lists the backup archives that the device's media store knows about and hands them to the backup
 * list's adapter. When run, it posts its work to the activity's UI thread. There it queries
 * external files whose path ends with the backup archive name and turns each row into a title,
 * path and formatted date. Finally it swaps the result into the adapter and refreshes it.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import app.settings.handlers.ThreeStrings;
import app.helpers.AppPaths;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Holds the view and the adapter it fills. Its only work is in run(), which can be called from any
 * thread because it reposts to the UI thread.
 */
public final class BackupFileLoader implements Runnable {
    public final BackupRecyclerView recyclerView;
    public final BackupRecyclerView.BackupAdapter adapter;

    public BackupFileLoader(BackupRecyclerView recyclerView, BackupRecyclerView.BackupAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        ((Activity) recyclerView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // 使用MediaStore API查询备份文件
                BackupRecyclerView.BackupAdapter adapter2 = adapter;
                View view1 = recyclerView;
                ArrayList<ThreeStrings> backups = new ArrayList<>();
                // The query runs against the external volume's file table, so it finds matching
                // archives in any folder, not just the app's own backup folder.
                Uri collection = MediaStore.Files.getContentUri("external");
                ContentResolver resolver = view1.getContext().getContentResolver();

                String backupDirPath = AppPaths.backupDirPath;

                String selection = MediaStore.Files.FileColumns.DATA + " LIKE '%时间记录软件的备份数据.zip'";
                // Sorting by bucket ID groups the results by the folder that holds them.
                String sortOrder = MediaStore.Files.FileColumns.BUCKET_ID;

                Cursor cursor = resolver.query(collection, null, selection, null, sortOrder);
                // If the query returns no cursor, the list stays empty and only the trailing null
                // below is added.
                if (cursor != null) {
                    int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE);
                    int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                    int dateModifiedIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED);
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                    while (cursor.moveToNext()) {
                        String fileName = cursor.getString(nameIndex);
                        String filePath = cursor.getString(pathIndex);
                        // The column holds seconds, so it is scaled to milliseconds for Date; for
                        // example 60 becomes 60000. The long literal makes the product a long, so
                        // it cannot overflow int.
                        long dateModified = cursor.getInt(dateModifiedIndex) * 1000L; // 转换为毫秒
                        String formattedDate = dateFormat.format(new Date(dateModified));
                        ThreeStrings threeStrings = new ThreeStrings();
                        threeStrings.first = fileName;
                        threeStrings.second = filePath;
                        threeStrings.third = formattedDate;
                        backups.add(threeStrings);
                    }
                    cursor.close();
                }

                // The adapter gets the same list object, so the null added next also shows up as
                // its last item. The list therefore always ends in a null entry, even when it is
                // otherwise empty.
                adapter2.fileItems = backups;
                backups.add(null);
                adapter2.refresh();
            }
        });

    }
}
