/*
 * Animator listener that, when a CountView animation ends, stores previousValue as the view's
 * final count and redraws it.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.animation.Animator;

public final class CountAnimationListener implements Animator.AnimatorListener {
    public final CountView view;

    public CountAnimationListener(CountView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) { }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Both count and currentValue are set to previousValue. setCount then reapplies the view's
        // stored title and suffix with that value.
        view.count = view.currentValue = view.previousValue;
        view.setCount(view.title, view.suffix, view.currentValue);
    }

    @Override
    public void onAnimationCancel(Animator animation) { }

    @Override
    public void onAnimationRepeat(Animator animation) { }
}
