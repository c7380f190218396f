package app.anim;

import android.animation.Animator;

import com.bitvale.switcher.SwitcherC;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SwitcherCStartListener implements Animator.AnimatorListener {

    public final SwitcherC switcherC;

    public SwitcherCStartListener(final SwitcherC switcherC) {
        this.switcherC = switcherC;
    }

    /**
     * When the animation starts, the switcher's listener receives isChecked(). A null listener
     * means no call; end, cancel and repeat do nothing.
     */
    @Override
    public final void onAnimationStart(final Animator animation) {
        SwitcherC deliveredSwitcherC = switcherC;
        Function1<Boolean, Unit> listener = deliveredSwitcherC.getListener();
        if (listener != null) {
            listener.invoke(deliveredSwitcherC.isChecked());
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
