package wave;

import flags.WaveFlags;

/**
 * Kind 2: posted 3 s after a tap on the wave view; lets the next tap post a new one.
 */
public final class WaveHideTask implements Runnable {
    public final int kind;

    public WaveHideTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        WaveFlags.hidePosted = false;
    }
}
