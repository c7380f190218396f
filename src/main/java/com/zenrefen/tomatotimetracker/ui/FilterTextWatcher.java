/*
 * Live filter for an ItemPicker that runs on each text change. It keeps the items whose plan name
 * contains the typed text, ignoring case, and hands that list to the picker's adapter. owner.items
 * itself is never changed, so clearing the text brings back every item.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.List;

public final class FilterTextWatcher implements TextWatcher {

    public final ItemPicker owner;

    public FilterTextWatcher(ItemPicker owner) {
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String filterText = charSequence.toString().toLowerCase();
        List<ItemPicker.CheckableItem> newItems = new ArrayList<>();
        for (int i = 0; i < this.owner.items.size(); i++) {
            ItemPicker.CheckableItem item = this.owner.items.get(i);
            String name = item.plan.getName().toLowerCase();
            // contains already covers startsWith. An empty filter matches every name, and typing
            // "ru" keeps both "Running" and "Brush".
            if (name.startsWith(filterText) || name.contains(filterText)) {
                newItems.add(item);
            }
        }
        ItemPicker.CheckItemAdapter checkItemAdapter = this.owner.adapter;
        // The adapter gets a fresh list each time. Ticks live in the shared CheckableItem objects,
        // so they survive filtering.
        checkItemAdapter.items = newItems;
        checkItemAdapter.notifyDataSetChanged();
    }

    @Override
    public final void afterTextChanged(Editable editable) {

    }

}
