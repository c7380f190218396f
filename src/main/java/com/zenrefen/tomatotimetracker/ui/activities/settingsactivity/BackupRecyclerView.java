/*
 * Shows the backup files as a vertical list and reports the chosen row to one listener. The view
 * builds its adapter and starts a loader thread in its constructor. The loader fills the adapter's
 * fileItems and calls refresh. A click hands the listener either a file path or the file manager
 * marker.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;

import app.settings.handlers.ThreeStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * The list in the "导入数据" dialog: the backup files found on the device (filled by
 * BackupFileLoader) and, as the last row, "去文件管理器" to pick a file with the system picker.
 */
public class BackupRecyclerView extends RecyclerView {

    /**
     * Doubles as the row label and the value passed to onFileChosen for the file manager row, so a
     * listener tells that row apart from a real path by comparing against this constant.
     */
    public static final String ACCESS_FILE_SYSTEM = "去文件管理器";

    public interface OnChoiceFileListener {
        void onFileChosen(String path);
    }

    public OnChoiceFileListener onChoiceFileListener;
    public final BackupAdapter adapter;

    public BackupRecyclerView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new BackupAdapter();
        setAdapter(adapter);
        // Each new view starts its own thread, and the list starts empty, so getItemCount is 0
        // until fileItems is filled and refresh is called.
        new Thread(new BackupFileLoader(this, adapter)).start();
    }

    public void setOnChoiceFileListener(OnChoiceFileListener listener) {
        this.onChoiceFileListener = listener;
    }

    public final class BackupAdapter extends RecyclerView.Adapter<BackupAdapter.FileHolder> {
        /** name, path, modified date of each file; a null entry stands for the file manager row. */
        public List<ThreeStrings> fileItems = new ArrayList<>();

        /**
         * Rebinds every row; RecyclerView requires this on the main thread, so a filler running on
         * the loader thread has to post this call there.
         */
        public void refresh() {
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public FileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_backup_file, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FileHolder holder, int position) {
            final ThreeStrings item = fileItems.get(position);
            // Holders are recycled, so the null branch hides path and date and the other branch
            // must show them again; otherwise a holder last used for the file manager row would
            // keep them hidden.
            if (item == null) {
                holder.nameText.setText(ACCESS_FILE_SYSTEM);
                holder.pathText.setVisibility(View.GONE);
                holder.dateText.setVisibility(View.GONE);
            } else {
                holder.nameText.setText(item.first);
                holder.pathText.setText(item.second);
                holder.dateText.setText(item.third);
                holder.pathText.setVisibility(View.VISIBLE);
                holder.dateText.setVisibility(View.VISIBLE);
            }
            // The listener field is read when the click happens, not at bind time, so a listener
            // set after the rows are bound still gets clicks; while it is null, clicks do nothing.
            holder.itemView.setOnClickListener(v -> {
                if (onChoiceFileListener != null) {
                    // Passes the path (second) rather than the display name, so the listener gets
                    // a location it can open.
                    onChoiceFileListener.onFileChosen(item == null ? ACCESS_FILE_SYSTEM : item.second);
                }
            });
        }

        @Override
        public int getItemCount() {
            return fileItems.size();
        }

        public final class FileHolder extends RecyclerView.ViewHolder {
            public final TextView nameText;
            public final TextView pathText;
            public final TextView dateText;

            public FileHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.text_file_name);
                pathText = itemView.findViewById(R.id.text_file_path);
                dateText = itemView.findViewById(R.id.text_file_date);
            }
        }
    }
}
