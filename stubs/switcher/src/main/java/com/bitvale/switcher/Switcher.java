/*
 * Stand-in for the switch view of com.bitvale:switcher, which no registry serves. Written from the
 * project's calls only: a plain two-state view that toggles on tap, draws a track and a knob, and
 * tells its listener the new state.
 */
package com.bitvale.switcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class Switcher extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private Function1<Boolean, Unit> listener;

    public Switcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> setChecked(!checked, true));
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * withAnimation is ignored in this stub, so the knob jumps at once, unlike the library, which
     * animates the change when it is true.
     */
    public void setChecked(boolean checked, boolean withAnimation) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.invoke(checked);
        }
    }

    public Function1<Boolean, Unit> getListener() {
        return listener;
    }

    public void setOnCheckedChangeListener(Function1<Boolean, Unit> listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        // The colours are fixed in this stub, while the library reads its on and off colours from
        // the view's attributes.
        paint.setColor(checked ? Color.rgb(0x00, 0xB0, 0x31) : Color.rgb(0xBD, 0xBD, 0xBD));
        canvas.drawRoundRect(0, 0, w, h, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, h / 2 - 3, paint);
    }
}
