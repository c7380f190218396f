package app.anim;

import android.animation.Animator;

import com.bitvale.switcher.Switcher;
import com.bitvale.switcher.SwitcherX;

import callback.Callback;
import value.NoValue;

public final class SwitcherXStartListener implements Animator.AnimatorListener {

    public final SwitcherX switcherX;

    public SwitcherXStartListener(final SwitcherX switcherX) {
        this.switcherX = switcherX;
    }

    /**
     * When the animation starts, the listener gets field f read through the Switcher type. A null
     * listener is skipped; end, cancel and repeat do nothing.
     */
    @Override
    public final void onAnimationStart(final Animator animation) {
        Switcher switcher = switcherX;
        Callback<Boolean, NoValue> listener = switcher.getListener();
        if (listener != null) {
            listener.invoke(switcher.f);
        }
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animator animation) {
    }

}
