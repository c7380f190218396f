package com.zenrefen.tomatotimetracker.ui.activities.countdowncalendarstyleactivity2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.io.File;

import app.helpers.AppPrefs;

/**
 * One page of the flip clock: a rounded card showing a two-digit number. A new value turns the
 * page (the old number folds away, the new one unfolds); the direction follows
 * setScrollForwardDirection. The digits use the font picked in the flip-clock screen
 * ("counting_style_font_path"), else assets/dxbtime.ttf.
 */
public class FlipView extends View {
    public final Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint();
    public final RectF cardRect = new RectF();
    public int corner;
    public boolean scrollForward = true;
    public int value = -1;
    public int oldValue = -1;
    public float progress = 1f;
    public ValueAnimator animator;

    public FlipView(Context context) {
        this(context, null);
    }

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        corner = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        cardPaint.setColor(Color.parseColor("#1C1C1C"));
        textPaint.setColor(Color.parseColor("#D8D8D8"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.BLACK);
        setTextSize(80);
        textPaint.setTypeface(loadTypeface(context));
    }

    public static Typeface loadTypeface(Context context) {
        try {
            String path = AppPrefs.prefs.getString("counting_style_font_path", null);
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                return Typeface.createFromFile(path);
            }
            return Typeface.createFromAsset(context.getAssets(), "dxbtime.ttf");
        } catch (Exception e) {
            return Typeface.DEFAULT_BOLD;
        }
    }

    public void setCorner(int corner) {
        this.corner = corner;
        invalidate();
    }

    /**
     * Size in sp of the digits.
     */
    public void setTextSize(int size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        cardPaint.setColor(color);
        invalidate();
    }

    public void setScrollForwardDirection(boolean forward) {
        this.scrollForward = forward;
    }

    /**
     * Shows value at once, without turning the page.
     */
    public void setValue(int value) {
        if (animator != null) animator.cancel();
        this.value = value;
        this.oldValue = value;
        this.progress = 1f;
        invalidate();
    }

    /**
     * Turns the page to value; the same value does nothing.
     */
    public void flipTo(final int value) {
        // The hour page is turned straight from the timer thread; animators need the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    flipTo(value);
                }
            });
            return;
        }
        if (value == this.value) return;
        if (this.value < 0) {
            setValue(value);
            return;
        }
        if (animator != null) animator.cancel();
        oldValue = this.value;
        this.value = value;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        progress = 0f;
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // First half folds the old page away, second half unfolds the new one.
        int shown = progress < 0.5f ? oldValue : value;
        float scale = progress < 0.5f ? 1f - progress * 2f : (progress - 0.5f) * 2f;
        canvas.save();
        canvas.scale(1f, scale, w / 2f, scrollForward ? 0f : h);
        cardRect.set(0, 0, w, h);
        canvas.drawRoundRect(cardRect, corner, corner, cardPaint);
        if (shown >= 0) {
            String text = shown < 10 ? "0" + shown : String.valueOf(shown);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = h / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text, w / 2f, baseline, textPaint);
        }
        canvas.restore();
        // The fold line across the middle of the card.
        canvas.drawRect(0, h / 2f - 1, w, h / 2f + 1, linePaint);
    }
}
