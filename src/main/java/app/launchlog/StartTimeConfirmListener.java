/*
 * Handles the confirm button of a start-time picker dialog. A picked time before the item's end,
 * which is held in duration, becomes the new startTime. endTime is shifted by the same amount and
 * capped at the end, and the item is saved on a background thread with UpdateRecordTask. Otherwise
 * the error dialog reopens and a toast explains the problem.
 */
package app.launchlog;

import android.content.Context;
import android.content.DialogInterface;

import cn.timetr.android.R;

import app.launchlog.TimelineMenuListener.UpdateRecordTask;
import app.util.ToastUtils;

import java.util.Date;

/**
 * 确认开始时间的事件监听器。
 */
public final class StartTimeConfirmListener implements DialogInterface.OnClickListener {
    public final TimelineMenuListener planHolder;
    public final DateTimePickerView picker;
    public final int index;
    public final Context context;

    public StartTimeConfirmListener(TimelineMenuListener planHolder, DateTimePickerView picker, int index, Context context) {
        this.planHolder = planHolder;
        this.picker = picker;
        this.index = index;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TimelineMenuListener holder = this.planHolder;
        final int index = this.index;
        DateTimePickerView picker = this.picker;
        Context context = this.context;
        Date d = picker.getDate();
        // Strictly before: a start equal to the end is rejected.
        if (d.getTime() < holder.adapter.planItems.get(index).duration) {
            long startTime = holder.adapter.planItems.get(index).startTime;
            holder.adapter.planItems.get(index).startTime = d.getTime();
            // endTime moves by the same delta as startTime. For example, moving the start from
            // 1,000 to 4,000 with endTime 5,000 gives 8,000.
            holder.adapter.planItems.get(index).endTime = holder.adapter.planItems.get(index).endTime + holder.adapter.planItems.get(index).startTime - startTime;
            // Caps endTime at the end time, so with duration 7,000 the example's 8,000 becomes
            // 7,000.
            if(holder.adapter.planItems.get(index).endTime > holder.adapter.planItems.get(index).duration){
                holder.adapter.planItems.get(index).endTime = holder.adapter.planItems.get(index).duration;
            }
            // Saving runs on a background thread, so the click returns at once.
            new Thread(new UpdateRecordTask(index, context, holder)).start();
        } else {
            // The button's own dismiss of the dialog is queued after this click; the picker
            // opens again after it so the time can be corrected.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(holder.adapter.errorDialog::show);
            ToastUtils.showToast(context.getString(R.string.time_set_lately));
        }
    }
}
