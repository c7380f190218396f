/*
 * Feeds menuAnimator's frames to the menu background: each frame sets visibility from the shared
 * isMenuOpen flag and alpha from the animated value, 0 fully clear to 1 opaque.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.animation.ValueAnimator;
import android.view.View;

public final class BgAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View bgView;

    public BgAlphaUpdateListener(View bgView) {
        this.bgView = bgView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int alpha = AutoTrackerPluginFragment.isMenuOpen ? View.VISIBLE : View.INVISIBLE;
        bgView.setVisibility(alpha);
        float fraction = (float) valueAnimator.getAnimatedValue();
        bgView.setAlpha(fraction);
    }
}
