/*
 * Two-tab title switcher. Tapping the goal text selects 0 and tapping the cycle text selects 1;
 * each new choice notifies the listener, recolours both labels and animates the indicator's right
 * margin over 300 ms. setChecked goes through the same click handlers, so a choice made in code
 * and a tap behave alike.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.timetr.android.R;
import app.helpers.DensityCache;

public class GoalTitlesView extends LinearLayout {

    public TextView goalText;
    public TextView cycleGoalText;
    public View indicatorView;

    public OnCheckChangeListener checkChangeListener;
    /**
     * Selected tab, 0 for the goal text and 1 for the cycle text; it starts at 0, so a first tap
     * on the goal text does nothing.
     */
    public int checked;

    public GoalTitlesView(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_goal_titles, this, true);
        goalText = findViewById(R.id.text_goal);
        cycleGoalText = findViewById(R.id.text_cycle_goal);
        indicatorView = findViewById(R.id.view_indicator);

        goalText.setOnClickListener(v -> {
            // Tapping the tab that is already selected returns early, with no callback and no
            // animation.
            if (checked == 0) {
                return;
            }
            checked = 0;
            // The listener gets the new index before the colours and the indicator change.
            if (checkChangeListener != null) {
                checkChangeListener.onCheckChanged(checked);
            }
            goalText.setTextColor(Color.parseColor("#FF8B00"));
            cycleGoalText.setTextColor(Color.parseColor("#D0D0D0"));

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
            valueAnimator.setDuration(300);
            // The margin goes from 20 + 50 = 70 dp down to 20 dp as the value falls from 1 to 0;
            // halfway through it is 45 dp.
            valueAnimator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams indicatorLayoutParams = (ViewGroup.MarginLayoutParams) indicatorView.getLayoutParams();
                indicatorLayoutParams.rightMargin = DensityCache.dpToPx(getContext(), 20 +
                        (50) * value);
                indicatorView.setLayoutParams(indicatorLayoutParams);
            });
            valueAnimator.start();
        });

        cycleGoalText.setOnClickListener(v -> {
            if (checked == 1) {
                return;
            }
            checked = 1;
            if (checkChangeListener != null) {
                checkChangeListener.onCheckChanged(checked);
            }
            goalText.setTextColor(Color.parseColor("#D0D0D0"));
            cycleGoalText.setTextColor(Color.parseColor("#FF8B00"));

            // This runs the reverse, from 20 dp up to 70 dp. Each animation starts from a fixed
            // end rather than the current margin, so quick alternating taps make the indicator
            // jump.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams indicatorLayoutParams = (ViewGroup.MarginLayoutParams) indicatorView.getLayoutParams();
                indicatorLayoutParams.rightMargin = DensityCache.dpToPx(getContext(), 20 +
                        (50) * value);
                indicatorView.setLayoutParams(indicatorLayoutParams);
            });
            valueAnimator.start();
        });
    }

    public GoalTitlesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public interface OnCheckChangeListener {
        void onCheckChanged(int checked);
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int newChecked) {
        // Values other than 0 and 1 are ignored, and passing the value already selected changes
        // nothing because the click handler returns early.
        if (newChecked == 0) {
            goalText.callOnClick();
        } else if (newChecked == 1) {
            cycleGoalText.callOnClick();
        }
    }

    public void setOnCheckChangeListener(OnCheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }
}
