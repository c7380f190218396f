package com.github.mikephil.charting.components;
/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served.
 * Written from the project's callers only: it keeps the data the project computes and draws it plainly.
 */
import android.graphics.DashPathEffect;
import android.graphics.Paint;

public class LimitLine extends ComponentBase {
    public enum LimitLabelPosition { LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM }

    private float mLimit;
    private String mLabel = "";
    private float mLineWidth = 2f;
    private int mLineColor = 0xFFED5B5B;
    private Paint.Style mTextStyle = Paint.Style.FILL_AND_STROKE;
    private DashPathEffect mDashPathEffect;
    private LimitLabelPosition mLabelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit) { mLimit = limit; }
    public LimitLine(float limit, String label) { mLimit = limit; mLabel = label; }

    public float getLimit() { return mLimit; }
    /**
     * Kept as given, while the library clamps the width to 0.2 to 12 and converts it from dp to
     * pixels.
     */
    public void setLineWidth(float width) { mLineWidth = width; }
    public float getLineWidth() { return mLineWidth; }
    public void setLineColor(int color) { mLineColor = color; }
    public int getLineColor() { return mLineColor; }
    public void setTextStyle(Paint.Style style) { mTextStyle = style; }
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        mDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }
    public void disableDashedLine() { mDashPathEffect = null; }
    public DashPathEffect getDashPathEffect() { return mDashPathEffect; }
    public void setLabelPosition(LimitLabelPosition pos) { mLabelPosition = pos; }
    public void setLabel(String label) { mLabel = label; }
    public String getLabel() { return mLabel; }
}
