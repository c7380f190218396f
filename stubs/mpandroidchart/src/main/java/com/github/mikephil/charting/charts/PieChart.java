package com.github.mikephil.charting.charts;
/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served.
 * Written from the project's callers only: it keeps the data the project computes and draws it plainly.
 */
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues = false;
    private float mEntryLabelTextSize = 13f;
    private int mEntryLabelColor = 0xFFFFFFFF;
    private CharSequence mCenterText = "";

    public PieChart(Context context) { super(context); }
    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public PieChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setUsePercentValues(boolean enabled) { mUsePercentValues = enabled; }
    public boolean isUsePercentValuesEnabled() { return mUsePercentValues; }
    public void setEntryLabelTextSize(float size) { mEntryLabelTextSize = size; }
    public void setEntryLabelColor(int color) { mEntryLabelColor = color; }
    public void setCenterText(CharSequence text) { mCenterText = text == null ? "" : text; }
    public CharSequence getCenterText() { return mCenterText; }

    @Override
    protected void drawData(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight()) - 16 * density();
        RectF oval = new RectF((getWidth() - size) / 2f, (getHeight() - size) / 2f, (getWidth() + size) / 2f, (getHeight() + size) / 2f);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IPieDataSet set = mData.getDataSetByIndex(s);
            float total = 0f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                total += set.getEntryForIndex(i).getY();
            }
            float angle = -90f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                PieEntry e = set.getEntryForIndex(i);
                float sweep = total == 0f ? 0f : e.getY() / total * 360f;
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle, sweep, true, mPaint);
                double mid = Math.toRadians(angle + sweep / 2f);
                float tx = (float) (oval.centerX() + Math.cos(mid) * size / 3f);
                float ty = (float) (oval.centerY() + Math.sin(mid) * size / 3f);
                mPaint.setColor(mEntryLabelColor);
                mPaint.setTextSize(mEntryLabelTextSize * density());
                mPaint.setTextAlign(Paint.Align.CENTER);
                if (e.getLabel() != null) {
                    canvas.drawText(e.getLabel(), tx, ty, mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    float value = mUsePercentValues && total != 0f ? e.getY() / total * 100f : e.getY();
                    String text = set.getValueFormatter() != null ? set.getValueFormatter().getFormattedValue(value) : String.valueOf(value);
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(set.getValueTextSize() * density());
                    canvas.drawText(text, tx, ty + mPaint.getTextSize(), mPaint);
                }
                angle += sweep;
            }
        }
        mPaint.setColor(0xFFFFFFFF);
        // The hole here covers two fifths of the pie's radius, with no translucent ring; the
        // library's default hole is half the radius, with a translucent circle around it.
        canvas.drawCircle(oval.centerX(), oval.centerY(), size / 5f, mPaint);
        mPaint.setColor(0xFF555555);
        mPaint.setTextSize(12 * density());
        canvas.drawText(mCenterText.toString(), oval.centerX(), oval.centerY(), mPaint);
    }
}
