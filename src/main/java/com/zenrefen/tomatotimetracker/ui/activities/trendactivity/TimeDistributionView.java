/*
 * Draws a day as a 24-row grid, one row per hour, with an hour label column and twelve 5-minute
 * cells per row, then paints each TimeSegment over it. setData stores the list and requests a
 * redraw. onDraw takes the size saved in onSizeChanged, works out the cell geometry and draws the
 * grid. For each segment it calls drawTimeRange twice: first in light grey up to endTime, then in
 * a category color up to startTime plus duration. drawTimeRange leaves currentHour, startX and
 * cellRect set, and onDraw reads them to place and clip the segment's label.
 */
package com.zenrefen.tomatotimetracker.ui.activities.trendactivity;

import app.util.CommonUtils;

import common.HiddenApiHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.timetr.android.R;

import app.helpers.DensityCache;

import common.TimeSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 时间分布图
 *
 */
public class TimeDistributionView extends View {

    public final Paint paint;
    public List<TimeSegment> data;
    public int viewWidth;
    public int viewHeight;
    public float cellHeight;
    public final RectF cellRect = new RectF();
    public float gapWidth;
    public float cellStepX;
    public float cellStepY;
    public float startX;
    /**
     * Hour row of the range last drawn by drawTimeRange; onDraw reads it to place the label.
     */
    public long currentHour;
    public final int emptyCellColor = getResources().getColor(R.color.time_distribution_view_cell_gray);
    public final RectF clipRect = new RectF();
    public float cornerRadius;
    /**
     * Maps a category id to its color and is kept across redraws, so a category's color stays
     * stable; colorIndex counts the colors handed out.
     */
    public final HashMap<Integer, Integer> colorByKey = new HashMap<>();
    public int colorIndex;
    public final int hourLabelSize;
    public final int labelSize;

    public TimeDistributionView(Context context) {
        this(context, null);
    }

