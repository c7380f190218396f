package app.anim;

import android.animation.Animator;

import com.bitvale.switcher.SwitcherC;

import callback.Callback;
import value.NoValue;

public final class SwitcherCStartListener implements Animator.AnimatorListener {

    public final SwitcherC switcherC;

    public SwitcherCStartListener(final SwitcherC switcherC) {
        this.switcherC = switcherC;
    }

    /**
     * When the animation starts, the switcher's listener receives its field f. A null listener
     * means no call; end, cancel and repeat do nothing.
     */
    @Override
    public final void onAnimationStart(final Animator animation) {
        SwitcherC deliveredSwitcherC = switcherC;
        Callback<Boolean, NoValue> listener = deliveredSwitcherC.getListener();
        if (listener != null) {
            listener.invoke(deliveredSwitcherC.f);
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
