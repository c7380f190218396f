package plugins;

import android.view.View;

/**
 * Kind 1: hides the hour and minute labels of the flip clock again.
 */
public final class PluginListRunnable implements Runnable {
    public final View first;
    public final int kind;
    public final View second;

    public PluginListRunnable(View first, int kind, View second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public void run() {
        first.setVisibility(View.GONE);
        second.setVisibility(View.GONE);
    }
}
