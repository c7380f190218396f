/*
 * Animator update listener that copies each animated fraction into CountView.animationProgress and
 * asks the view to redraw.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.animation.ValueAnimator;

public final class CountUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CountView view;

    public CountUpdateListener(CountView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The unboxing cast requires a float-valued animator. An integer animator would throw
        // ClassCastException here.
        view.animationProgress = (float) animation.getAnimatedValue();
        view.invalidate();
    }
}
