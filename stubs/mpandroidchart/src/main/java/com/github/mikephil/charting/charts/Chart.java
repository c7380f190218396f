package com.github.mikephil.charting.charts;
/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served.
 * Written from the project's callers only: it keeps the data the project computes and draws it plainly.
 */
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/** Base of the plain charts: holds data, description, legend, marker and the highlight. */
public abstract class Chart<T extends ChartData> extends View {
    protected T mData;
    protected Description mDescription = new Description();
    protected Legend mLegend = new Legend();
    protected IMarker mMarker;
    protected OnChartValueSelectedListener mSelectionListener;
    protected Highlight[] mIndicesToHighlight;
    protected Highlight mLastHighlighted;
    protected String mNoDataText = "No chart data available.";
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
    }

    public T getData() { return mData; }
    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }
    public void setMarker(IMarker marker) { mMarker = marker; }
    public IMarker getMarker() { return mMarker; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mSelectionListener = l; }
    public void setLastHighlighted(Highlight h) { mLastHighlighted = h; }

    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        setLastHighlighted(highs == null || highs.length == 0 ? null : highs[0]);
        invalidate();
    }

    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    protected float density() {
        return getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        // An empty data object also shows the no-data text here; the library shows it only when no
        // data is set.
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setColor(0xFF898989);
            mPaint.setTextSize(12 * density());
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        // The marker, legend and highlights are never drawn, and the selection listener is never
        // called, since this stub has no touch handling; the library does all of these.
        drawData(canvas);
        if (mDescription.isEnabled() && mDescription.getText() != null) {
            mPaint.setColor(mDescription.getTextColor());
            mPaint.setTextSize(mDescription.getTextSize() * density());
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - 8 * density(), getHeight() - 8 * density(), mPaint);
        }
    }

    protected abstract void drawData(Canvas canvas);
}
