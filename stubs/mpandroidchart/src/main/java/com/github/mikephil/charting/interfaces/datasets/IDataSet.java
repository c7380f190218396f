package com.github.mikephil.charting.interfaces.datasets;
/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served.
 * Written from the project's callers only: it keeps the data the project computes and draws it plainly.
 */
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public interface IDataSet<T extends Entry> {
    int getEntryCount();
    T getEntryForIndex(int index);
    String getLabel();
    List<Integer> getColors();
    int getColor(int index);
    void setValueFormatter(ValueFormatter f);
    ValueFormatter getValueFormatter();
    void setDrawValues(boolean enabled);
    boolean isDrawValuesEnabled();
    void setValueTextColor(int color);
    int getValueTextColor();
    void setValueTextSize(float size);
    float getValueTextSize();
    void calcMinMax();
}
