/*
 * A LinearLayout whose background is a white area topped by a cubic curve with a grey outline, and
 * whose normal drawing is clipped to that shape. On each draw it rebuilds the curve from the
 * current width and paints the stroke, then the fill. It then joins the curve with a rectangle
 * below it and clips the canvas to the union. Only after that does super.draw paint the background
 * and children.
 */
package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.helpers.DensityCache;

/**
 * 自定义的背景线性布局
 */
public class BackLineBgLinearLayout extends LinearLayout {
    /**
     * Both paths are reused and reset at the start of every draw instead of being allocated per
     * frame.
     */
    public final Path curvePath = new Path();
    public final Path clipPath = new Path();
    public int curveHeight;
    public Paint strokePaint;
    public Paint fillPaint;
    public int controlOffset;

    public BackLineBgLinearLayout(Context context) {
        super(context);
        init();
    }

    public BackLineBgLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        // 允许自定义绘制
        setWillNotDraw(false);

        // 设置描边画笔
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.parseColor("#CDCDCD"));
        strokePaint.setStrokeWidth(1);
        strokePaint.setStyle(Paint.Style.STROKE);

        // 设置填充画笔
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);

        // 设置曲线高度
        curveHeight = DensityCache.dpToPx(getContext(), 53.0F);
        // curveHeight is the y of both curve ends, and the control points sit controlOffset above
        // the top edge (negative y), so the curve bulges upward from its ends. Example: at density
        // 2 the ends are at about 106 px and the controls at about −34 px.
        controlOffset = DensityCache.dpToPx(getContext(), 17.0F);
    }

    @Override
    public final void draw(Canvas canvas) {

        // 构建曲线路径
        curvePath.reset();
        curvePath.moveTo(0, curveHeight); // 起始点（左侧）
        curvePath.cubicTo(
                getWidth() * 0.25f, -controlOffset,
                getWidth() * 0.75f, -controlOffset,
                getWidth(), curveHeight
        );


        // 绘制Path
        canvas.drawPath(curvePath, strokePaint);
        // 绘制曲线
        canvas.drawPath(curvePath, fillPaint);

        // The rectangle spans from the curve ends down to the view's bottom. It is merged into
        // curvePath so the clip covers the curved cap plus this body, and nothing above the curve
        // is painted by super.draw.
        clipPath.reset();

        clipPath.moveTo(0, getHeight()); // 起始点（左下）
        clipPath.lineTo(0, curveHeight);
        clipPath.lineTo(getWidth(), curveHeight);
        clipPath.lineTo(getWidth(), getHeight());

        // 合并路径（曲线+矩形）
        curvePath.addPath(clipPath);

        // 设置裁剪区域（只保留曲线下方）
        canvas.clipPath(curvePath);

        // Must come after clipPath; otherwise the layout's background and children would paint
        // outside the curved shape.
        super.draw(canvas);
    }
}
