/*
 * Shows a mandatory-update screen for the Upgrade passed in the intent extra "upgrade". The local
 * APK name is the last path segment of the download URL, stored in the app's internal files
 * directory. If that file already exists, the update button is clicked automatically. Otherwise a
 * background thread sends a HEAD request and puts the download size on the button. Clicking the
 * button swaps layout_1 for layout_2 and queues an OkDownload task that reports to
 * DownloadProgressListener through the progress views.
 */
package com.zenrefen.tomatotimetracker.ui.activities.updateui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.timetr.android.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.liulishuo.okdownload.OkDownload;
import com.zenrefen.tomatotimetracker.BaseActivity;
import com.zenrefen.tomatotimetracker.server.Upgrade;

import download.DownloadProgressListener;

import com.liulishuo.okdownload.DownloadTask;

import app.helpers.ImmersiveLayoutHelper;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Objects;

public class CompulsoryUpdateActivity extends BaseActivity {
    public static final int INITIAL_CODE = 0;

    public Upgrade upgrade;
    public TextView reasonText;
    public TextView updateText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content layout is set before configureWindow. The top padding equals the status bar
        // height only when the returned config reports an inset, and the bottom padding is forced
        // to 0.
        ImmersiveLayoutHelper statusBarUtil = ImmersiveLayoutHelper.create(this);
        statusBarUtil.statusBarEnabled=true;

        statusBarUtil.setContentLayout(R.layout.activity_compulsory_update);

        ImmersiveLayoutHelper.WindowConfig config = statusBarUtil.configureWindow();
        View mainV = this.findViewById(R.id.layout_main);
        mainV.setPadding(mainV.getPaddingLeft(),
                config.statusBarInset ? ImmersiveLayoutHelper.getStatusBarHeight(this) : 0,
                mainV.getPaddingRight(),
                0);

        reasonText=findViewById(R.id.text_reason);
        updateText=findViewById(R.id.text_update);

        //reason
        upgrade=(Upgrade) getIntent().getSerializableExtra("upgrade");
        // The intent must carry "upgrade", or this dereference throws. The layout's default reason
        // text stays when the upgrade text is empty.
        if(!TextUtils.isEmpty(upgrade.getText())){
            reasonText.setText(upgrade.getText());
        }

        // A URL ending in "/app-2.apk" maps to "app-2.apk" in getFilesDir(), the same name that
        // startDownload gives the downloaded file.
        File fileExists=new File(getFilesDir().getAbsolutePath()+File.separator
                +upgrade.getDownloadUrl().substring(upgrade.getDownloadUrl().lastIndexOf("/")+1));
        if(fileExists.exists()){
            // the click listener is only set further below, so click once it is in place
            updateText.post(() -> updateText.callOnClick());
        }else{
            //update size
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The size lookup runs on its own thread because Android forbids network calls
                    // on the main thread. A malformed URL leaves the button's default label.
                    try {
                        URL url = new URL(upgrade.getDownloadUrl());
                        long fileSize = getContentLength(CompulsoryUpdateActivity.this, url);
                        // -1 means the size could not be read, so the label is left as is.
                        // 15,728,640 bytes becomes "15.0" MB; the decimal separator follows the
                        // default locale.
                        if(fileSize != -1L) {
                            String fileSizeMB = String.format("%.1f", fileSize / 1024f / 1024f);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateText.setText("更新，"+fileSizeMB+"MB");
                                }
                            });
                        }
                    } catch (MalformedURLException e) {
                    }
                }
            }).start();
        }
        //update click
        updateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click enqueues a new download task.
                View layout1=findViewById(R.id.layout_1);
                View layout2=findViewById(R.id.layout_2);
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);

                startDownload(CompulsoryUpdateActivity.this,upgrade.getDownloadUrl());
            }
        });
    }

    /**
     * For HTTP, a HEAD request fetches headers without the body. Any failure, including a missing
     * content-length header (parseLong of null throws), returns -1. The connection is disconnected
     * in finally in both cases.
     */
    public static long getContentLength(CompulsoryUpdateActivity activity, URL url) {
        URLConnection conn = null;
        try {
            conn = url.openConnection();
            if(conn instanceof HttpURLConnection)
                ((HttpURLConnection)conn).setRequestMethod("HEAD");
            return Long.parseLong(conn.getHeaderField("content-length"));
        } catch (Exception e) {
            e.toString();
            return -1L;
        } finally {
            if(conn instanceof HttpURLConnection)
                ((HttpURLConnection)conn).disconnect();
        }
    }

    /**
     * The progress views it looks up live in layout_2, which the click handler has just made
     * visible.
     */
    public static void startDownload(CompulsoryUpdateActivity activity, String url) {
        PercentCircleView percentView =
                (PercentCircleView) activity.findViewById(R.id.percent_circle_view);
        TextView textView=(TextView)(activity.findViewById(R.id.text_download_status));
        FloatingActionButton repeatBtn=activity.findViewById(R.id.button_repeat_download);
        TextView installTV = activity.findViewById(R.id.text_install);

        String filepath=url.substring(url.lastIndexOf("/")+1);

        // Progress callbacks arrive at most every 30 ms over one connection. With
        // setPassIfAlreadyCompleted(true), an already completed task is passed instead of
        // downloaded again.
        DownloadTask task = new DownloadTask.Builder(url,Uri.fromFile(activity.getFilesDir())).setMinIntervalMillisCallbackProcess(30)
                .setFilename(filepath).setPassIfAlreadyCompleted(true).setConnectionCount(1).build();

        // queue the task on the download dispatcher
        task.enqueue(new DownloadProgressListener(activity,percentView,textView,repeatBtn,installTV));
    }
}
