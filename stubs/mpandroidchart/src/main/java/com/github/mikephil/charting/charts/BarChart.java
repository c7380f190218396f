package com.github.mikephil.charting.charts;
/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served.
 * Written from the project's callers only: it keeps the data the project computes and draws it plainly.
 */
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public BarChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected void drawEntries(Canvas canvas) {
        // X slots always start at 0 here, while the library fits the x range to the data's own
        // minimum and maximum.
        float slot = (getWidth() - left() - 8 * density()) / maxX();
        float half = slot * mData.getBarWidth() / 2f;
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(xPos(e.getX()) - half, yPos(e.getY()), xPos(e.getX()) + half, bottom(), mPaint);
                if (set.isDrawValuesEnabled()) {
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(set.getValueTextSize() * density());
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    String text = set.getValueFormatter() != null ? set.getValueFormatter().getFormattedValue(e.getY()) : String.valueOf(e.getY());
                    canvas.drawText(text, xPos(e.getX()), yPos(e.getY()) - 2 * density(), mPaint);
                }
            }
        }
    }
}
