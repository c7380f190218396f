/*
 * Switches the adapter between its two time displays. showFullTimes is flipped and stored under
 * "show_time_or_timestr" so the choice persists, then lastHeaderText is cleared and the list is
 * refreshed.
 */
package app.launchlog;

import android.content.SharedPreferences;
import android.view.View;

import app.helpers.AppPrefs;
import app.util.ToastUtils;

public final class TimeDisplayToggleListener implements View.OnClickListener {
    public final TimePlanAdapter fragment;

    public TimeDisplayToggleListener(TimePlanAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {

        ToastUtils.showShortToast("已切换时间显示");

        fragment.showFullTimes = !fragment.showFullTimes;
        SharedPreferences.Editor editor = AppPrefs.prefs.edit();
        editor.putBoolean("show_time_or_timestr", fragment.showFullTimes).apply();
        fragment.lastHeaderText = "";
        fragment.refresh();
    }
}
