/*
 * Inflates two text options into this LinearLayout and records the choice in checked: 0 for the
 * hours option and any other value for the times option. Each option's click listener is given
 * this view; setChecked stores the value and then triggers the matching option's click in code, so
 * a selection made in code takes the same path as a tap.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.anim.ClickHandler;
import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.MultiActionClickListener;

/**
 * 单选切换按钮，“按秒记录”和“按次记录”的单选
 */
public class SingleCheckFromHourOrTimesView extends LinearLayout {

    public TextView hoursText;
    public TextView timesText;
    public OnChangeListener listener;
    /**
     * Defaults to 0, but no click is triggered until setChecked is called.
     */
    public int checked = 0;

    public SingleCheckFromHourOrTimesView(Context context) {
        super(context);
        setupViews();
    }

    public SingleCheckFromHourOrTimesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public void setupViews() {
        // attachToRoot true adds the inflated children directly to this layout; this must run
        // before setChecked, which uses both text views.
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_check_from_hour_or_times, this, true);

        hoursText = (TextView) findViewById(R.id.text_check_hours);
        timesText = (TextView) findViewById(R.id.text_check_times);

        hoursText.setOnClickListener(new ClickHandler(10, this));
        timesText.setOnClickListener(new MultiActionClickListener(3, this));

    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
        if (checked == 0) {
            hoursText.callOnClick();
        } else {
            timesText.callOnClick();
        }
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public interface OnChangeListener {
        void onChanged();
    }
}
