/*
 * RxJava Action that finishes a ServerSync request: run calls the static ServerSync.endRequest()
 * whatever type holds.
 */
package com.zenrefen.tomatotimetracker;

import io.reactivex.functions.Action;

public final class ReloadRunnable implements Action {

    @Override
    public final void run() {
        // Cases 0, 1 and default all do the same work.
        switch (type) {

            case 0:
                ServerSync.endRequest();

                return;

            case 1:
                ServerSync.endRequest();

                return;

            default:
                ServerSync.endRequest();

                return;
        }
    }

    public final int type;
    public final ServerSync owner;

    public ReloadRunnable(ServerSync owner, int type) {
        this.type = type;
        this.owner = owner;
    }

}
