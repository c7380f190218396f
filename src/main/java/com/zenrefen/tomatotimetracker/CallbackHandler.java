/*
 * Chooses its handling by kind: for results, kinds 0 to 4 treat the value as a Throwable and any
 * other kind as a Result; for setting switches, kind 5 saves vibrate_hint and any other kind saves
 * show_flip_screen_second in the settings preferences.
 */
package com.zenrefen.tomatotimetracker;

import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingItemInnerLayout;

import callbacks.ResultCallback;
import app.helpers.AppPrefs;

import java.util.Objects;

public final class CallbackHandler implements ResultCallback, SettingItemInnerLayout.SettingItemListener {
    private final int kind;

    public CallbackHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResult(Object value) {
        switch (kind) {
            case 0 ->
                    Objects.toString((Throwable) value);
            case 1 ->
                    ((Throwable) value).printStackTrace();
            case 2 ->
                    ((Throwable) value).printStackTrace();
            case 3 ->
                    ((Throwable) value).printStackTrace();
            case 4 ->
                    ((Throwable) value).printStackTrace();
            default -> {
                // Value must be a Result here, or the cast throws ClassCastException.
                Result result = (Result) value;
                result.toString();
            }
        }
    }

    @Override
    public void onCheckChanged(boolean isChecked) {
        switch (kind) {
            case 5 ->
                    AppPrefs.settingsPrefs.edit().putBoolean("vibrate_hint", isChecked).apply();
            default ->
                    AppPrefs.settingsPrefs.edit().putBoolean("show_flip_screen_second", isChecked).apply();
        }
    }

}
