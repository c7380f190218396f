/*
 * Switches the timeline's calendar into range selection on a long press. The device vibrates and
 * the calendar enters range mode with custom range month and week views. A toast then announces
 * the mode. The long-click listener is replaced by the fragment's rangeLongClickListener, so later
 * long presses go there instead of here.
 */
package app.launchlog;

import android.content.Context;
import android.os.Vibrator;

import cn.timetr.android.R;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.TimeLineFragment;
import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.range.CustomRangeMonthView;
import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.range.CustomRangeWeekView;

import app.util.ToastUtils;

public final class RangeModeLongPressListener implements CalendarView.OnCalendarLongClickListener {

    public final TimeLineFragment fragment;

    public RangeModeLongPressListener(TimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCalendarLongClick(Calendar calendar) {
        // 震动
        ((Vibrator) fragment.getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);

        // 进入范围模式
        int i = TimeLineFragment.sFlag;

        // Range mode clears any picked range and redraws the month view.
        CalendarView calendarView;
        calendarView = fragment.calendarView;
        calendarView.setSelectRangeMode();
        // The range view classes are set on every call, even if range mode was already on.
        fragment.calendarView.setWeekView(CustomRangeWeekView.class);
        fragment.calendarView.setMonthView(CustomRangeMonthView.class);

        ToastUtils.showToast(fragment.getString(R.string.range_mode));

        // After this swap, this listener runs again only if something sets it back on the calendar
        // view.
        fragment.calendarView.setOnCalendarLongClickListener(fragment.rangeLongClickListener);
    }
}
