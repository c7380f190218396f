/*
 * Dialog button listener that forwards any button click to the owning ItemPicker's callback. It
 * casts that callback to PlanActionCallback and calls its confirm method, ignoring which button
 * was pressed.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.content.DialogInterface;

import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanActionCallback;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final ItemPicker owner;

    public ConfirmClickListener(ItemPicker owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The cast throws if the picker holds any other SelectionCallback, and a null callback
        // fails on the call.
        ItemPicker.SelectionCallback selectionCallback = this.owner.callback;
        ((PlanActionCallback) selectionCallback).onConfirm();
    }

}
