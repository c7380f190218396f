/*
 * When the hours field of YourTimeFragment loses focus while empty, it is filled with 00; a
 * non-empty value is left untouched, and gaining focus does nothing.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.view.View;

public final class EmptyTimeFocusListener implements View.OnFocusChangeListener {
    public final YourTimeFragment owner;

    public EmptyTimeFocusListener(YourTimeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (owner.hoursInput.getText().toString().isEmpty()) {
                owner.hoursInput.setText("00");
            }
        }
    }
}
