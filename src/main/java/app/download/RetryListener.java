package app.download;

import android.view.View;

import com.zenrefen.tomatotimetracker.ui.activities.updateui.CompulsoryUpdateActivity;

import download.DownloadProgressListener;

/**
 * The update screen's retry button after a failed download: starts the download of the same
 * upgrade again.
 */
public class RetryListener implements View.OnClickListener {
    public final DownloadProgressListener listener;

    public RetryListener(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.retryButton.setVisibility(View.GONE);
        CompulsoryUpdateActivity activity = listener.activity;
        CompulsoryUpdateActivity.startDownload(activity, activity.upgrade.getDownloadUrl());
    }
}
