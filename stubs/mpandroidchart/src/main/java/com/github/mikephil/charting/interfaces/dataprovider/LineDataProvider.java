package com.github.mikephil.charting.interfaces.dataprovider;
/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served.
 * Written from the project's callers only: it keeps the data the project computes and draws it plainly.
 */
import com.github.mikephil.charting.data.LineData;

public interface LineDataProvider {
    LineData getLineData();
}