    public TimeDistributionView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) HiddenApiHelper.applyApi29Settings(this);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(emptyCellColor);

        hourLabelSize = DensityCache.dpToPx(getContext(), 9);
        labelSize = DensityCache.dpToPx(getContext(), 8);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    public void setData(List<TimeSegment> data) {
        this.data = data;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public final void onDraw(Canvas canvas) {
        // Thirteen steps of cellWidth plus gap equal 14 cellWidths, so the label column and the
        // twelve 5-minute columns fill the width exactly: a width of 1400 gives cellWidth 100, gap
        // about 7.69 and a step of about 107.69.
        final float cellWidth = viewWidth * 1f / 14;
        gapWidth = cellWidth / 13;
        // Leaves room for 24 gaps, so the 24 hour rows fit the height.
        cellHeight = (viewHeight * 1f - gapWidth * 24) / 24;
        cornerRadius = gapWidth;

        paint.setTextSize(hourLabelSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // This baseline puts the top of the text at y 0; it moves down one row step per hour.
        float baseline = -fontMetrics.top;

        cellStepX = cellWidth + gapWidth;
        cellStepY = cellHeight + gapWidth;

        for (int row = 0; row <= 23; row++) {
            for (int col = 0; col < 13; col++) {
                if (col == 0) {

                    String hourStr = String.valueOf(row);
                    float textWidth = cellWidth / 2;
                    // Falls back to half a cell width if the text measures zero.
                    if (paint.measureText(hourStr) != 0) {
                        textWidth = paint.measureText(hourStr);
                    }
                    float textHeight = paint.getFontSpacing();
                    paint.setColor(Color.parseColor("#a5a5a5"));
                    canvas.drawText(hourStr, (cellWidth-textWidth) / 2, baseline + (cellHeight-textHeight) / 2, paint);
                } else {
                    paint.setColor(emptyCellColor);
                    // Column 1 starts one step in, so column c covers minutes (c-1)*5 to c*5 of
                    // the hour.
                    cellRect.set(cellStepX * col, cellStepY * row, cellStepX * col + cellWidth, cellStepY * row + cellHeight);
                    canvas.drawRoundRect(cellRect, cornerRadius, cornerRadius, paint);
                }
            }
            baseline += cellStepY;
        }

        // Without data, only the empty grid is drawn.
        if (data == null) return;

        for (int i = 0; i < data.size(); i++) {
            TimeSegment entry = data.get(i);

            paint.setColor(Color.parseColor("#f2f2f2"));
            drawTimeRange(canvas, entry.startTime, entry.endTime);

            // textRect aliases clipRect and copies the start-hour rectangle of the grey range
            // before the colored pass overwrites cellRect.
            RectF textRect = clipRect;
            textRect.set(cellRect);

            // Each category keeps the color it was first given
            Integer color = colorByKey.get(entry.categoryId);
            if (color == null) {
                ArrayList<Integer> chartColors = TrendActivity.CHART_COLORS;
                // Colors are taken in order and wrap around when there are more categories than
                // colors.
                color = chartColors.get(colorIndex % chartColors.size());
                colorByKey.put(entry.categoryId, color);
                colorIndex++;
            }

            paint.setColor(color);
            drawTimeRange(canvas, entry.startTime, entry.startTime + entry.duration);

            paint.setTextSize(labelSize);
            paint.setColor(Color.BLACK);

            // The label goes in the start row at startX, both left by the colored drawTimeRange
            // call, and is clipped to the grey start-row rectangle.
            baseline = -fontMetrics.top;
            float textY = baseline + currentHour * cellStepY;
            canvas.save();
            canvas.clipRect(textRect);
            canvas.drawText(entry.label, startX, textY, paint);
            canvas.restore();
        }
    }

    /**
     * Draws the range from startTime to endTime in 5-minute columns, one row per hour.
     * The rectangle of the starting hour is left in cellRect.
     */
    public final void drawTimeRange(Canvas canvas, long startTime, long endTime) {
        // Hours and minutes are counted from the start of each time's own day: a start at 09:17
        // gives currentHour 9 and startMinutes 17.
        currentHour = (startTime - CommonUtils.startOfDay(startTime)) / (60 * 60 * 1000);
        long startMinutes = (startTime - CommonUtils.startOfDay(startTime)) / (60 * 1000) % (60);
        long endHour = (endTime - CommonUtils.startOfDay(endTime)) / (60 * 60 * 1000);
        long endMinutes = (endTime - CommonUtils.startOfDay(endTime)) / (60 * 1000) % (60);

        Log.e("TAG", "startHours:" + currentHour + ",startMinutes:" + startMinutes + ",endHours:" + endHour + ",endMinutes:" + endMinutes);

        float startDrawX = cellStepX;
        // A range that stays within one hour ends at a fractional column: endMinutes 42 gives 1 +
        // 8.4 steps.
        float endDrawX = cellStepX + (endMinutes / 5F) * cellStepX;

        if (currentHour != endHour) {
            // A range starting in hour 23 draws no further rows, only its start row out to the
            // right edge.
            if (currentHour != 23) {
                // A range ending on the same day fills each row up to endHour: for a start at
                // 09:17 and an end at 11:40, row 10 is full and row 11 runs to 9 steps minus a
                // gap.
                if (endTime <= CommonUtils.endOfDay(startTime)) {
                    long fullRowStart = currentHour + 1;
                    for (long hour = fullRowStart; hour <= endHour; hour++) {
                        if (hour != endHour) {
                            cellRect.set(cellStepX, cellStepY * hour, viewWidth - gapWidth, cellStepY * hour + cellHeight);
                        } else {
                            cellRect.set(cellStepX, cellStepY * hour, startDrawX + (endMinutes / 5F) * startDrawX - gapWidth, cellStepY * hour + cellHeight);
                        }
                        canvas.drawRoundRect(cellRect, cornerRadius, cornerRadius, paint);
                    }
                } else {
                    long fullRowStart = currentHour + 1;
                    for (long hour = fullRowStart; hour <= 23; hour++) {
                        cellRect.set(cellStepX, cellStepY * hour, viewWidth - gapWidth, cellStepY * hour + cellHeight);
                        canvas.drawRoundRect(cellRect, cornerRadius, cornerRadius, paint);
                    }
                }
            }
            // When the range spans more than one hour, its start row runs to the right edge.
            endDrawX = viewWidth;
        }

        // The start column is given in fractional steps: 17 minutes gives 1 + 3.4 steps.
        startX = startDrawX + (startMinutes / 5F) * cellStepX;
        cellRect.set(startX, cellStepY * currentHour, endDrawX - gapWidth, cellStepY * currentHour + cellHeight);
        canvas.drawRoundRect(cellRect, cornerRadius, cornerRadius, paint);
    }
}
