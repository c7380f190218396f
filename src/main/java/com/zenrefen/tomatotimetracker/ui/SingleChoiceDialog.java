/*
 * Filterable single-choice list dialog. showDialog inflates a search box over a RecyclerView of
 * ChoiceItems. Clicking a row stores it as selectedIndex, reports its id to the listener and
 * redraws the old and new rows. Typing narrows the adapter's list by case-insensitive substring
 * and remaps selectedIndex into the new list, or sets it to -1 when the chosen item is filtered
 * out. title, selectedIndex and listener are read when the dialog is shown or clicked, so set them
 * first. The only button is cancel, so a choice takes effect on the row click itself.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;


import java.util.ArrayList;
import java.util.List;

public final class SingleChoiceDialog {

    public final void showDialog(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_filtering_single_choose, null);
        EditText editText = contentView.findViewById(R.id.edit_filtering);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                String filterText = charSequence.toString().toLowerCase();

                List<ChoiceItem> newList = new ArrayList<>();
                for (int i = 0; i < choices.size(); i++) {
                    ChoiceItem choiceItem = choices.get(i);
                    String name = choiceItem.name.toLowerCase();
                    if (name.startsWith(filterText) || name.contains(filterText)) {
                        newList.add(choiceItem);
                    }
                }

                // selectedIndex indexes the adapter's current list, not choices, so the selected
                // item is read before that list is replaced. With "Read" at index 2 and filter
                // "re" leaving [Read, Rest], the index becomes 0.
                ChoiceItem selectedItem = selectedIndex != -1 ? adapter.items.get(selectedIndex) : null;
                adapter.items = newList;
                // ChoiceItem does not override equals, so indexOf matches by identity. A null
                // selection, or one that was filtered out, gives -1.
                selectedIndex = newList.indexOf(selectedItem);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChoiceAdapter();
        recyclerView.setAdapter(adapter);
        // The adapter starts on the full choices list, the same list object rather than a copy.
        adapter.items = this.choices;
        adapter.notifyDataSetChanged();

        if (selectedIndex != -1) {//находим и перемещаем выбранное для пользователя
            layoutManager.scrollToPosition(selectedIndex);
        }

        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(contentView)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The plugin pickers' name for showDialog. */
    public final void show(Context context) {
        showDialog(context);
    }

    /**
     * Does nothing if the dialog was never shown or is already closed.
     */
    public final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public SingleChoiceDialog(List<ChoiceItem> choices) {
        this.choices = choices;
    }

    public final List<ChoiceItem> choices;
    public String title;
    public ChoiceAdapter adapter;
    /**
     * -1 means nothing is selected; otherwise this is an index into adapter.items, not into
     * choices.
     */
    public int selectedIndex = -1;
    public AlertDialog dialog;
    public OnChoiceSelectedListener listener;

    /**
     * Each default method calls the other, so an implementation that overrides neither recurses
     * until StackOverflowError.
     */
    public interface OnChoiceSelectedListener {
        default void select(int pid) {
            onChoiceSelected(pid);
        }

        /**
         * The same callback under the name the plugin screens implement; each listener overrides
         * exactly one of the two.
         */
        default void onChoiceSelected(int pid) {
            select(pid);
        }
    }

    public static final class ChoiceItem {

        public final int id;
        public final String name;

        public ChoiceItem(int id, String name) {
            this.id = id;
            this.name = name;
        }

    }

    public final class ChoiceAdapter extends RecyclerView.Adapter {

        public List<ChoiceItem> items;

        public final class ChoiceHolder extends RecyclerView.ViewHolder {
            public final RadioButton radioButton;
            public final TextView nameView;

            public ChoiceHolder(View itemView) {
                super(itemView);
                radioButton = (RadioButton) itemView.findViewById(R.id.radio_button);
                nameView = (TextView) itemView.findViewById(R.id.text_name);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // NO_POSITION is returned while the row is being removed or the list is
                        // changing, and the click is then ignored.
                        int position = ChoiceHolder.this.getBindingAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        int oldIndex = selectedIndex;
                        selectedIndex = position;

                        if (listener != null) {
                            listener.select(items.get(selectedIndex).id);
                        }

                        // refresh the previously and the newly selected rows
                        ChoiceAdapter.this.notifyItemChanged(oldIndex);
                        ChoiceAdapter.this.notifyItemChanged(selectedIndex);
                    }
                });

            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio_button, parent, false);
            return new ChoiceHolder(itemView);
        }


        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ChoiceHolder holder = (ChoiceHolder) viewHolder;
            holder.nameView.setText(items.get(position).name);
            // Only the row at selectedIndex is ticked, so rebinding after a filter shows the
            // remapped choice.
            boolean checked = position == selectedIndex;
            holder.radioButton.setChecked(checked);
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }
    }

}
