/*
 * Draws a download progress ring in three parts. A grey track circle comes first, then a teal arc
 * that starts at 12 o'clock and sweeps clockwise in proportion to progress. A percentage label is
 * centred inside. setProgress stores the value and triggers a redraw.
 */
package com.zenrefen.tomatotimetracker.ui.activities.updateui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.helpers.DensityCache;

public class PercentCircleView extends View {

    /**
     * These rectangles are reused on every onDraw so that nothing is allocated per frame.
     */
    public final RectF arcBounds = new RectF();
    public final Rect textBounds = new Rect();
    public Paint trackPaint;//圆环的轨道线
    public Paint progressPaint;//进度的线
    public Paint textPaint;//文字的画笔
    public float progress;
    public int strokeWidth;

    public PercentCircleView(Context context) {
        super(context);
        initPaints();
    }

    public PercentCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Both constructors call this. The 9dp stroke width is also the inset margin that onDraw uses,
     * so both rings stay inside the view.
     */
    public final void initPaints() {
        // Track paint
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        strokeWidth = DensityCache.dpToPx(getContext(),9);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.parseColor("#cfcfcf"));

        // Progress paint
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(Color.parseColor("#2ea3a3"));

        // Text paint
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        // The label text size is 40dp, converted to pixels.
        textPaint.setTextSize(DensityCache.dpToPx(getContext(),40)); // 设置字体大小
        textPaint.setColor(Color.parseColor("#2ea3a3")); // 设置字体颜色
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // canvas.drawCircle()是全局坐标系，所以它的centerX应该是getWidth()/2。
        int margin = strokeWidth;
        // 绘制圆圈轨道
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - margin, trackPaint);

        // 设置进度条图形的边界
        // 绘制弧形进度的线时的base坐标是：getWidth()和getHeight()
        int left = margin;
        int top = margin;
        int right = getWidth() - margin;
        int bottom = getHeight() - margin;

        // On a 200px-wide view with a 27px stroke, the arc oval spans 27 to 173, giving radius 73.
        // That matches the track radius of 100 minus 27. The circle takes its radius from the
        // width only, so the two line up when the view is square.
        arcBounds.set(left, top, right, bottom);

        // 根据进度绘制弧形
        canvas.drawArc(arcBounds, -90, (int) (progress * 360), false, progressPaint);

        // The sweep and the label both truncate. A progress of 0.25 sweeps 90°, from -90 (top) to
        // 3 o'clock, and 0.999 shows "99%".
        String progressText = (int)(progress * 100) + "%";
        float textWidth = textPaint.measureText(progressText);
        // 获取文本的高度
        textPaint.getTextBounds(progressText, 0, progressText.length(), textBounds);
        int textHeight = textBounds.height(); // 使用Rect对象获取高度
        // The text is centred horizontally by its measured width. The baseline sits at half of
        // height plus text-bounds height, which centres the glyphs vertically.
        canvas.drawText(progressText, (getWidth() - textWidth) / 2f, ((getHeight() + textHeight) / 2f), textPaint);
    }

    /**
     * progress is a fraction from 0 to 1. invalidate() schedules a redraw and must be called on
     * the UI thread.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate(); // 重新绘制视图以更新进度
    }
}
