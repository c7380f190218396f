/*
 * RecyclerView adapter that lists apps with their icon, label and usage time. Each row gets a
 * PlanDurationClickListener, which starts from this adapter's clickListener to find the plan item
 * to change. The apps list may be replaced directly, and refresh then rebinds every row.
 */
package app.launchlog;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;

import android.view.LayoutInflater;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行应用及其使用时间的适配器。
 */
public final class RunAppTimeAdapter extends RecyclerView.Adapter<RunAppTimeAdapter.RunAppViewHolder> {
    public List<AppInfo> apps = new ArrayList<>();
    /**
     * The row click handler starts from this object; while it is null, row clicks do nothing.
     */
    public RunAppClickTarget clickListener;

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Marker interface with no methods; PlanDurationClickListener casts the stored target to
     * ActionWrapper.
     */
    public interface RunAppClickTarget {
    }

    /** Rebinds every row after apps was replaced. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RunAppViewHolder holder, int position) {
        AppInfo item = apps.get(position);
        Drawable icon = item.icon;
        holder.icon.setImageDrawable(icon);
        holder.appName.setText(item.label);
        // Milliseconds become seconds for the short format; for example, 125,000 ms is passed as
        // 125.
        holder.appTime.setText(CommonUtils.formatDurationShort(item.totalTime / 1000L));
        // A new listener is created on each bind, so a recycled row always refers to the item now
        // at its position.
        holder.itemView.setOnClickListener(new PlanDurationClickListener(this, item));
    }

    @Override
    public RunAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_run_app_time, parent, false);
        return new RunAppViewHolder(itemView);
    }

    /**
     * 运行应用时间的ViewHolder类，持有UI组件的引用。
     */
    public final class RunAppViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView appName;
        public final TextView appTime;

        public RunAppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.image_icon);
            appName = itemView.findViewById(R.id.text_app_name);
            appTime = itemView.findViewById(R.id.text_app_time);
        }
    }

}
