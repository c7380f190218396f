/*
 * Turns a click into an install request for the file of a finished download task; the task
 * supplies the file and the listener supplies the activity that starts the installer.
 */
package app.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import com.liulishuo.okdownload.DownloadTask;

import java.io.File;

import download.DownloadProgressListener;

/**
 * The update screen's install button after the download finished: hands the downloaded APK to
 * the package installer.
 */
public class OpenListener implements View.OnClickListener {
    public final DownloadProgressListener listener;
    public final DownloadTask task;

    public OpenListener(DownloadProgressListener listener, DownloadTask task) {
        this.listener = listener;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        File apkFile = task.getFile();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(listener.activity, "cn.timetr.android.fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        // The package-archive MIME type makes the system route the view intent to the package
        // installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        listener.activity.startActivity(intent);
    }
}
