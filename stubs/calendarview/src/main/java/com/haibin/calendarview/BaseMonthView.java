/*
 * Draws the shown month on a six-row grid and sends taps and long presses to the CalendarView. The
 * library's BaseMonthView is abstract and leaves drawing to subclass hooks; this one draws
 * everything in onDraw.
 */
package com.haibin.calendarview;
/*
 * Stand-in for haibin CalendarView (com.haibin.calendarview), which is not served: a small month grid
 * written from the project's callers only. It selects a day or a range, marks scheme days and reports
 * through the listeners the project sets.
 */

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** A month grid of 6 weeks x 7 days (Sunday first) drawn plainly; taps and long presses go to the CalendarView. */
public class BaseMonthView extends View {
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    CalendarView mCalendarView;
    private final GestureDetector mDetector;

    public BaseMonthView(Context context) {
        super(context);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) { return true; }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Calendar c = dayAt(e.getX(), e.getY());
                if (c != null && mCalendarView != null) {
                    mCalendarView.onDayClick(c);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Calendar c = dayAt(e.getX(), e.getY());
                if (c != null && mCalendarView != null) {
                    mCalendarView.onDayLongClick(c);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, (int) (6 * 44 * getResources().getDisplayMetrics().density));
    }

    /**
     * Sunday is always the first column; the library can also start weeks on Monday or Saturday.
     */
    private int firstOffset() {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(mCalendarView.mYear, mCalendarView.mMonth - 1, 1);
        return cal.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(mCalendarView.mYear, mCalendarView.mMonth - 1, 1);
        return cal.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /**
     * Cells outside the shown month give null, so taps there do nothing; the library's default
     * mode also shows the neighbouring months' days.
     */
    Calendar dayAt(float x, float y) {
        if (mCalendarView == null || getWidth() == 0) {
            return null;
        }
        int col = (int) (x / (getWidth() / 7f));
        int row = (int) (y / (getHeight() / 6f));
        int day = row * 7 + col - firstOffset() + 1;
        if (day < 1 || day > daysInMonth()) {
            return null;
        }
        return CalendarView.create(mCalendarView.mYear, mCalendarView.mMonth, day);
    }

    /** Whether the day is drawn as selected: the picked day, or any day of the picked range. */
    protected boolean isSelected(Calendar c) {
        return c.equals(mCalendarView.mSelected);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCalendarView == null) {
            return;
        }
        float cw = getWidth() / 7f;
        float ch = getHeight() / 6f;
        float density = getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * density);
        int offset = firstOffset();
        for (int day = 1; day <= daysInMonth(); day++) {
            int index = day - 1 + offset;
            float cx = (index % 7) * cw + cw / 2f;
            float cy = (index / 7) * ch + ch / 2f;
            Calendar c = CalendarView.create(mCalendarView.mYear, mCalendarView.mMonth, day);
            if (isSelected(c)) {
                mPaint.setColor(0xFF8CEAFF);
                canvas.drawCircle(cx, cy, Math.min(cw, ch) / 2.4f, mPaint);
            }
            Calendar scheme = mCalendarView.mSchemeDates == null ? null : mCalendarView.mSchemeDates.get(c.toString());
            if (scheme != null) {
                mPaint.setColor(scheme.getSchemeColor() != 0 ? scheme.getSchemeColor() : 0xFFE8AC53);
                canvas.drawCircle(cx, cy + ch / 3f, 2.5f * density, mPaint);
            }
            mPaint.setColor(c.isCurrentDay() ? 0xFFE8AC53 : 0xFF333333);
            canvas.drawText(String.valueOf(day), cx, cy + 5 * density, mPaint);
        }
    }
}
