/*
 * Rx Action that calls the static ServerSync.onRequestFinished when it runs, whatever type it was
 * built with.
 */
package com.zenrefen.tomatotimetracker;

public final class RunnableTask implements io.reactivex.functions.Action {
    public final int type;
    public final ServerSync serverSync;

    public RunnableTask(ServerSync serverSync, int type) {
        this.type = type;
        this.serverSync = serverSync;
    }

    @Override
    public final void run() {
        // Both branches make the same call, so type does not change the result.
        switch (this.type) {
            case 0:
                ServerSync.onRequestFinished();
                return;
            default:
                ServerSync.onRequestFinished();
                return;
        }
    }
}
