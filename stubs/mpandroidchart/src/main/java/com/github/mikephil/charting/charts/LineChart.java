package com.github.mikephil.charting.charts;
/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served.
 * Written from the project's callers only: it keeps the data the project computes and draws it plainly.
 */
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {
    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public LineChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    public LineData getLineData() { return mData; }

    @Override
    protected void drawEntries(Canvas canvas) {
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            float width = set instanceof LineDataSet ? ((LineDataSet) set).getLineWidth() : 2f;
            mPaint.setStrokeWidth(width);
            mPaint.setColor(set.getColor(0));
            Entry prev = null;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (prev != null) {
                    canvas.drawLine(xPos(prev.getX()), yPos(prev.getY()), xPos(e.getX()), yPos(e.getY()), mPaint);
                }
                if (set instanceof LineDataSet && ((LineDataSet) set).isDrawCirclesEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    // Circles take the line's color and half the stored radius, while the library
                    // draws them at the full radius in the circle colors.
                    canvas.drawCircle(xPos(e.getX()), yPos(e.getY()), ((LineDataSet) set).getCircleRadius() / 2f, mPaint);
                }
                prev = e;
            }
        }
    }
}
