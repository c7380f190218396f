/*
 * Handles the confirm button of an end-time picker dialog. If the picked Date is not before the
 * plan item's startTime, it is stored in the item's duration field and saved on a new thread with
 * UpdateEndTimeTask. Otherwise the error dialog reopens and a toast explains the problem.
 */
package app.launchlog;

import android.content.Context;
import android.content.DialogInterface;

import cn.timetr.android.R;

import app.launchlog.TimelineMenuListener.UpdateEndTimeTask;
import app.util.ToastUtils;

import java.util.Date;

/**
 * 确认结束时间的事件监听器。
 */
public final class EndTimeConfirmListener implements DialogInterface.OnClickListener {
    public final TimelineMenuListener planHolder;
    public final DateTimePickerView picker;
    /**
     * Position of the edited item in holder.adapter.planItems; the position must still be valid
     * when the button is clicked.
     */
    public final int index;
    public final Context context;

    public EndTimeConfirmListener(TimelineMenuListener planHolder, DateTimePickerView picker, int index, Context context) {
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
        // An end equal to startTime is allowed. The end time is kept in duration, which the
        // start-time listener and TimePlanAdapter also read as the end.
        if (d.getTime() >= holder.adapter.planItems.get(index).startTime) {
            holder.adapter.planItems.get(index).duration = d.getTime();
            // Saving runs on a background thread, so the click returns at once.
            new Thread(new UpdateEndTimeTask(index, context, holder)).start();
        } else {
            // The button's own dismiss of the dialog is queued after this click; the picker
            // opens again after it so the time can be corrected.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(holder.adapter.errorDialog::show);
            ToastUtils.showToast(context.getString(R.string.time_set_early));
        }
    }
}
