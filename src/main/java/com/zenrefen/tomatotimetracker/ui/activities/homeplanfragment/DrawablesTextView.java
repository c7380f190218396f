/*
 * On a finger lift, checks whether the touch falls in the strip along an edge taken by a compound
 * drawable, trying right, left, top, then bottom. The first hit goes to the listener and the event
 * is consumed; otherwise normal TextView handling runs.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose compound drawables can be tapped; a tap on a drawable is reported with its
 * position instead of a plain click.
 */
public class DrawablesTextView extends AppCompatTextView {

    public interface OnDrawableClickListener {
        enum DrawablePosition { LEFT, TOP, RIGHT, BOTTOM }

        void onRightDrawableClick(DrawablePosition position);
    }

    public OnDrawableClickListener drawableClickListener;

    public DrawablesTextView(Context context) {
        super(context);
    }

    public DrawablesTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDrawableClickListener(OnDrawableClickListener listener) {
        this.drawableClickListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift is checked, so down and move events still reach the superclass. When a
        // drawable is hit, the superclass never sees the lift, so no plain click fires.
        if (event.getAction() == MotionEvent.ACTION_UP && drawableClickListener != null) {
            Drawable[] drawables = getCompoundDrawables();
            float x = event.getX();
            float y = event.getY();
            // getCompoundDrawables orders them left, top, right, bottom. For example, width 300,
            // right padding 16 and a 48px-wide drawable give a hit for x ≥ 236.
            if (drawables[2] != null && x >= getWidth() - getPaddingRight() - drawables[2].getBounds().width()) {
                drawableClickListener.onRightDrawableClick(OnDrawableClickListener.DrawablePosition.RIGHT);
                return true;
            }
            if (drawables[0] != null && x <= getPaddingLeft() + drawables[0].getBounds().width()) {
                drawableClickListener.onRightDrawableClick(OnDrawableClickListener.DrawablePosition.LEFT);
                return true;
            }
            // The top and bottom strips span the full width, so in a corner the left or right
            // drawable wins.
            if (drawables[1] != null && y <= getPaddingTop() + drawables[1].getBounds().height()) {
                drawableClickListener.onRightDrawableClick(OnDrawableClickListener.DrawablePosition.TOP);
                return true;
            }
            if (drawables[3] != null && y >= getHeight() - getPaddingBottom() - drawables[3].getBounds().height()) {
                drawableClickListener.onRightDrawableClick(OnDrawableClickListener.DrawablePosition.BOTTOM);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
