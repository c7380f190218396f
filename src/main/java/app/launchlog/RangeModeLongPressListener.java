package app.launchlog;

import android.content.Context;
import android.os.Vibrator;
import android.view.ViewGroup;

import cn.timetr.android.R;

import com.haibin.calendarview.BaseMonthView;
import com.haibin.calendarview.BaseWeekView;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.h_2;
import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.TimeLineFragment;
import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.range.CustomRangeMonthView;
import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.range.CustomRangeWeekView;

import app.util.ToastUtils;

/**
 * Long press switches the calendar to range mode.
 */
public final class RangeModeLongPressListener implements CalendarView.b_2 {

    public final TimeLineFragment fragment;

    public RangeModeLongPressListener(TimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        // 震动
        ((Vibrator) fragment.getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);

        // 进入范围模式
        int i = TimeLineFragment.sFlag;

        // When d is not already 2, it is set to 2, s0 and t0 are cleared, and every month and week
        // view redraws. Each child must be a BaseMonthView or BaseWeekView, or the cast throws.
        CalendarView calendarView;
        calendarView = fragment.calendarView;
        h_2 delegate = calendarView.a;
        if (delegate.d != 2) {
            delegate.d = 2;
            delegate.s0 = null;
            delegate.t0 = null;
            ViewGroup viewGroup = calendarView.b;
            for (int i1 = 0; i1 < viewGroup.getChildCount(); i1++) {
                ((BaseMonthView) viewGroup.getChildAt(i1)).invalidate();
            }
            ViewGroup viewGroup2 = calendarView.c;
            for (int i1 = 0; i1 < viewGroup2.getChildCount(); i1++) {
                ((BaseWeekView) viewGroup2.getChildAt(i1)).invalidate();
            }
        }
        // The range view classes are set on every call, even if d was already 2.
        fragment.calendarView.setWeekView(CustomRangeWeekView.class);
        fragment.calendarView.setMonthView(CustomRangeMonthView.class);

        ToastUtils.showToast(fragment.getString(R.string.range_mode));

        // Later long presses go to the fragment's range listener, not here.
        fragment.calendarView.setOnCalendarLongClickListener(fragment.rangeLongClickListener);
    }
}
