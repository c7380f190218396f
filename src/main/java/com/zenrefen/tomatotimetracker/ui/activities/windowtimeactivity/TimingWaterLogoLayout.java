/*
 * Frame layout that, when constructed, marks itself not clickable and inflates
 * layout_timing_water_logo as its own children; it holds no other state or behavior.
 */
package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.timetr.android.R;

public class TimingWaterLogoLayout extends FrameLayout {
    public TimingWaterLogoLayout(Context context) {
        super(context);

        this.setClickable(false);
        LayoutInflater.from(this.getContext()).inflate(R.layout.layout_timing_water_logo, this, true);
    }
}
