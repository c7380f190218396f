/*
 * Stand-in for loopeer's ShadowView (com.loopeer.shadow), which no served repository carries.
 * Written from the app's calls only (HeadView: inflated as a layout root, setShadowColor): a
 * FrameLayout that draws a plain soft-edged card shadow in the given colour behind its children.
 */
package com.loopeer.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowView extends FrameLayout {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shadowRect = new RectF();
    private final float shadowRadius;

    public ShadowView(Context context) {
        this(context, null);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        shadowRadius = 4 * getResources().getDisplayMetrics().density;
        int inset = (int) shadowRadius;
        setPadding(getPaddingLeft() + inset, getPaddingTop() + inset,
                getPaddingRight() + inset, getPaddingBottom() + inset);
        setShadowColor(Color.parseColor("#33000000"));
    }

    public void setShadowColor(int color) {
        shadowPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layers of the shadow colour from the card's edge outwards, each a little wider.
        int steps = 4;
        float step = shadowRadius / steps;
        for (int i = 0; i < steps; i++) {
            float grow = step * i;
            shadowRect.set(shadowRadius - grow, shadowRadius - grow,
                    getWidth() - shadowRadius + grow, getHeight() - shadowRadius + grow);
            canvas.drawRoundRect(shadowRect, shadowRadius, shadowRadius, shadowPaint);
        }
    }
}
