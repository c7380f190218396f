/*
 * Draws a title, a number and a suffix. The title and suffix are laid out as one wrapped text, and
 * the number is left as a gap of spaces that is filled by digits drawn one by one. setCount
 * computes the gap, the digit offsets and the baseline, then requests layout. onMeasure builds the
 * StaticLayout that onDraw paints before the digits. A one-second 0-to-1 animator drives
 * animationProgress, which the zoom helpers use to fade and slide a changed digit out while its
 * replacement comes in. A count of -1 shows the title alone.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.helpers.DensityCache;

import java.util.ArrayList;

public class CountView extends View {
    public String title;
    public long count = 0;
    public String countText;
    public String suffix;
    public final float textSize;
    public float baseline = 0;// baseline计算为−ascent，ascent为负值，故baseline为正值。
    public float centerOffset;//水平居中偏移量
    public int digitWidth;//每一个数字的宽度
    public long previousValue;//前一个数据
    public final ValueAnimator animator;
    /**
     * Read as a 0..1 fraction: at 0 an old digit is opaque and full size, at 1 the new digit is.
     */
    public float animationProgress;
    public long currentValue;  // 目标值
    public final Paint digitPaint;//画单独数字的paint
    /**
     * Digits are stored most significant first, one string per digit, as filled by splitDigits.
     */
    public final ArrayList<String> oldDigits = new ArrayList<>();
    public final ArrayList<String> newDigits = new ArrayList<>();
    public StaticLayout textLayout;
    public final TextPaint textPaint = new TextPaint();//画title和suffix的paint
    /**
     * Holds the title plus the run of spaces that stands in for the number, plus the suffix;
     * onMeasure measures and wraps this string.
     */
    public String displayText = "";

    public CountView(Context context) {
        this(context, null);
    }

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        textPaint.setAntiAlias(true);
        // Scaled by screen density only, so the size is 12dp and ignores the user's font scale.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.WHITE);
        // Base size that both zoom helpers restore after drawing a scaled digit.
        this.textSize = textPaint.getTextSize();
        digitPaint = new Paint();
        digitPaint.setAntiAlias(textPaint.isAntiAlias());
        digitPaint.setTextSize(textPaint.getTextSize());
        digitPaint.setColor(textPaint.getColor());

        // Runs 0 to 1 over 1000 ms; the update and end behaviour lives in the two listener
        // classes.
        animator = ValueAnimator.ofFloat(0f,1f);
        animator.setDuration(1000);
        animator.addUpdateListener(new CountUpdateListener(this));
        animator.addListener(new CountAnimationListener(this));
    }

    /**
     * Peels off the last digit with % 10 and inserts it at the front, so 305 goes [5], then [0,5],
     * then [3,0,5]. Zero yields ["0"], and a negative count leaves the list empty because the loop
     * never runs.
     */
    public static void splitDigits(long count, ArrayList<String> list) {
        list.clear();
        if (count == 0) {
            list.add("0");
        }

        while (count > 0) {
            long digit = count % 10;
            list.add(0, String.valueOf(digit));
            count /= 10;
        }
    }

    @Override
    public final void onAttachedToWindow() {//view附着到window
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {//view从window上分离
        // Ending the animator jumps it to its final value, so no more animation frames run after
        // detach.
        animator.end();
        super.onDetachedFromWindow();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);

        int textWidth = (int) textPaint.measureText(displayText);
        // The width is capped at the parent width. If the parent has less than 14dp to spare
        // beyond the text, the width shrinks to parent minus 14dp, which forces the layout to
        // wrap.
        int width = Math.min(textWidth, parentWidth);
        // 检查父容器的宽度是否足够
        int extraWidth = DensityCache.dpToPx(getContext(),14);
        if (parentWidth < textWidth + extraWidth) {
            width = parentWidth - extraWidth;
        }

        // 创建 StaticLayout 来换行显示
        textLayout = new StaticLayout(displayText, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        // 计算新的高度
        int height = textLayout.getHeight();
        // The height is the wrapped text height plus vertical padding, so wrapped lines make the
        // view taller.
        height = height + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(width,height);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // The text with its blank gap is drawn first, then the digits on top; with count -1 only
        // the title is drawn.
        textLayout.draw(canvas);
        if (count == -1) return;

        float offset = centerOffset;
        float baseline = this.baseline;
        int digitWidth = this.digitWidth;
        float animationProgress = this.animationProgress;
        Paint digitPaint = this.digitPaint;

        ArrayList<String> newDigits = this.newDigits;
        int size = newDigits.size();
        for (int i = 0; i < size; i++) {
            String newDigit = newDigits.get(i);
            String oldDigit;
            if (oldDigits.size() > i) {
                oldDigit = oldDigits.get(i);
            } else {
                oldDigit = "";
            }
            // Each digit takes the width of "0", starting from centerOffset, so digit i sits at
            // centerOffset + i × digitWidth.
            float xPosition = offset + (i * digitWidth);

            if (newDigit.equals(oldDigit)) {
                canvas.drawText(newDigit, xPosition, baseline, digitPaint);
            } else {
                float yPosition;
                // When the value drops, the old digit rises from baseline to 0 and the new one
                // rises from 2×baseline to baseline. When it grows, the old digit falls from
                // baseline to 2×baseline and the new one falls from 0 to baseline. A position with
                // no old digit, because the number gained digits, draws only the new one.
                if (previousValue > currentValue) {
                    // 递减
                    if (!TextUtils.isEmpty(oldDigit)) {
                        yPosition = baseline - animationProgress * baseline;
                        drawZoomOut(canvas, oldDigit, xPosition, yPosition, digitPaint);// 先画旧
                    }
                    // This equals baseline × (2 − progress): 2×baseline at 0 and baseline at 1.
                    yPosition = baseline - animationProgress * baseline + baseline;
                } else {
                    // 递增
                    if (!TextUtils.isEmpty(oldDigit)) {
                        yPosition = baseline + animationProgress * baseline;
                        drawZoomOut(canvas, oldDigit, xPosition, yPosition, digitPaint);// 先画旧
                    }
                    // This reduces to progress × baseline, going from 0 down to the baseline.
                    yPosition = baseline - (baseline - animationProgress * baseline);
                }
                drawZoomIn(canvas, newDigit, xPosition, yPosition, digitPaint);// 再画新
            }
        }
    }

    /**
     * Alpha falls from 255 to 0 and size from 100% to 50%; at progress 0.5 that is alpha 128 and
     * 75% size. The shared paint is reset afterwards so the next digit starts unscaled.
     */
    public final void drawZoomOut(Canvas canvas, String text, float x, float y, Paint paint) {
        // 设置缩小效果的透明度和文字大小
        int alpha = 255 - (int) (animationProgress * 255);
        paint.setAlpha(alpha);
        float textSize = this.textSize;
        float zoomOutSize = textSize * (1 - animationProgress * 0.5f); // 缩小50%
        paint.setTextSize(zoomOutSize);

        // 绘制缩小效果的文字（基于baseline绘制）
        canvas.drawText(text, x, y, paint);

        // 恢复画笔状态
        paint.setAlpha(255);
        paint.setTextSize(textSize);
    }

    /**
     * This mirrors drawZoomOut: alpha rises from 0 to 255 and size from 50% to 100% of textSize.
     */
    public final void drawZoomIn(Canvas canvas, String text, float x, float y, Paint paint) {
        // 设置放大效果的透明度和文字大小
        int alpha = (int) (animationProgress * 255);
        paint.setAlpha(alpha);
        float textSize = this.textSize;
        float zoomInSize = textSize * (0.5f + animationProgress * 0.5f); // 放大50%
        paint.setTextSize(zoomInSize);

        // 绘制放大效果的文字（基于baseline绘制）
        canvas.drawText(text, x, y, paint);

        // 恢复画笔状态
        paint.setAlpha(255);
        paint.setTextSize(textSize);
    }

    /**
     * With an empty title only count is stored; nothing else is recomputed and no layout is
     * requested.
     */
    public final void setCount(String title, String suffix, long targetCount) {
        this.count = targetCount;
        if (TextUtils.isEmpty(title)) {
            return;
        }
        this.title = title;
        this.suffix = suffix;
        currentValue = targetCount;
        countText = String.valueOf(count);
        digitWidth = (int) textPaint.measureText("0");

        StringBuilder builder = new StringBuilder();
        float titleWidth = textPaint.measureText(title);
        float countWidth = textPaint.measureText(countText);
        float width = 0;
        // Spaces are added until their width reaches the number's width. With countWidth 20 and a
        // 6px space this gives 4 spaces (24px), and centerOffset becomes titleWidth + 2.
        while (width < countWidth) {
            builder.append(" ");
            width = textPaint.measureText(builder.toString());
        }
        centerOffset = titleWidth + (width - countWidth) / 2;

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // ascent is negative, so the baseline is the distance from the top of the line to the
        // baseline.
        baseline = -fontMetrics.ascent;
        if (targetCount == -1) {
            displayText = title;
        } else {
            displayText = title + builder.toString() + suffix;
        }

        // Both lists get the same digits, so every position compares equal in onDraw and is drawn
        // without animation.
        splitDigits(count, oldDigits);
        splitDigits(count, newDigits);

        requestLayout();
    }
}
