package com.github.mikephil.charting.charts;
/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served.
 * Written from the project's callers only: it keeps the data the project computes and draws it plainly.
 */
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** Charts with an x axis and two y axes: lays the entries out in a plain grid. */
public abstract class BarLineChartBase<T extends ChartData> extends Chart<T> {
    protected YAxis mAxisLeft = new YAxis();
    protected YAxis mAxisRight = new YAxis();
    protected XAxis mXAxis = new XAxis();
    /**
     * Only stored: with no touch handling this stub never zooms or drags, unlike the library.
     */
    protected boolean mPinchZoomEnabled = false;

    public BarLineChartBase(Context context) { super(context); }
    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }
    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public XAxis getXAxis() { return mXAxis; }
    public void setPinchZoom(boolean enabled) { mPinchZoomEnabled = enabled; }

    protected float left() { return 40 * density(); }
    protected float bottom() { return getHeight() - 24 * density(); }
    protected float top() { return 16 * density(); }

    protected float maxX() {
        float max = 1f;
        for (Object o : mData.getDataSets()) {
            IDataSet<?> set = (IDataSet<?>) o;
            for (int i = 0; i < set.getEntryCount(); i++) {
                max = Math.max(max, set.getEntryForIndex(i).getX() + 1);
            }
        }
        return max;
    }

    protected float maxY() {
        float max = 0f;
        for (Object o : mData.getDataSets()) {
            IDataSet<?> set = (IDataSet<?>) o;
            for (int i = 0; i < set.getEntryCount(); i++) {
                max = Math.max(max, set.getEntryForIndex(i).getY());
            }
        }
        for (LimitLine l : mAxisLeft.getLimitLines()) {
            max = Math.max(max, l.getLimit());
        }
        return max <= 0f ? 1f : max * 1.1f;
    }

    protected float xPos(float x) { return left() + (x + 0.5f) * (getWidth() - left() - 8 * density()) / maxX(); }
    protected float yPos(float y) { return bottom() - (y - mAxisLeft.getAxisMinimum()) * (bottom() - top()) / (maxY() - mAxisLeft.getAxisMinimum()); }

    @Override
    protected void drawData(Canvas canvas) {
        mPaint.setStrokeWidth(density());
        mPaint.setColor(0xFFC3C3C3);
        // X labels go below the plot whatever the XAxis position, the left axis shows only its two
        // ends, and the right axis and grid lines are never drawn, all unlike the library.
        canvas.drawLine(left(), bottom(), getWidth(), bottom(), mPaint);
        mPaint.setTextSize(mXAxis.getTextSize() * density());
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(mXAxis.getTextColor());
        if (mXAxis.isDrawLabelsEnabled()) {
            for (int x = 0; x < (int) maxX(); x++) {
                canvas.drawText(mXAxis.getFormattedLabel(x), xPos(x), bottom() + 14 * density(), mPaint);
            }
        }
        mPaint.setTextAlign(Paint.Align.RIGHT);
        mPaint.setColor(mAxisLeft.getTextColor());
        if (mAxisLeft.isDrawLabelsEnabled()) {
            canvas.drawText(mAxisLeft.getFormattedLabel(maxY()), left() - 4 * density(), top() + 10 * density(), mPaint);
            canvas.drawText(mAxisLeft.getFormattedLabel(mAxisLeft.getAxisMinimum()), left() - 4 * density(), bottom(), mPaint);
        }
        // Limit-line width, dash and label position are ignored here.
        for (LimitLine l : mAxisLeft.getLimitLines()) {
            mPaint.setColor(l.getLineColor());
            canvas.drawLine(left(), yPos(l.getLimit()), getWidth(), yPos(l.getLimit()), mPaint);
            canvas.drawText(l.getLabel(), getWidth() - 4 * density(), yPos(l.getLimit()) - 4 * density(), mPaint);
        }
        drawEntries(canvas);
    }

    protected abstract void drawEntries(Canvas canvas);
}
