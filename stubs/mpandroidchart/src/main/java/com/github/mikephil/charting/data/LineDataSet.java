/*
 * Holds line-drawing options on top of DataSet and mostly stores each setter's argument as given.
 */
package com.github.mikephil.charting.data;
/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served.
 * Written from the project's callers only: it keeps the data the project computes and draws it plainly.
 */
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private Mode mMode = Mode.LINEAR;
    private float mCubicIntensity = 0.2f;
    private float mLineWidth = 2.5f;
    private boolean mDrawFilled = false;
    private float mCircleRadius = 8f;
    private List<Integer> mCircleColors = new ArrayList<>();
    private boolean mDrawCircles = true;
    private boolean mDrawCircleHole = true;
    private int mFillColor = 0xFF8CEAFF;
    private Drawable mFillDrawable;
    private int mFillAlpha = 85;
    private IFillFormatter mFillFormatter;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setMode(Mode mode) { mMode = mode; }
    public Mode getMode() { return mMode; }
    /**
     * The intensity is stored unclamped here, while the library clamps it to 0.05 through 1.
     */
    public void setCubicIntensity(float intensity) { mCubicIntensity = intensity; }
    /**
     * The width is stored as given and returned by getLineWidth. The library clamps it to 0
     * through 10 and converts it from dp to pixels.
     */
    public void setLineWidth(float width) { mLineWidth = width; }
    public float getLineWidth() { return mLineWidth; }
    public void setDrawFilled(boolean filled) { mDrawFilled = filled; }
    public boolean isDrawFilledEnabled() { return mDrawFilled; }
    public void setCircleRadius(float radius) { mCircleRadius = radius; }
    public float getCircleRadius() { return mCircleRadius; }
    public void setCircleColor(int color) { mCircleColors.clear(); mCircleColors.add(color); }
    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }
    public boolean isDrawCirclesEnabled() { return mDrawCircles; }
    public void setDrawCircleHole(boolean enabled) { mDrawCircleHole = enabled; }
    public void setFillColor(int color) { mFillColor = color; mFillDrawable = null; }
    public int getFillColor() { return mFillColor; }
    public void setFillDrawable(Drawable drawable) { mFillDrawable = drawable; }
    public void setFillAlpha(int alpha) { mFillAlpha = alpha; }
    public int getFillAlpha() { return mFillAlpha; }
    public void setFillFormatter(IFillFormatter formatter) { mFillFormatter = formatter; }
    public IFillFormatter getFillFormatter() { return mFillFormatter; }
}
