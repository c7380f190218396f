/*
 * Dialog button handler that shortens a plan item's end by intervalMs. It rejects amounts larger
 * than the item's span and dismisses the callback's dialog if it is showing. It then hands the new
 * end value to DurationSaveTask on a new thread.
 */
package app.launchlog;

import android.content.Context;
import android.content.DialogInterface;

import app.util.ToastUtils;

import com.zenrefen.tomatotimetracker.ui.UsageQuery;

public final class DurationChangeListener implements DialogInterface.OnClickListener {

    public final TimePlanAdapter adapter;
    public final int position;
    public final long intervalMs;
    public final Context context;

    public DurationChangeListener(TimePlanAdapter adapter,
                                  int position,
                                  long intervalMs,
                                  Context context) {
        this.context = context;
        this.adapter = adapter;
        this.position = position;
        this.intervalMs = intervalMs;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        long startTime = adapter.planItems.get(position).startTime;
        // The item's duration field is read as the end of the span, so the largest allowed
        // interval is duration minus startTime.
        long endTime = adapter.planItems.get(position).duration;
        if (intervalMs > endTime - startTime) {
            // When the interval exceeds the span, nothing is saved and the toast reports the
            // failure.
            ToastUtils.showError("修改失败，所设置时间大于了时间间隔");
            return;
        }
        if (adapter.callback != null) {
            UsageQuery callback = adapter.callback;
            if (callback.dialog != null && callback.dialog.isShowing()) {
                callback.dialog.dismiss();
            }
        }

        // The saved value is the end pulled back by intervalMs. Example: start 1000, end 5000 and
        // interval 1500 give 3500.
        Runnable runnable = new DurationSaveTask(this, endTime - intervalMs);
        new Thread(runnable).start();
    }
}
