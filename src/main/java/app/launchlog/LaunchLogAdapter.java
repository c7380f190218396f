/*
 * Shows LaunchLogItem entries from a SortedList as rows of time and message, in the order given by
 * the comparator that LaunchLogCallback consults. comparator, items and presenter are public
 * fields the owner must set before the list is bound. getItemCount reads items, and a row tap
 * hands that row's time to presenter through TimeSelectDialogListener. formatTime is static and
 * works without an adapter.
 */
package app.launchlog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;

import app.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class LaunchLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public LaunchLogComparator comparator;
    public androidx.recyclerview.widget.SortedList<LaunchLogItem> items;

    public DateTimePickerView presenter;

    public final class LaunchLogViewHolder extends RecyclerView.ViewHolder {
        public final TextView timeView;
        public final TextView messageView;

        public LaunchLogViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.text_time);
            messageView = itemView.findViewById(R.id.text_launch_msg);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new LaunchLogViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_launch_log,
                parent, false));
    }

    // Times before today are prefixed with their day on a line of its own.
    public static String formatTime(long timeInMillis) {
        String headerString = "";
        if (timeInMillis < CommonUtils.startOfDay(System.currentTimeMillis())) {
            headerString = headerString + CommonUtils.formatRelativeDay(timeInMillis) + "\n";
        }

        // The HH:mm:ss format is built on first use and kept in a static CommonUtils field, so
        // later calls share one instance. Hours are 24-hour, in the default time zone.
        if (CommonUtils.hmsFormat == null) {
            CommonUtils.hmsFormat = new SimpleDateFormat("HH:mm:ss");
            CommonUtils.hmsFormat.setTimeZone(TimeZone.getDefault());
        }
        // Example: a time today at 21:05:09 gives "21:05:09", while one from yesterday gives
        // formatRelativeDay's label, a newline, then the time.
        return headerString + CommonUtils.hmsFormat.format(Long.valueOf(timeInMillis));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                 int position) {
        LaunchLogViewHolder holder = (LaunchLogViewHolder) viewHolder;
        LaunchLogItem launchLogItem = items.get(position);
        long timeInMillis = launchLogItem.timestamp;
        String currentLabel = formatTime(timeInMillis);

        holder.timeView.setText(currentLabel);
        holder.messageView.setText(launchLogItem.message);

        // A new listener is made on each bind, so a recycled holder carries the time of the row it
        // now shows.
        holder.itemView.setOnClickListener(new TimeSelectDialogListener(this, timeInMillis));
    }

    /**
     * Return size of items in SortedList.
     *
     * @return int
     */
    @Override
    public final int getItemCount() {
        return items.size();
    }
}
