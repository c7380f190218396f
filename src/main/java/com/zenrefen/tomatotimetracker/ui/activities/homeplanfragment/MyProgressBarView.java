/*
 * Horizontal rounded progress bar: a grey track across the full width with an orange fill whose
 * width is progress times the view width.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.helpers.DensityCache;

public class MyProgressBarView extends View {

    /**
     * Starts at 1, so the bar draws full until setProgress is called.
     */
    public float progress = 1f;

    public Paint progressPaint;
    public Paint bgPaint;
    public float radius;

    public final RectF bgRect = new RectF();
    public final RectF progressRect = new RectF();

    public final void initViews() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(Color.parseColor("#D0D0D0"));

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.parseColor("#FF8B00"));

        radius = DensityCache.dpToPx(getContext(), 13);
    }

    public MyProgressBarView(Context context) {
        super(context);
        initViews();
    }

    public MyProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float bgRight = getWidth();
        float bgBottom = getHeight();
        bgRect.set(0, 0, bgRight, bgBottom);
        canvas.drawRoundRect(bgRect, radius, radius, bgPaint);

        // With a width of 400 and progress 0.25 the fill spans 0 to 100; both ends use the 13 dp
        // corner radius.
        float progressX = getWidth()*progress;
        float progressY = getHeight();
        progressRect.set(0, 0, progressX, progressY);
        canvas.drawRoundRect(progressRect, radius, radius, progressPaint);
    }

    /**
     * Values above 1 become 1; values below 0 are kept as given.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        if (this.progress > 1f) {
            this.progress = 1f;
        }
        invalidate();
    }
}
