/*
 * Holds the shown month, the picked day or range and the listeners; BaseMonthView passes taps to
 * onDayClick, which updates the selection and calls the listeners. The library builds month and
 * week pagers and a week bar and has no title row; this view instead stacks a text header with <
 * and > over one month grid.
 */
package com.haibin.calendarview;
/*
 * Stand-in for haibin CalendarView (com.haibin.calendarview), which is not served: a small month grid
 * written from the project's callers only. It selects a day or a range, marks scheme days and reports
 * through the listeners the project sets.
 */

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * A header (previous / month title / next) over one month grid. Single mode reports the picked day,
 * range mode reports the range start and then its end.
 */
public class CalendarView extends LinearLayout {
    static final int SELECT_MODE_DEFAULT = 0;
    static final int SELECT_MODE_RANGE = 2;

    int mSelectMode = SELECT_MODE_DEFAULT;
    int mYear;
    int mMonth;
    Calendar mSelected;
    Calendar mRangeStart;
    Calendar mRangeEnd;
    Map<String, Calendar> mSchemeDates;

    private final TextView mTitle;
    private BaseMonthView mMonthView;
    private Class<?> mWeekViewClass;
    private OnCalendarSelectListener mSelectListener;
    private OnCalendarRangeSelectListener mRangeListener;
    private OnCalendarLongClickListener mLongClickListener;
    private OnMonthChangeListener mMonthChangeListener;
    private OnYearChangeListener mYearChangeListener;

    /** Inner state under the short names the project's copies of library internals use (see CalendarViewDelegate). */
    public final CalendarViewDelegate a = new CalendarViewDelegate();
    public MonthViewPager b;
    public WeekViewPager c;
    /** Week bar above the grid. */
    public android.view.View f;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        mYear = now.get(java.util.Calendar.YEAR);
        mMonth = now.get(java.util.Calendar.MONTH) + 1;
        mSelected = create(mYear, mMonth, now.get(java.util.Calendar.DAY_OF_MONTH));

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView prev = new TextView(context);
        prev.setText("<");
        prev.setPadding(40, 20, 40, 20);
        prev.setOnClickListener(v -> scrollToPre());
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        TextView next = new TextView(context);
        next.setText(">");
        next.setPadding(40, 20, 40, 20);
        next.setOnClickListener(v -> scrollToNext());
        header.addView(prev);
        header.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(next);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setMonthView(BaseMonthView.class);
        updateTitle();
        b = new MonthViewPager(context);
        c = new WeekViewPager(context);
        c.h0 = a;
    }

    static Calendar create(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    private void updateTitle() {
        mTitle.setText(mYear + "-" + (mMonth < 10 ? "0" + mMonth : mMonth));
    }

    /** Replaces the month grid by an instance of the given BaseMonthView class (constructor (Context)). */
    public void setMonthView(Class<?> cls) {
        BaseMonthView view;
        try {
            view = (BaseMonthView) cls.getConstructor(Context.class).newInstance(getContext());
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        view.mCalendarView = this;
        if (mMonthView != null) {
            removeView(mMonthView);
        }
        mMonthView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setWeekView(Class<?> cls) {
        mWeekViewClass = cls;
    }

    public void setSelectRangeMode() {
        mSelectMode = SELECT_MODE_RANGE;
        mRangeStart = null;
        mRangeEnd = null;
        mMonthView.invalidate();
    }

    public void setSelectSingleMode() {
        mSelectMode = SELECT_MODE_DEFAULT;
        mRangeStart = null;
        mRangeEnd = null;
        mMonthView.invalidate();
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        mSchemeDates = schemeDates;
        mMonthView.invalidate();
    }

    public Calendar getSelectedCalendar() { return mSelected; }
    public int getCurYear() { return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR); }
    public int getCurMonth() { return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1; }
    public int getCurDay() { return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH); }

    public void setOnCalendarSelectListener(OnCalendarSelectListener l) { mSelectListener = l; }
    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener l) { mRangeListener = l; }
    public void setOnCalendarLongClickListener(OnCalendarLongClickListener l) { mLongClickListener = l; }
    /**
     * The flag is ignored; in the library it stops a long press from selecting the day, and here a
     * long press never selects.
     */
    public void setOnCalendarLongClickListener(OnCalendarLongClickListener l, boolean preventLongPressedSelected) { mLongClickListener = l; }
    public void setOnMonthChangeListener(OnMonthChangeListener l) { mMonthChangeListener = l; }
    public void setOnYearChangeListener(OnYearChangeListener l) { mYearChangeListener = l; }

    public void scrollToNext() {
        showMonth(mMonth == 12 ? mYear + 1 : mYear, mMonth == 12 ? 1 : mMonth + 1);
    }

    public void scrollToPre() {
        showMonth(mMonth == 1 ? mYear - 1 : mYear, mMonth == 1 ? 12 : mMonth - 1);
    }

    /** Shows the day's month and picks the day as a click would. */
    public void scrollToCalendar(int year, int month, int day) {
        if (year != mYear || month != mMonth) {
            showMonth(year, month);
        }
        onDayClick(create(year, month, day));
    }

    /** A month change in single mode picks the month's first day (today in the current month), not by click. */
    private void showMonth(int year, int month) {
        boolean yearChanged = year != mYear;
        mYear = year;
        mMonth = month;
        updateTitle();
        mMonthView.invalidate();
        if (yearChanged && mYearChangeListener != null) {
            mYearChangeListener.onYearChange(year);
        }
        if (mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(year, month);
        }
        if (mSelectMode == SELECT_MODE_DEFAULT) {
            boolean current = year == getCurYear() && month == getCurMonth();
            mSelected = create(year, month, current ? getCurDay() : 1);
            if (mSelectListener != null) {
                mSelectListener.onCalendarSelect(mSelected, false);
            }
        }
    }

    void onDayClick(Calendar c) {
        if (mSelectMode == SELECT_MODE_RANGE) {
            if (mRangeStart == null || mRangeEnd != null || c.compareTo(mRangeStart) < 0) {
                mRangeStart = c;
                mRangeEnd = null;
                mMonthView.invalidate();
                if (mRangeListener != null) {
                    mRangeListener.onCalendarRangeSelect(c, false);
                }
            } else {
                mRangeEnd = c;
                mMonthView.invalidate();
                if (mRangeListener != null) {
                    mRangeListener.onCalendarRangeSelect(c, true);
                }
            }
            return;
        }
        mSelected = c;
        mMonthView.invalidate();
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(c, true);
        }
    }

    void onDayLongClick(Calendar c) {
        if (mLongClickListener != null) {
            mLongClickListener.onCalendarLongClick(c);
        }
    }

    public interface OnCalendarSelectListener {
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarRangeSelectListener {
        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    public interface OnCalendarLongClickListener {
        void onCalendarLongClick(Calendar calendar);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }
}
