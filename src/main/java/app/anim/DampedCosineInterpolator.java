/*
 * Maps progress t to 1 − e^(−t/decay)·cos(t·frequency). At t = 0 this returns 0, and it then
 * oscillates around 1 with swings that shrink as t grows.
 */
package app.anim;

import android.view.animation.Interpolator;

public final class DampedCosineInterpolator implements Interpolator {

    public final double decay;
    public final double frequency;

    public DampedCosineInterpolator(double decay, double frequency) {
        this.decay = decay;
        this.frequency = frequency;
    }

    @Override
    public final float getInterpolation(float t) {
        double value = -1 * Math.pow(Math.E, -t / decay);
        value *= Math.cos(t * frequency);
        return (float) (value + 1);
    }

}
