package app.calendar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * An AnimatorListener that does nothing by default.
 */
public final class NoopAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Only defers to the adapter; an animation ending triggers nothing here.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
