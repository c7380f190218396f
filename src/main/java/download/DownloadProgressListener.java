package download;

import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenrefen.tomatotimetracker.ui.activities.updateui.CompulsoryUpdateActivity;
import com.zenrefen.tomatotimetracker.ui.activities.updateui.PercentCircleView;

/**
 * The update screen's download listener: DownloadTaskListener shows the progress, the status text
 * and, at the end, the retry or the open (install) button through these views.
 */
public class DownloadProgressListener extends DownloadTaskListener {
    public final CompulsoryUpdateActivity activity;
    public final PercentCircleView progressView;
    public final TextView statusText;
    public final FloatingActionButton retryButton;
    public final TextView openButton;

    public DownloadProgressListener(CompulsoryUpdateActivity activity, PercentCircleView progressView,
                                    TextView statusText, FloatingActionButton retryButton, TextView openButton) {
        this.activity = activity;
        this.progressView = progressView;
        this.statusText = statusText;
        this.retryButton = retryButton;
        this.openButton = openButton;
    }
}
