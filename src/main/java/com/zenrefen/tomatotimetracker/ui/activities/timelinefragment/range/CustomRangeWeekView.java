package com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.range;

import android.content.Context;

import com.haibin.calendarview.RangeWeekView;

/**
 * Week view of the timeline calendar in range mode.
 */
public class CustomRangeWeekView extends RangeWeekView {

    public CustomRangeWeekView(Context context) {
        super(context);
    }
}
