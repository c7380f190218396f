/*
 * A card-style LinearLayout that paints its own rounded background, yellow when highlighted and
 * grey otherwise, plus a dark rounded border while focused. setFocus starts a 150 ms animation of
 * focusProgress from 0 to focusMaxProgress through setCurrent. onDraw uses that progress to grow
 * the clip region from the top-right corner before drawing the border.
 */
package com.zenrefen.tomatotimetracker.ui.activities.timelinefragment;

import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Keep;

import app.helpers.DensityCache;

public class MyCardLinearLayout extends LinearLayout {
    public Paint fillPaint;
    public Paint strokePaint;
    public float cornerRadius;
    public final RectF cardRect = new RectF();
    public boolean highlighted = true;
    public ObjectAnimator focusAnimator;
    public boolean focused;
    public int strokeWidth;
    public float focusProgress = 0;
    public final Path clipPath = new Path();

    public MyCardLinearLayout(Context context) {
        super(context);
        initPaints();
    }

    public void initPaints() {
        // LinearLayout skips onDraw by default; this turns it on so the card gets painted.
        setWillNotDraw(false);
        cornerRadius = DensityCache.dpToPx(getContext(), 5);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int strokeColor = Color.parseColor("#BABBBD");
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokeWidth = DensityCache.dpToPx(getContext(), 1.8F);
    }

    public MyCardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();

        clipPath.reset();

        int mWidth = getWidth();
        int mHeight = getHeight();
        cardRect.set(0, 0, mWidth, mHeight);
        if (highlighted) {
            fillPaint.setColor(Color.parseColor("#F5E2A0"));
        } else {
            fillPaint.setColor(Color.parseColor("#d6d7d7"));
        }
        canvas.drawRoundRect(cardRect, cornerRadius, cornerRadius, fillPaint);

        // While progress is below the maximum, the clip spans progress/max of the width and height
        // from the top-right corner. For a 300x120 px card the steps are 32 and 12.8 px, so at
        // progress 4.6875 the clip is (150, 0, 300, 60). Each draw also adds 1.
        if (focused && focusProgress < focusMaxProgress) {
            float scale_x = getWidth() / focusMaxProgress;
            float scale_y = getHeight() / focusMaxProgress;
            cardRect.set(getWidth() - scale_x * focusProgress, 0, getWidth(), scale_y * focusProgress);
            focusProgress++;
        } else {
            cardRect.set(0, 0, getWidth(), getHeight());
        }

        clipPath.addRoundRect(cardRect, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip comes after the fill, so it limits only the border drawn next.
        canvas.clipPath(clipPath);

        if (focused) {
            strokePaint.setColor(Color.parseColor("#292929"));
            strokePaint.setStrokeWidth(strokeWidth);
            // Inset by half the stroke so the whole border line stays inside the view; a 5 px
            // stroke is drawn on a rect inset 2.5 px.
            cardRect.set(strokeWidth / 2f, strokeWidth / 2f, getWidth() - strokeWidth / 2f, getHeight() - strokeWidth / 2f);
            canvas.drawRoundRect(cardRect, cornerRadius, cornerRadius, strokePaint);
        }

        canvas.restore();

        super.onDraw(canvas);
    }

    /**
     * Kept from shrinking because ObjectAnimator finds this setter by reflection from the property
     * name "current".
     */
    @Keep
    public void setCurrent(float angle) {
        focusProgress = angle;
        invalidate();
    }

    /**
     * Equals 9.375.
     */
    public final float focusMaxProgress = 75f / 8f;

    public void setFocus(boolean focus) {
        focused = focus;
        if (focus) {
            focusAnimator = ObjectAnimator.ofObject(
                    this, "current", new FloatEvaluator(), 0, focusMaxProgress);
            focusAnimator.setInterpolator(new DecelerateInterpolator());
            focusAnimator.setDuration(150L);
            focusAnimator.start();
        } else {
            // Cancelled so a running animation cannot push the progress back above 0 after
            // unfocusing.
            if (focusAnimator != null && focusAnimator.isRunning()) {
                focusAnimator.cancel();
            }
            focusProgress = 0;
            invalidate();
        }
    }
}
