/*
 * Shows a usage tip dialog each time the calendar's month changes, until the user taps the
 * positive button, which stores month_range_hint as false.
 */
package app.launchlog;

import android.app.AlertDialog;

import com.haibin.calendarview.CalendarView;
import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.TimeLineFragment;

import app.helpers.AppPrefs;

public final class MonthRangeHintListener implements CalendarView.OnMonthChangeListener {

    public final TimeLineFragment fragment;

    public MonthRangeHintListener(TimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMonthChange(int year, int month) {
        boolean showRangeHint = AppPrefs.defaultPrefs.getBoolean("month_range_hint", true);
        if (showRangeHint) {
            // The builder is created once and kept on the fragment, so later month changes reuse
            // it; each show() builds and shows a fresh dialog from it.
            if (fragment.rangeHintBuilder == null) {
                fragment.rangeHintBuilder = new AlertDialog.Builder(fragment.getContext())
                        .setTitle("使用小贴士")
                        .setMessage("长按可以多选日期哦")
                        .setPositiveButton("不再提醒", new MonthRangeHintDismissListener());
            }
            fragment.rangeHintBuilder.show();
        }
    }
}
