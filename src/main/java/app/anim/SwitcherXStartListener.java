package app.anim;

import android.animation.Animator;

import com.bitvale.switcher.Switcher;
import com.bitvale.switcher.SwitcherX;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SwitcherXStartListener implements Animator.AnimatorListener {

    public final SwitcherX switcherX;

    public SwitcherXStartListener(final SwitcherX switcherX) {
        this.switcherX = switcherX;
    }

    /**
     * When the animation starts, the listener gets isChecked() read through the Switcher type. A null
     * listener is skipped; end, cancel and repeat do nothing.
     */
    @Override
    public final void onAnimationStart(final Animator animation) {
        Switcher switcher = switcherX;
        Function1<Boolean, Unit> listener = switcher.getListener();
        if (listener != null) {
            listener.invoke(switcher.isChecked());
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
