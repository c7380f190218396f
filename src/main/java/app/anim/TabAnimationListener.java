package app.anim;

import android.animation.ValueAnimator;

import com.zenrefen.tomatotimetracker.ui.activities.analyzefragment.TabIndicator;

/**
 * Kind 1: moves the tab indicator's highlight to the animated x position and redraws it.
 */
public final class TabAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final Object target;
    public final int kind;

    public TabAnimationListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        TabIndicator indicator = (TabIndicator) target;
        indicator.offsetX = (Float) animation.getAnimatedValue();
        indicator.invalidate();
    }
}
