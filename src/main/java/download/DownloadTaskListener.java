package download;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import app.download.OpenListener;
import app.download.RetryListener;
import app.util.ToastUtils;

import java.util.List;
import java.util.Map;

// 整个任务监听器
public abstract class DownloadTaskListener implements DownloadListener, Listener1Assist.Listener1Callback {

    public final Listener1Assist manager;

    /**
     * The subclass itself becomes the assist's callback, and every callback below casts it to
     * DownloadProgressListener, so a subclass that is not one fails with ClassCastException on its
     * first event.
     */
    public DownloadTaskListener() {
        this.manager = new Listener1Assist();
        manager.setCallback(this);
    }

    @Override
    public final void connectTrialEnd(DownloadTask task, int code, Map<String, List<String>> headersFields) {

    }

    @Override
    public final void connectStart(DownloadTask task, int code, Map<String, List<String>> requestHeaderFields) {


    }

    @Override
    public final void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {
        // A task with no model in the store is ignored, as in fetchProgress, connectEnd and
        // downloadFromBeginning.
        manager.downloadFromBreakpoint(task, info);
    }

    @Override
    public final void taskStart(DownloadTask task) {
        // a fresh model for this task id becomes the single model or joins the others
        manager.taskStart(task);
    }

    @Override
    public final void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
        Listener1Assist.Listener1Callback listener = this;
        // A fresh start resets the bar to zero before any bytes are counted.
        if (listener != null) {
            DownloadProgressListener dpl = (DownloadProgressListener) listener;
            dpl.progressView.setProgress(0.0F);
            dpl.statusText.setText("正在下载...");
        }
    }

    @Override
    public final void fetchProgress(DownloadTask task, int segmentIndex, long increaseBytes) {
        // increase progress instead of assigning
        manager.fetchProgress(task, increaseBytes);
    }

    @Override
    public final void progress(DownloadTask task, long currentOffset, long totalLength) {
        // update callback progress listener
        Listener1Assist.Listener1Callback listener = this;
        // Float division: 5,000 of 20,000 bytes shows 0.25, while a zero total gives Infinity or
        // NaN instead of throwing.
        if (listener != null) {
            ((DownloadProgressListener) listener).progressView.setProgress(currentOffset * 1.0F / totalLength);
        }
    }

    @Override
    public final void connectEnd(DownloadTask task, int code, int segmentIndex, Map<String, List<String>> headersFields) {
        // Clears the first-connect flag once the first connection after a resume has ended.
        manager.connectEnd(task);
    }

    @Override
    public final void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
    }

    @Override
    public final void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
        // take the task's model out of the store, or build one if it is missing
        manager.taskEnd(task, cause, realCause);
    }

    @Override
    public final void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
        Listener1Assist.Listener1Callback listener = this;
        if (listener != null) {
            DownloadProgressListener dpl = (DownloadProgressListener) listener;
            TextView tv = dpl.statusText;
            // A non-null realCause is the failure path, which shows the retry button; a COMPLETED
            // cause counts as finished, with the bar filled and the open button enabled.
            if (realCause != null) {

                cause.toString();
                realCause.toString();

                tv.setText("下载失败");
                ToastUtils.showToast("下载失败！您可以切换网络重试");

                FloatingActionButton fab = dpl.retryButton;
                fab.setVisibility(View.VISIBLE);
                fab.setOnClickListener(new RetryListener(dpl));

            } else if (cause == EndCause.COMPLETED) {
                task.getFile().getAbsolutePath();

                ((DownloadProgressListener) listener).progressView.setProgress(1.0F);

                tv.setText("下载完成");
                TextView open = dpl.openButton;
                open.setEnabled(true);
                open.setOnClickListener(new OpenListener(dpl, task));
            }
        }
    }


    @Override
    public final void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause info1) {
        manager.downloadFromBeginning(task, info, info1);
    }

    @Override
    public final void retry(DownloadTask task, ResumeFailedCause cause) {
    }

    @Override
    public final void fetchStart(DownloadTask task, int responseCode, long blockIndex) {

    }

    @Override
    public final void fetchEnd(DownloadTask task, int returnedCode, long responseContentLength) {
    }

    @Override
    public final void connectTrialStart(DownloadTask task, Map<String, List<String>> responseHeaderMap) {
    }
}
