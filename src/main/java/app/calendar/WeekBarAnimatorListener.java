/*
 * Makes the calendar view's f member visible once the animation ends, after the base class's own
 * handling has run.
 */
package app.calendar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.haibin.calendarview.CalendarView;

public final class WeekBarAnimatorListener extends AnimatorListenerAdapter {
    public final CalendarView calendarView;

    public WeekBarAnimatorListener(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Throws NullPointerException if f is null when the animation finishes.
        calendarView.f.setVisibility(View.VISIBLE);
    }
}
