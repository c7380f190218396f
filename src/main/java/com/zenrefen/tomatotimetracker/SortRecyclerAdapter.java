/*
 * The kind fixed at construction selects the behaviour of both roles. As a ResultCallback it
 * reacts to a failure object passed as o. As a check-change listener it stores the new checked
 * state in the default preferences. onResult does nothing for kinds 5 to 7 or above 9.
 */
package com.zenrefen.tomatotimetracker;


import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingItemInnerLayout;

import java.util.Objects;

import app.helpers.AppPrefs;
import callbacks.ResultCallback;
import app.util.ToastUtils;

public final class SortRecyclerAdapter implements ResultCallback, SettingItemInnerLayout.OnCheckChangeListener {
    public final int kind;
    public SortRecyclerAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onResult(Object o) {
        // Kinds 0 and 8 cast o to Throwable, so any other object throws ClassCastException. Kind 9
        // shows its toast without reading o.
        switch(kind) {
            case 0:
                Objects.toString((Throwable) o);
                break;
            case 8:
                ToastUtils.showToast("刷新失败");
                Objects.toString((Throwable) o);
                break;
            case 9:
                ToastUtils.showToast("密码设置失败");
                break;
            case 1:
            case 2:
            case 3:
            // Kinds 1 to 4 print the stack trace, so a null o here throws NullPointerException.
            case 4:
                ((Throwable) o).printStackTrace();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCheckChanged(boolean isChecked) {
        switch(this.kind) {
            case 5:
                AppPrefs.defaultPrefs.edit().putBoolean("screen_keep_on", isChecked).apply();
                break;
            case 6:
                AppPrefs.defaultPrefs.edit().putBoolean("calendar_style_hint", isChecked).apply();
                break;
            default:
                // Any kind other than 5 or 6 writes sort_pause, including the kinds used for
                // onResult. apply() saves asynchronously.
                AppPrefs.defaultPrefs.edit().putBoolean("sort_pause", isChecked).apply();
        }
    }
}
