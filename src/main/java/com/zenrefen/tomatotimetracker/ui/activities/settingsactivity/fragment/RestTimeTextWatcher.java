/*
 * Saves the minutes field into rest_time_count after each edit, with a floor of 1.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import app.helpers.AppPrefs;
import app.util.ToastUtils;

public final class RestTimeTextWatcher implements TextWatcher {
    public final EditText text;

    public RestTimeTextWatcher(EditText text) {
        this.text = text;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int minutes;
        String string = s.toString();
        // An emptied field saves nothing, so the previous value stays stored.
        if (!TextUtils.isEmpty(string)) {
            minutes = Integer.parseInt(string);
            // Typing 0 shows a warning and replaces the text with 1. That setText re-enters this
            // method with "1", which saves 1, and the outer call then saves 1 again.
            if (minutes < 1) {
                ToastUtils.showWarning("间隔时间不能小于1分钟");
                minutes = 1;
                String str = String.valueOf(minutes);
                text.setText(str);
                // Keeps the caret after the replaced digit.
                text.setSelection(text.getText().toString().length());
            }
            AppPrefs.defaultPrefs.edit().putInt("rest_time_count", minutes).apply();
        }
    }
}
