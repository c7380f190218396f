package com.zenrefen.tomatotimetracker;

import callbacks.ResultCallback;
import app.helpers.AppPrefs;
import utils.ToastHelper;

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
                ToastHelper.showToast(msg);
                Objects.toString(throwable);
            }
        }
    }

    @Override
    public final void onCheckChanged(boolean checked) {
        switch (this.kind) {
            case 7 -> androidx.activity.k_2.j(AppPrefs.settingsPrefs, "play_ticking_hint", checked);
            case 8 -> androidx.activity.k_2.j(AppPrefs.settingsPrefs, "show_flip_prevent_screen_view", checked);
            default -> androidx.activity.k_2.j(AppPrefs.settingsPrefs, "sort_deadline", checked);
        }
    }
}
