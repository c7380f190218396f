/*
 * A circular progress ring. onDraw paints a translucent white full circle as the track, then
 * rotates the canvas −90° about its centre. An opaque white, round-capped arc of sweepAngle
 * degrees then starts at the top and runs clockwise. setTimePercent maps a fraction to degrees and
 * requests a redraw; the stroke width is 2 dp rounded to whole pixels.
 */
package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleRingView extends View {
    public int strokeWidth = 6;
    public int sweepAngle = 0; // 空心圆扫过的角度
    public final Paint paint;

    public CircleRingView(Context context) {
        super(context);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        setPadding();
    }

    public CircleRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        setPadding();
    }

    private void setPadding() {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds 2 dp to the nearest pixel, e.g. density 2.75 gives (int)(5.5 + 0.5) = 6.
        strokeWidth = (int) (2.0f * density + 0.5f);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float padding = strokeWidth;

        paint.setAntiAlias(true); // 设置画笔抗锯齿

        paint.setColor(Color.parseColor("#ffffff"));
        paint.setAlpha(140);

        // The radius is half the width minus the stroke, so the track assumes a square view; the
        // height only sets the centre.
        canvas.drawCircle(
                getWidth() / 2, getHeight() / 2, getWidth() / 2 - strokeWidth,
                paint);

        // 绘制空心圆环
        canvas.translate(getWidth() / 2, getHeight() / 2); // 设置画布中心点
        // Rotating about the centre makes drawArc's angle 0 point up instead of right.
        canvas.rotate(-90); // 从顶部开始绘制
        canvas.translate(-getWidth() / 2, -getHeight() / 2); // 恢复画布中心点

        paint.setStrokeCap(Paint.Cap.ROUND); // 设置笔触形状为圆形


        paint.setAlpha(255); // 设置透明度
        paint.setColor(Color.WHITE); // 设置空心圆环颜色

        canvas.drawArc(
                new RectF(padding, padding, getWidth() - padding,
                        getHeight() - padding),
                0, sweepAngle, false, paint);
    }

    public void setTime(int seconds) {
        invalidate();
    }

    // 设置外圆环的时间百分比
    public void setTimePercent(float percent) {
        // Truncates toward zero: 0.25 gives 90°, 0.333 gives 119°, and 1.0 gives a full 360° ring.
        sweepAngle = (int) (360 * percent);  // 根据百分比计算外圆环的扫描角度
        invalidate(); // 触发重新绘制
    }


}
