/*
 * Saves the interception prompt text to preferences on each edit, under the key
 * ImproveLearningTimeFragment reads at start.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import app.helpers.AppPrefs;

// 拦截提示语输入框输入事件
public final class InterceptionWordsWatcher implements TextWatcher {
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String content = s.toString();
        // The whole current text is stored each time, with apply writing asynchronously.
        AppPrefs.prefs.edit().putString("app_interception_words3", content).apply();
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
