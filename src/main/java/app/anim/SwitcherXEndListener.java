package app.anim;

import android.animation.Animator;

import com.bitvale.switcher.SwitcherX;

public final class SwitcherXEndListener implements Animator.AnimatorListener {

    public final SwitcherX switcherX;

    public SwitcherXEndListener(final SwitcherX switcherX) {
        this.switcherX = switcherX;
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
    }

    /**
     * Android also reports end after a cancel, so the switcher redraws in both cases; the other
     * callbacks do nothing.
     */
    @Override
    public final void onAnimationEnd(final Animator animation) {
        switcherX.invalidate();
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animator animation) {
    }

}
