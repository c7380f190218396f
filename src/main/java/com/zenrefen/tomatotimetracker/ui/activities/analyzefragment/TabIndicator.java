/*
 * Draws a pill-shaped segmented tab control: a row of TextView tabs inside a rounded gray border,
 * with a filled rounded rectangle behind the selected tab. setItems builds the tabs, selectTab
 * recolors them and moves the indicator's left edge offsetX, either at once or through a 200 ms
 * animation, and onDraw paints the border and the indicator before the children. onLayout calls
 * the post-layout callback after every pass, so an owner can select a tab once real child
 * positions exist.
 */
package com.zenrefen.tomatotimetracker.ui.activities.analyzefragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.anim.TabAnimationListener;
import app.chart.TabClickListener;

import kotlin.Unit;

import java.util.Iterator;
import java.util.Set;

import androidx.core.view.ViewGroupKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TabIndicator extends LinearLayout {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Converted once at construction through dpToPx and truncated to int.
     */
    public final int tabHeight = (int) dpToPx(22);

    public final int normalTextColor = Color.parseColor("#363C5A");
    /**
     * -1 as an ARGB color int is opaque white.
     */
    public final int selectedTextColor = -1;

    /**
     * Serves both as the view's padding on all sides and as the lowest allowed offsetX, so the
     * indicator stays inside the border.
     */
    public final int indicatorPadding = (int) dpToPx(2);

    public int selectedIndex;
    /**
     * Left edge of the drawn indicator in pixels. It starts at the padding and is written by
     * selectTab, directly or through the animator.
     */
    public float offsetX;

    public final Paint borderPaint;
    public final Paint indicatorPaint;

    public Function0<Unit> onPostLayoutListener;
    public Function1<? super Integer, Unit> onChooseListener;

    public TabIndicator(Context context) {
        super(context, null, 0);
        dpToPx(40.0F);
        dpToPx(10.0F);

        selectedIndex = DEFAULT_INDEX;

        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.parseColor("#dddddd"));
        borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint = borderPaint;

        Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setColor(Color.parseColor("#1063FD"));
        indicatorPaint.setStyle(Paint.Style.FILL);
        this.indicatorPaint = indicatorPaint;

        // A LinearLayout skips onDraw by default, so without this neither the border nor the
        // indicator would be painted.
        setWillNotDraw(false);
        setPadding(indicatorPadding, indicatorPadding, indicatorPadding, indicatorPadding);
        offsetX = indicatorPadding;
    }

    public void selectTab(int index, boolean smooth) {
        // An index at or past the child count is ignored, e.g. index 1 when setItems was given a
        // single item.
        if (index >= getChildCount()) {
            return;
        }
        selectedIndex = index;
        int i = 0;
        Iterator<View> it = ViewGroupKt.getChildren(this).iterator();
        while (it.hasNext()) {
            Object next = it.next();
            int nextIndex = i + 1;
            ((TextView) next).setTextColor(i == index ? selectedTextColor : normalTextColor);
            i = nextIndex;
        }
        View childAt = getChildAt(index);
        // The target is the selected child's left edge, raised to at least the padding. Before the
        // first layout getLeft returns 0, so the indicator would sit at the padding.
        float left = (float) childAt.getLeft();
        int padding = indicatorPadding;
        float tabCenter = left;
        if (tabCenter < padding) {
            tabCenter = padding;
        }
        if (smooth) {
            // The animation starts from wherever offsetX currently is, so a new selection during
            // an ongoing animation begins from the indicator's current position; this path does
            // not invalidate directly.
            ValueAnimator animator = ValueAnimator.ofFloat(offsetX, tabCenter);
            animator.addUpdateListener(new TabAnimationListener(this, 1));
            animator.setDuration(200L);
            animator.start();
            return;
        }
        offsetX = tabCenter;
        postInvalidate();
    }

    public void setOnChooseListener(Function1<? super Integer, Unit> onChoose) {
        onChooseListener = onChoose;
    }

    public void setOnPostLayoutListener(Function0<Unit> onPostLayout) {
        onPostLayoutListener = onPostLayout;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A corner radius of half the height gives fully rounded ends.
        canvas.drawRoundRect(new RectF(0f, 0f, (float) getWidth(), (float) getHeight()), getHeight() / 2.0F, getHeight() / 2.0F, borderPaint);
        View child = getChildAt(selectedIndex);
        if (child != null) {
            child.getLeft();
            float top = (float) child.getTop();
            float bottom = (float) child.getBottom();
            float width = (float) child.getWidth();
            float radius = child.getHeight() / 2.0F;

            Log.e("TAG", "offsetX:" + offsetX);

            // The indicator takes the selected child's width and vertical bounds but offsetX
            // horizontally. Because it is drawn before super.onDraw and the children are drawn
            // after onDraw, the tab text appears on top of it.
            canvas.drawRoundRect(new RectF(offsetX, top, offsetX + width, bottom), radius, radius, indicatorPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The callback fires after every layout pass, not just the first.
        super.onLayout(changed, left, top, right, bottom);
        Function0<Unit> listener = onPostLayoutListener;
        if (listener != null) {
            listener.invoke();
        }
    }

    public void setCorner(int value) {
        dpToPx(value);
    }

    public void setItems(Set<String> strs) {
        removeAllViews();
        int index = 0;
        for (String str : strs) {
            int nextIndex = index + 1;
            String text = str;
            TextView textView = new TextView(getContext());
            // -2 is LayoutParams.WRAP_CONTENT, and 17 below is Gravity.CENTER. Long labels are
            // capped at 140 dp and end in an ellipsis; the text size of 11 is in sp.
            textView.setLayoutParams(new LayoutParams(-2, tabHeight));
            textView.setPadding((int) dpToPx(8), 0, (int) dpToPx(8), 0);
            textView.setGravity(17);
            textView.setMaxWidth((int) dpToPx(140));
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(normalTextColor);
            textView.setText(text);
            textView.setTextSize(11.0f);
            // The index handed to the click listener is the item's position in the set's iteration
            // order, the same index selectTab uses.
            textView.setOnClickListener(new TabClickListener(this, index));
            addView(textView);
            index = nextIndex;
        }
    }

    /**
     * Uses the system display density, and the added 0.5 rounds when the caller casts to int.
     * Example: 22 dp at density 2.75 gives 60.5 + 0.5 = 61.0, which becomes 61 px.
     */
    public static float dpToPx(float value) {
        Resources resources = Resources.getSystem();
        return (value * resources.getDisplayMetrics().density) + 0.5f;
    }
}
