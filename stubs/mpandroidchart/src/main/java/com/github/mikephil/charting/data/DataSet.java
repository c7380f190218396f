/*
 * Keeps a data set's entries, colors and drawing options, and recomputes the y range whenever the
 * entries change.
 */
package com.github.mikephil.charting.data;
/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served.
 * Written from the project's callers only: it keeps the data the project computes and draws it plainly.
 */
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

/** Entries, label and the drawing options the project sets on a data set. */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    protected List<T> mEntries;
    private String mLabel;
    protected List<Integer> mColors = new ArrayList<>();
    private ValueFormatter mValueFormatter;
    private boolean mDrawValues = true;
    private boolean mDrawIcons = true;
    private MPPointF mIconsOffset = new MPPointF(0, 0);
    private int mValueTextColor = 0xFF000000;
    private float mValueTextSize = 10f;
    private DashPathEffect mFormLineDashEffect;
    private int mHighLightColor = 0xFFBBAA73;
    private boolean mDrawHorizontalHighlightIndicator = true;
    protected float mYMax;
    protected float mYMin;

    public DataSet(List<T> entries, String label) {
        mEntries = entries != null ? entries : new ArrayList<T>();
        mLabel = label;
        mColors.add(0xFF8CEAFF);
        calcMinMax();
    }

    public List<T> getEntries() { return mEntries; }
    public void setEntries(List<T> entries) { mEntries = entries; notifyDataSetChanged(); }
    public void notifyDataSetChanged() { calcMinMax(); }

    @Override
    public void calcMinMax() {
        // Both bounds start at zero, so the range always includes zero: entries 5 and 9 give min 0
        // and max 9. Only y is tracked. The library starts from the opposite float extremes and
        // also tracks x.
        mYMax = 0f;
        mYMin = 0f;
        for (T e : mEntries) {
            mYMax = Math.max(mYMax, e.getY());
            mYMin = Math.min(mYMin, e.getY());
        }
    }

    public float getYMax() { return mYMax; }
    @Override public int getEntryCount() { return mEntries.size(); }
    @Override public T getEntryForIndex(int index) { return mEntries.get(index); }
    @Override public String getLabel() { return mLabel; }
    @Override public List<Integer> getColors() { return mColors; }
    @Override public int getColor(int index) { return mColors.get(index % mColors.size()); }
    public void setColor(int color) { mColors.clear(); mColors.add(color); }
    public void setColors(List<Integer> colors) { mColors = colors; }
    @Override public void setValueFormatter(ValueFormatter f) { mValueFormatter = f; }
    @Override public ValueFormatter getValueFormatter() { return mValueFormatter; }
    @Override public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
    @Override public boolean isDrawValuesEnabled() { return mDrawValues; }
    public void setDrawIcons(boolean enabled) { mDrawIcons = enabled; }
    public void setIconsOffset(MPPointF offset) { mIconsOffset.x = offset.x; mIconsOffset.y = offset.y; }
    @Override public void setValueTextColor(int color) { mValueTextColor = color; }
    @Override public int getValueTextColor() { return mValueTextColor; }
    @Override public void setValueTextSize(float size) { mValueTextSize = size; }
    @Override public float getValueTextSize() { return mValueTextSize; }
    public void setFormLineDashEffect(DashPathEffect effect) { mFormLineDashEffect = effect; }
    public void setHighLightColor(int color) { mHighLightColor = color; }
    public void setDrawHorizontalHighlightIndicator(boolean enabled) { mDrawHorizontalHighlightIndicator = enabled; }
}
