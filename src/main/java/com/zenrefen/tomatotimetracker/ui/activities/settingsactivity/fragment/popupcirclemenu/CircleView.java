/*
 * A menu item view made of an image and a text label, inflated from a layout into this
 * LinearLayout. PopupCircleMenuLayout stores each item's computed top-left position in offsetX and
 * offsetY.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.popupcirclemenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import cn.timetr.android.R;

public class CircleView extends LinearLayout {
    /**
     * One Path instance is reused: getPathExplode clears and returns it, so a caller's earlier
     * contents are gone after the next call.
     */
    public final Path explodePath = new Path();
    public final PathMeasure pathMeasure = new PathMeasure();
    public ValueAnimator animator;
    public TextView label;
    public AppCompatImageView image;

    public int offsetX, offsetY;

    public CircleView(Context context) {
        super(context);
        initView();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        // attachToRoot true adds the inflated views directly to this view, so the findViewById
        // calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_circle_view, this, true);
        image = findViewById(R.id.image);
        label = findViewById(R.id.text);
    }

    public Path getPathExplode() {
        explodePath.reset();
        return explodePath;
    }
}
