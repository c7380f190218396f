/*
 * Moves the caret of the given text field to the end of its content whenever the field gains
 * focus; losing focus changes nothing.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.view.View;
import android.widget.EditText;

public final class EditFocusSelectListener implements View.OnFocusChangeListener {
    public final EditText text;

    public EditFocusSelectListener(EditText text) {
        this.text = text;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            text.setSelection(text.getText().toString().length());
        }
    }
}
