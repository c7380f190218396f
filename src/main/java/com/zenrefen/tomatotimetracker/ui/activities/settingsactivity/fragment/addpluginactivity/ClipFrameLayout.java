/*
 * A FrameLayout that clips its drawing to a rounded rectangle with 21 dp corners. Both
 * constructors call setWillNotDraw(false) so that onDraw runs even though a FrameLayout normally
 * skips it.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.helpers.DensityCache;

public class ClipFrameLayout extends FrameLayout {

    public ClipFrameLayout(Context context) {
        super(context);
        setWillNotDraw(false);  // 允许绘制
    }

    public ClipFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false); // 允许绘制
    }

    public final Path clipPath = new Path();
    public final RectF clipRect = new RectF();

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //裁切圆角
        clipPath.reset();
        // The path is reset and rebuilt on each draw so the clip follows the current size.
        this.clipRect.set(0, 0, getWidth(), getHeight());
        this.clipPath.addRoundRect(clipRect, DensityCache.dpToPx(getContext(), 21),
                DensityCache.dpToPx(getContext(), 21), Path.Direction.CW); // 圆角半径
        // The clip is set after super.onDraw, so it affects the children drawn afterwards on this
        // canvas.
        canvas.clipPath(this.clipPath);
    }

}
