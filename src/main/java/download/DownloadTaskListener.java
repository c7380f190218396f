package download;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.download.DownloadProgressListener;
import app.download.OpenListener;
import app.download.RetryListener;
import app.util.ToastUtils;

import h6.b_2;

import j6.c_2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

// 整个任务监听器
public abstract class DownloadTaskListener implements h6.a_2, t6.a_2.a_3 {

    public final t6.a_2 manager;

    /**
     * The subclass itself becomes manager.b, and every callback below casts that to
     * DownloadProgressListener, so a subclass that is not one fails with ClassCastException on its
     * first event.
     */
    public DownloadTaskListener() {
        this.manager = new t6.a_2();
        manager.b = this;
    }

    @Override
    public final void a(b_2 task, int code, Map<String, List<String>> headersFields) {

    }

    @Override
    public final void b(b_2 task, int code, Map<String, List<String>> requestHeaderFields) {


    }

    @Override
    public final void c(b_2 task, c_2 info) {
        // A task with no model in the store is ignored here, as in e, f and h.
        t6.a_2.b_2 info1 = this.manager.a.a(task);
        if (info1 != null) {
            info1.a(info);
            info1.b = true;
            info1.c = true;
            info1.d = true;
        }
    }

    @Override
    public final void d(b_2 task) {
        t6.a_2 manager = this.manager;
        t6.b_2 infoStore = manager.a;

        // a fresh model for this task id becomes the single model or joins the others
        t6.a_2.b_2 newInfo = new t6.a_2.b_2(task.b);
        synchronized (infoStore) {
            if (infoStore.a == null) {
                infoStore.a = newInfo;
            } else {
                infoStore.b.put(task.b, newInfo);
            }
        }

        t6.a_2.a_3 listener = manager.b;
        // A fresh start resets the bar to zero before any bytes are counted.
        if (listener != null) {
            DownloadProgressListener dpl = (DownloadProgressListener) listener;
            dpl.progressView.setProgress(0.0F);
            dpl.statusText.setText("正在下载...");
        }
    }

    @Override
    public final void e(b_2 task, int segmentIndex, long increaseBytes) {
        t6.a_2 manager = this.manager;

        c_2 info = task.h();


        t6.a_2.b_2 info1 = manager.a.a(task);
        if (info1 == null)
            return;
        // increase progress instead of assigning
        AtomicLong currentBytes = info1.f;
        currentBytes.addAndGet(increaseBytes);

        // update callback progress listener
        t6.a_2.a_3 listener = manager.b;
        // Float division: 5,000 of 20,000 bytes shows 0.25, while a zero total gives Infinity or
        // NaN instead of throwing.
        if (listener != null) {
            ((DownloadProgressListener) listener).progressView.setProgress(currentBytes.get() * 1.0F / info1.e);
        }
    }

    @Override
    public final void f(b_2 task, int code, int segmentIndex, Map<String, List<String>> headersFields) {
        t6.a_2 manager = this.manager;
        t6.b_2<t6.a_2.b_2> infoStore = manager.a;

        c_2 info = task.h();

        t6.a_2.b_2 info1 = infoStore.a(task);
        if (info1 == null)
            return;

        // Clears d only when c and d are both true; comparing against Boolean.TRUE treats a null
        // flag as false.
        if (Boolean.TRUE.equals(info1.c) && Boolean.TRUE.equals(info1.d)) {
            info1.d = false;
        }

        t6.a_2.a_3 listener = manager.b;
        if (listener == null)
            return;

        long processCb = info1.f.get();
    }

    @Override
    public final void g(b_2 task, k6.a_2 cause, Exception realCause) {
        t6.a_2 manager = this.manager;
        t6.b_2 info1 = manager.a;
        c_2 info = task.h();
        int id = task.b;

        // take the task's model out of the store, or build one if it is missing
        t6.b_2.a_2 model;
        // Same lock as the insert in d, so a model comes out of the single slot when its id
        // matches, otherwise out of the per-id map, never both.
        synchronized (info1) {
            if (info1.a != null && info1.a.a == id) {
                model = info1.a;
                info1.a = null;
            } else {
                model = (t6.b_2.a_2) info1.b.get(id);
                info1.b.remove(id);
            }
        }
        if (model == null) {
            t6.a_2.b_2 created = new t6.a_2.b_2(id);
            model = created;
            if (info != null) {
                created.a(info);
            }
        }

        t6.a_2.a_3 listener = manager.b;
        if (listener != null) {
            DownloadProgressListener dpl = (DownloadProgressListener) listener;
            TextView tv = dpl.statusText;
            // A non-null realCause is the failure path, which shows the retry button; otherwise
            // the task counts as finished, with the bar filled and the open button enabled.
            if (realCause != null) {

                cause.toString();
                realCause.toString();

                tv.setText("下载失败");
                ToastUtils.showToast("下载失败！您可以切换网络重试");

                FloatingActionButton fab = dpl.retryButton;
                fab.setVisibility(View.VISIBLE);
                fab.setOnClickListener(new RetryListener(dpl));

            } else {
                task.g().getAbsolutePath();

                ((DownloadProgressListener) listener).progressView.setProgress(1.0F);

                tv.setText("下载完成");
                TextView open = dpl.openButton;
                open.setEnabled(true);
                open.setOnClickListener(new OpenListener(dpl, task));
            }
        }
    }


    @Override
    public final void h(b_2 task, c_2 info, k6.b_2 info1) {
        t6.a_2 manager = this.manager;
        t6.b_2<t6.a_2.b_2> info2 = manager.a;

        t6.a_2.b_2 info3 = info2.a(task);


        if (info3 == null)
            return;

        info3.a(info);

        boolean resume = info3.b;

        info3.b = true;

        info3.c = false;
        info3.d = true;
    }

    @Override
    public final void i(b_2 task, int responseCode, long blockIndex) {

    }

    @Override
    public final void j(b_2 task, int returnedCode, long responseContentLength) {
    }

    @Override
    public final void k(b_2 task, Map<String, List<String>> responseHeaderMap) {
    }
}
