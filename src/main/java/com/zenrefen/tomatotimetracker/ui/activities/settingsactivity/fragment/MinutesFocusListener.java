/*
 * When the minutes field loses focus while empty, it is filled with "00" so the field never stays
 * blank. Setting the text also fires the fragment's text watchers, which refresh the comment line
 * and store the value.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.view.View;

public final class MinutesFocusListener implements View.OnFocusChangeListener {
    public final YourTimeFragment fragment;

    public MinutesFocusListener(YourTimeFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        YourTimeFragment fragment = this.fragment;
        if (!hasFocus) {
            // 失去焦点
            if (fragment.minutesInput.getText().toString().isEmpty()) {
                fragment.minutesInput.setText("00");
            }
        }
    }
}
