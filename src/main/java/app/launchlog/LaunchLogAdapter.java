package app.launchlog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;

import com.amap.api.col._2sl.e4_2;

import app.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * RecyclerView adapter over a sorted list of LaunchLogItem. Tapping a row offers that row's time
 * to presenter.
 */
public final class LaunchLogAdapter extends RecyclerView.e_2 {

    public LaunchLogComparator comparator;
    public g1.c_2<LaunchLogItem> items;

    public DateTimePickerView presenter;

    public final class LaunchLogViewHolder extends RecyclerView.b0_2 {
        public final TextView timeView;
        public final TextView messageView;

        public LaunchLogViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.text_time);
            messageView = itemView.findViewById(R.id.text_launch_msg);
        }
    }

    @Override
    public final RecyclerView.b0_2 h(RecyclerView parent, int i) {
        return new LaunchLogViewHolder(e4_2.g(parent, R.layout.item_app_launch_log,
                parent, false));
    }

    // Times before today are prefixed with their day on a line of its own.
    public static String formatTime(long timeInMillis) {
        String headerString = "";
        if (timeInMillis < CommonUtils.startOfDay(System.currentTimeMillis())) {
            headerString = headerString + CommonUtils.formatRelativeDay(timeInMillis) + "\n";
        }

        // The formatter is created once, with the default time zone, and shared through
        // CommonUtils; it gives, e.g., 13:05:09. SimpleDateFormat is not thread-safe, so the
        // shared instance must stay on one thread.
        if (CommonUtils.hmsFormat == null) {
            CommonUtils.hmsFormat = new SimpleDateFormat("HH:mm:ss");
            CommonUtils.hmsFormat.setTimeZone(TimeZone.getDefault());
        }
        return headerString + CommonUtils.hmsFormat.format(Long.valueOf(timeInMillis));
    }

    @Override
    public final void g(RecyclerView.b0_2 viewHolder,
                                 int position) {
        LaunchLogViewHolder holder = (LaunchLogViewHolder) viewHolder;
        LaunchLogItem launchLogItem = items.b(position);
        long timeInMillis = launchLogItem.timestamp;
        String currentLabel = formatTime(timeInMillis);

        holder.timeView.setText(currentLabel);
        holder.messageView.setText(launchLogItem.message);

        // Each row's listener captures that row's own timestamp.
        holder.a.setOnClickListener(new TimeSelectDialogListener(this, timeInMillis));
    }

    /**
     * Return size of items in SortedList.
     *
     * @return int
     */
    @Override
    public final int a() {
        return items.h;
    }
}
