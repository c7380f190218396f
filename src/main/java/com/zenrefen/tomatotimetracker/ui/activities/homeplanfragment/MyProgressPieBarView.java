/*
 * Pie-style progress view: a light grey full oval and an orange wedge drawn clockwise from the
 * top, sweeping progress times 360 degrees.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MyProgressPieBarView extends View {

    /**
     * Starts at 0.3, which is a 108-degree wedge until setProgress is called.
     */
    public float progress = 0.3f;

    public Paint piePaint;
    public Paint bgPaint;

    public final RectF rect = new RectF();

    public final void initViews() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.parseColor("#EAEAEA"));

        piePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        piePaint.setColor(Color.parseColor("#FF8B00"));
    }

    public MyProgressPieBarView(Context context) {
        super(context);
        initViews();
    }

    public MyProgressPieBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float right = getWidth();
        float bottom = getHeight();
        rect.set(0, 0, right, bottom);
        canvas.drawArc(rect, 0f, 360f, true, bgPaint);

        // A start of -90 degrees is the top; progress 0.25 sweeps 90 degrees to the right side,
        // and useCenter true closes the wedge through the centre.
        canvas.drawArc(rect, -90f, progress*360, true, piePaint);
    }

    /**
     * Values above 1 become 1, which is a full circle; smaller values are kept as given.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        if (this.progress > 1f) {
            this.progress = 1f;
        }
        invalidate();
    }
}
