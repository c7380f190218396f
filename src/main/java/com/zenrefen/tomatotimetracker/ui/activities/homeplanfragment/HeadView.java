/*
 * Header content that DragLayout places above its list. It stacks an inflated shadow card holding
 * the time interval view and, below it, a wake text view, all on a light grey background.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.timetr.android.R;

import com.loopeer.shadow.ShadowView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class HeadView extends LinearLayout {

    /**
     * Local time of day as fractional hours; 14:45 gives 14 + 45/60 = 14.75.
     */
    private float getCurrentHours() {
        GregorianCalendar calendar = new GregorianCalendar(TimeZone.getDefault());
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        return hourOfDay + ((float)minute) / 60f;
    }

    public HeadView(Context context) {
        super(context);

        setOrientation(LinearLayout.VERTICAL); // 垂直线性布局

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot false so the card keeps its layout root's params, then added
        // explicitly.
        ShadowView shadowView = (ShadowView) inflater.inflate(R.layout.layout_head_sun_view,
                this, false);
        MyTimeIntervalView timeIntervalView = shadowView.findViewById(R.id.my_time_interval_view);
        // Taps on the interval view go to InsertIntervalClickListener, which receives both this
        // header and that view.
        timeIntervalView.setOnClickListener(new InsertIntervalClickListener(HeadView.this, timeIntervalView));
        shadowView.setShadowColor(Color.parseColor("#3A919191"));
        addView(shadowView);

        setBackgroundColor(Color.parseColor("#f5f4f5"));
        addView(new WakeTextView(getContext()));
    }
}
