/*
 * Picks its behaviour from a kind number given at construction. It serves either as a callback
 * that receives a Throwable or as a setting listener that stores a checkbox state in the settings
 * prefs.
 */
package com.zenrefen.tomatotimetracker;

import callbacks.ResultCallback;
import app.helpers.AppPrefs;
import app.util.ToastUtils;

import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingItemInnerLayout;

import java.util.Objects;

public final class SettingsCallback implements ResultCallback, SettingItemInnerLayout.SettingItemListener {
    public final int kind;

    public SettingsCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        // Kinds 0, 1, 2 and 6 print the stack trace, and kind 3 shows a network-failure retry
        // toast. Every other kind shows a deletion-failed retry toast.
        switch (this.kind) {
            case 0 -> {
                Throwable throwable = (Throwable) obj;
                Objects.toString(throwable);
                throwable.printStackTrace();
            }
            case 1, 2, 6 -> {
                Throwable throwable = (Throwable) obj;
                throwable.printStackTrace();
            }
            case 3 -> {
                Throwable throwable = (Throwable) obj;
                String networkError = "网络请求失败，请重试";
                ToastUtils.showToast(networkError);
            }
            default -> {
                Throwable throwable = (Throwable) obj;
                String toastMessage = "删除失败，请重试";
                ToastUtils.showToast(toastMessage);
                Objects.toString(throwable);
            }
        }
    }

    @Override
    public final void onCheckChanged(boolean checked) {
        // Only kind 4 writes music_hint; every other kind writes show_timing_water_logo.
        switch (this.kind) {
            case 4 -> AppPrefs.settingsPrefs.edit().putBoolean("music_hint", checked).apply();
            default -> AppPrefs.settingsPrefs.edit().putBoolean("show_timing_water_logo", checked).apply();
        }
    }
}
