package animation;

import android.view.animation.Interpolator;

/**
 * Starts fast and settles softly at the end (a cubic ease-out), for the plugin circle menu.
 */
public final class SmoothInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        float t = 1f - input;
        return 1f - t * t * t;
    }
}
