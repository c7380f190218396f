/*
 * On a long press, shows a long toast of how long ago item.duration was. It treats duration as an
 * epoch-millisecond time and passes the gap in seconds to formatDurationLong. Returning true
 * consumes the long press.
 */
package app.launchlog;

import android.view.View;

import app.classification.ClassificationRow;
import app.util.CommonUtils;
import app.util.ToastUtils;

public final class ElapsedLongClickListener implements View.OnLongClickListener {
    public final ClassificationRow item;

    public ElapsedLongClickListener(ClassificationRow item) {
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View v) {
        long duration = item.duration;
        ToastUtils.showLongToast("距今" + CommonUtils.formatDurationLong(
                (System.currentTimeMillis() - duration) / 1000));
        return true;
    }
}
