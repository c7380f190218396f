package com.github.mikephil.charting.components;
/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served.
 * Written from the project's callers only: it keeps the data the project computes and draws it plainly.
 */
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    protected ValueFormatter mAxisValueFormatter;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;
    protected List<LimitLine> mLimitLines = new ArrayList<>();
    protected boolean mCustomAxisMin = false;
    /**
     * Stays 0 until set, since no data is read here; the library computes the minimum from the
     * data unless a custom one is set.
     */
    public float mAxisMinimum = 0f;
    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled = false;
    protected int mGridColor = 0xFFBDBDBD;
    protected float mGridLineWidth = 1f;
    protected DashPathEffect mGridDashPathEffect;

    public void setValueFormatter(ValueFormatter f) { mAxisValueFormatter = f; }
    /**
     * Gives null when no formatter was set, unlike the library, which then makes a default one.
     */
    public ValueFormatter getValueFormatter() { return mAxisValueFormatter; }
    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }
    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }
    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }
    public boolean isDrawLabelsEnabled() { return mDrawLabels; }
    public List<LimitLine> getLimitLines() { return mLimitLines; }
    public void addLimitLine(LimitLine l) { mLimitLines.add(l); }
    public void removeAllLimitLines() { mLimitLines.clear(); }
    public void setAxisMinimum(float min) { mCustomAxisMin = true; mAxisMinimum = min; }
    public float getAxisMinimum() { return mAxisMinimum; }
    public boolean isAxisMinCustom() { return mCustomAxisMin; }
    public void setGranularity(float granularity) { mGranularity = granularity; mGranularityEnabled = true; }
    public float getGranularity() { return mGranularity; }
    public void setGranularityEnabled(boolean enabled) { mGranularityEnabled = enabled; }
    public void setGridColor(int color) { mGridColor = color; }
    public void setGridLineWidth(float width) { mGridLineWidth = width; }
    public void setGridDashedLine(DashPathEffect effect) { mGridDashPathEffect = effect; }

    /** Text shown for an axis value; the formatter the project set, else the plain number. */
    public String getFormattedLabel(float value) {
        return mAxisValueFormatter != null ? mAxisValueFormatter.getAxisLabel(value, this) : String.valueOf(value);
    }
}
