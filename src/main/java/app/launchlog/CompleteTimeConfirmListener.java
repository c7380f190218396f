/*
 * Applies the end time chosen in a date-time picker to the record being edited in the timeline
 * fragment, which it reaches through the owner chain. An end time before the record's start time
 * is rejected: the edit dialog is shown again with a toast. Otherwise the record, the end-time
 * label and the duration label are all updated.
 */
package app.launchlog;

import android.content.DialogInterface;

import cn.timetr.android.R;

import app.util.CommonUtils;
import app.util.ToastUtils;

import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.TimeLineFragment;

import java.util.Date;

public final class CompleteTimeConfirmListener implements DialogInterface.OnClickListener {

    public final TimeLineFragment.RecordRunnable.DialogRunnable.CompleteTimeClickListener owner;
    public final DateTimePickerView picker;

    public CompleteTimeConfirmListener(TimeLineFragment.RecordRunnable.DialogRunnable.CompleteTimeClickListener owner, DateTimePickerView picker) {
        this.owner = owner;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Date selectedDate = picker.getDate();
        long completeTime = selectedDate.getTime();
        TimeLineFragment f = owner.owner.owner.fragment;
        long startTime = f.record.getStartTime();
        // An end time equal to the start time passes this check.
        if (completeTime >= startTime) {
            f.record.setCompleteTime(selectedDate.getTime());
            f.completeTimeText.setText("结束时间：" + CommonUtils.formatDateTime(selectedDate.getTime()));
            // Duration is whole seconds since getBeginTime: the millisecond gap is divided by 1000
            // and cast to int, so a gap of 5,400,000 ms gives 5400 before formatting.
            f.durationText.setText(CommonUtils.formatDurationShort((int) ((selectedDate.getTime() - f.record.getBeginTime()) / 1000)));
        } else {
            f.editDialog.show();
            ToastUtils.showToast(f.getContext().getString(R.string.time_set_lately));
        }
    }
}
