/*
 * Picks its behaviour from a kind number fixed at construction. As a result callback it handles a
 * Throwable or a Result; as a setting listener it saves a checkbox state to the settings prefs.
 */
package com.zenrefen.tomatotimetracker;

import callbacks.ResultCallback;
import app.helpers.AppPrefs;
import app.util.ToastUtils;

import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingItemInnerLayout;

import java.util.Objects;

public final class SettingsActionCallback implements ResultCallback, SettingItemInnerLayout.SettingItemListener {
    public final int kind;

    public SettingsActionCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        // Kinds 0, 2, 3 and 4 print the stack trace, kind 1 drops the error silently, kind 5
        // expects a Result, and any other kind shows a deletion-failed toast.
        switch (this.kind) {
            case 0, 2, 3, 4 -> {
                Throwable throwable = (Throwable) obj;
                throwable.printStackTrace();
            }
            case 1 -> {
                Throwable throwable = (Throwable) obj;
            }
            case 5 -> ((Result) obj).toString();
            default -> {
                Throwable throwable = (Throwable) obj;
                String msg = "删除失败";
                ToastUtils.showToast(msg);
                Objects.toString(throwable);
            }
        }
    }

    @Override
    public final void onCheckChanged(boolean checked) {
        // Every kind except 7 and 8 writes sort_deadline, including kinds used only for accept.
        switch (this.kind) {
            case 7 -> AppPrefs.settingsPrefs.edit().putBoolean("play_ticking_hint", checked).apply();
            case 8 -> AppPrefs.settingsPrefs.edit().putBoolean("show_flip_prevent_screen_view", checked).apply();
            default -> AppPrefs.settingsPrefs.edit().putBoolean("sort_deadline", checked).apply();
        }
    }
}
