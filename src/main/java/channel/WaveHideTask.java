package channel;

import android.util.Log;

/**
 * Kind 0: the Xiaomi store channel's install attribution after privacy consent. The marketing
 * service is not part of this build, so this stand-in only logs.
 */
public final class WaveHideTask implements Runnable {
    public final int kind;

    public WaveHideTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.i("TAG", "channel attribution skipped, kind " + kind);
    }
}
