package com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.range;

import android.content.Context;

import com.haibin.calendarview.RangeMonthView;

/**
 * Month view of the timeline calendar in range mode: the picked range is drawn as selected.
 */
public class CustomRangeMonthView extends RangeMonthView {

    public CustomRangeMonthView(Context context) {
        super(context);
    }
}
