/*
 * Holds the state of a checkable plan picker: its title, the full item list, the adapter showing
 * the current list, and the callback used on confirm. FilterTextWatcher swaps the adapter's list
 * while the user types, and ConfirmClickListener reads the callback, so these public fields are
 * shared between those classes. Each bound row shows a plan name and its tick, and gets a click
 * listener built from the holder, kind 2 and the item.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.MultiActionClickListener;
import com.zenrefen.tomatotimetracker.database.Plan;

import java.util.List;

public final class ItemPicker {

    public String title;
    public List<CheckableItem> items;
    public ItemAdapter adapter;
    public SelectionCallback callback;

    /**
     * One row: a plan and whether it is ticked. The same instance sits in the full list and in any
     * filtered list built from it.
     */
    public static final class CheckableItem {
        public boolean checked;
        public Plan plan;
    }

    public interface SelectionCallback {
    }

    /**
     * The adapter under the name the picker dialog (ActionRunnable kind 2) creates.
     */
    public static final class ItemAdapter extends CheckItemAdapter {
    }

    /**
     * Shows whatever list is in items. That list must be set before the RecyclerView asks for its
     * count, or getItemCount throws on null.
     */
    public static class CheckItemAdapter extends RecyclerView.Adapter {

        public List<CheckableItem> items;

        public final class CheckItemHolder extends RecyclerView.ViewHolder {

            public CheckBox checkBox;
            public TextView nameView;

            public CheckItemHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_button, parent, false);
            CheckItemHolder checkItemHolder = new CheckItemHolder(itemView);
            checkItemHolder.checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
            checkItemHolder.nameView = (TextView) itemView.findViewById(R.id.text_name);
            return checkItemHolder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            CheckItemHolder checkItemHolder = (CheckItemHolder) viewHolder;
            // Looks the item up by the holder's binding position rather than by the i parameter;
            // during binding the two agree.
            CheckableItem item = items.get(checkItemHolder.getBindingAdapterPosition());
            String name = item.plan.getName();
            checkItemHolder.nameView.setText(name);

            boolean checked = item.checked;
            checkItemHolder.checkBox.setChecked(checked);

            // A new listener is made on each bind, so a recycled row acts on the item it now shows
            // and not the one it showed before.
            View.OnClickListener onClickListener = new MultiActionClickListener(checkItemHolder, 2, item);
            checkItemHolder.itemView.setOnClickListener(onClickListener);
        }

    }

}
