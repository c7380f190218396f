/*
 * Adapter for the classification list. submitList swaps in a list and redraws every row.
 * onBindViewHolder shows each name and gives a row the pressed background when its cid equals
 * AppDataCache.lastSelectedCid. The click and long-click listeners receive the adapter and holder
 * so they can look up the row's classification. The renameDialog field is shared state:
 * ClassificationMenuItemListener stores the rename dialog there, and RenameClassificationListener
 * reads it to reopen the dialog after an empty name.
 */
package com.zenrefen.tomatotimetracker.ui.activities.mainactivity;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.AppDataCache;
import com.zenrefen.tomatotimetracker.database.Classification;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanActionClickListener;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class ClassificationAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so the list shows no rows until submitList is called.
     */
    public List<Classification> classifications = CollectionsKt.emptyList();
    public OnClassificationSelectedListener listener;
    /**
     * Stays null until the first rename dialog is built from the popup menu.
     */
    public AlertDialog renameDialog;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ClassificationViewHolder classificationHolder = (ClassificationViewHolder) holder;
        // Only the row whose cid matches lastSelectedCid gets the pressed shape, and every other
        // row gets the ripple, which also resets the background of a recycled view.
        holder.itemView.setBackgroundResource(
                classifications.get(classificationHolder.getAdapterPosition()).getCid() == AppDataCache.lastSelectedCid ?
                        R.drawable.shape_pressed_bg : R.drawable.ripple
        );
        // The secondary text is always hidden in this list.
        classificationHolder.mainText.setVisibility(View.GONE);
        classificationHolder.nameText.setText(classifications.get(classificationHolder.getAdapterPosition()).getName());

        holder.itemView.setOnClickListener(new PlanActionClickListener(this, 1, classificationHolder));
        holder.itemView.setOnLongClickListener(new ClassificationLongClickListener(this, classificationHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort, parent, false);
        return new ClassificationViewHolder(view);
    }
    @Override
    public int getItemCount() {
        return classifications.size();
    }

    public void setOnClassificationSelectedListener(OnClassificationSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws the rows, so the selected classification's row gets the pressed background.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Shows the list in the given order.
     */
    public void submitList(List<Classification> classifications) {
        // The list is kept by reference rather than copied, so later changes to it show up at the
        // next bind.
        this.classifications = classifications;
        notifyDataSetChanged();
    }

    public interface OnClassificationSelectedListener {
        void onClassificationSelected(Classification classification);
    }

    public static final class ClassificationViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView mainText;

        public ClassificationViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.text_name);
            this.nameText = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.text_main);
            this.mainText = (TextView) findViewById2;
        }
    }
}
