/*
 * RecyclerView adapter listing apps with their icon, label and formatted usage time. The public
 * items list is the only data source, and callers fill it directly. A null entry in that list
 * becomes a row of a second view type, which gets a different layout and is left unbound. Each
 * real row gets its own AppItemClickListener.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;


import app.launchlog.AppInfo;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public final class AppUsageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list read by every adapter callback. It may hold null entries, which are drawn with
     * the view_nav_size layout instead of an app row.
     */
    public List<AppInfo> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int i) {
        // A null entry maps to type -1, which onCreateViewHolder turns into the view_nav_size
        // layout. Every other entry maps to type 1.
        AppInfo appInfo = items.get(i);
        if (appInfo == null) return -1;
        return 1;
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {

        public final ImageView iconView;
        public final TextView nameView;
        public final TextView timeView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.image_icon);
            this.nameView = itemView.findViewById(R.id.text_app_name);
            this.timeView = itemView.findViewById(R.id.text_app_time);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Both view types share ItemViewHolder. For the view_nav_size layout, its three view
        // lookups may find nothing, but onBindViewHolder never touches them for null items.
        View view = android.view.LayoutInflater.from(viewGroup.getContext()).inflate(i == -1 ? R.layout.view_nav_size : R.layout.item_day_use_app_time, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        AppInfo item = items.get(i);
        // Null entries are skipped, so a recycled holder bound to one keeps whatever it showed
        // before.
        if (item != null) {
            Drawable icon = item.icon;
            holder.iconView.setImageDrawable(icon);
            holder.nameView.setText(item.label);
            // Integer division drops the remainder. For example, a totalTime of 90500 is passed on
            // as 90.
            String time = CommonUtils.formatDurationShort(item.totalTime / 1000);
            holder.timeView.setText(time);
            // A new listener is created on every bind so that it captures this row's item.
            AppItemClickListener listener = new AppItemClickListener(this, item);
            holder.itemView.setOnClickListener(listener);
        }
    }
}
