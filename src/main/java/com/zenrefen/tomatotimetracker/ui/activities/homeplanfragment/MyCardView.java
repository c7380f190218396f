/*
 * White rounded card with a soft shadow and a dark border while focused. initViews pads the card
 * by shadowRadius so children sit inside the shadow margin. draw paints the shadowed fill, clips
 * the children to the rounded rect, and while focused strokes a border. setFocus animates
 * currentValue from 0 to focusMaxValue through setCurrent, and during that run draw clips the
 * border to a rectangle that grows from the top-right corner.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import app.helpers.DensityCache;

public class MyCardView extends FrameLayout {

    public float cornerRadius;

    public final RectF rect = new RectF();
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shadow width in pixels; initViews replaces the 9 with 3 dp, and the same value serves as
     * padding and as the card inset.
     */
    public int shadowRadius = 9;

    public final Path path = new Path();

    public boolean focused;
    /**
     * How far the focus reveal has grown, from 0 up to focusMaxValue; both setCurrent and draw
     * change it.
     */
    public float currentValue = 0f;

    public int borderWidth;
    public Paint borderPaint;

    public ObjectAnimator focusAnimator;
    public final float focusMaxValue = 7.5f;

    public final void initViews() {
        setWillNotDraw(false);
        cornerRadius = DensityCache.dpToPx(getContext(), 10);
        shadowRadius = DensityCache.dpToPx(getContext(), 3f);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.parseColor("#BABBBD"));
        borderPaint.setStyle(Paint.Style.STROKE);
        DensityCache.dpToPx(getContext(), 1.2f);
        borderWidth = DensityCache.dpToPx(getContext(), 1.8f);

        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);

        setLayerType(LAYER_TYPE_HARDWARE, null);
        setWillNotDraw(false);
        // The shadow layer on the fill paint draws a blurred shadow around the card path, centred
        // because both offsets are 0.
        fillPaint.setShadowLayer(shadowRadius, 0, 0, Color.parseColor("#3A297269"));

        // Night mode, checked only on API 23 and later, uses a darker shadow colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) { // 夜间
            fillPaint.setShadowLayer(shadowRadius, 0, 0, Color.parseColor("#202020"));
        }

        setPadding(shadowRadius, shadowRadius, shadowRadius, shadowRadius);
    }

    public MyCardView(Context context) {
        super(context);
        initViews();
    }

    public MyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    public final void draw(Canvas canvas) {
        // 绘制边框阴影背景
        canvas.save();
        // The card rect is inset by shadowRadius on every side; a 300x200 view with shadowRadius 9
        // gives 9, 9, 291, 191.
        int left = shadowRadius;
        int top = shadowRadius;
        float right = getWidth() - shadowRadius;
        float bottom = getHeight() - shadowRadius;
        rect.set(left, top, right, bottom);
        path.reset();
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.drawPath(path, fillPaint);

        canvas.translate(shadowRadius, shadowRadius);
        canvas.restore();

        float strokeLeft = shadowRadius;
        float strokeRight = getWidth() - shadowRadius;
        float strokeBottom = getHeight() - shadowRadius;

        rect.set(strokeLeft, shadowRadius, strokeRight, strokeBottom);
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // Clipping before super.draw keeps the background and the children inside the rounded
        // corners.
        canvas.clipPath(path); //取交集
        super.draw(canvas); // 绘制正常父view内容

        // The save here pairs with the final restore, so the clips below apply only to the border.
        canvas.save();
        rect.set(0,0,getWidth(),getHeight());
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(path);
        path.reset();
        // 绘制从右上角弹出的焦点效果
        if (focused && currentValue < focusMaxValue) {
            // The reveal rect runs from the right edge in by currentValue steps. At 300x200, an
            // inset of 9 and currentValue 3, the step is 40 by 26.67, which gives a rect of 189,
            // 9, 291, 71. Once currentValue reaches 7.5 there is no clip and the whole border
            // shows.
            float xV = getWidth() / focusMaxValue;
            float yV = getHeight() / focusMaxValue;
            rect.set(getWidth() - (xV*currentValue) + strokeLeft, strokeLeft, strokeRight, (yV*currentValue) - strokeLeft);
            // Every draw during the reveal also advances the value by one, as well as the
            // animator.
            currentValue++;
            path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(path);
        }

        if (focused) {
            borderPaint.setColor(Color.parseColor("#292929"));
            borderPaint.setStrokeWidth(borderWidth);
            // Insetting by half the stroke width keeps the whole stroke inside the card rect.
            rect.set(left+(borderWidth/2f), top+(borderWidth/2f), getWidth()-(borderWidth/2f)-left,
                    getHeight()-(borderWidth/2f)-top);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
        }
        canvas.restore();
    }

    @Keep
    public void setCurrent(float current) {
        currentValue = current;
        invalidate();
    }

    /**
     * True restarts the reveal from 0 over 120 ms with deceleration. False cancels any running
     * reveal and resets the value, so the next draw shows no border.
     */
    public void setFocus(boolean focus) {
        focused = focus;
        if (focus) {
            focusAnimator = ObjectAnimator.ofObject(MyCardView.this, "current", new FloatEvaluator(),
                    0, focusMaxValue);
            focusAnimator.setInterpolator(new DecelerateInterpolator());
            focusAnimator.setDuration(120);
            focusAnimator.start();
        } else {
            if (focusAnimator != null && focusAnimator.isRunning()) {
                focusAnimator.cancel();
            }
            currentValue = 0;
            invalidate();
        }
    }
}
