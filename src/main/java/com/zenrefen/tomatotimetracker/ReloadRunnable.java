package com.zenrefen.tomatotimetracker;

import callbacks.Completable;

public final class ReloadRunnable implements Completable {

    @Override
    public final void run() {
        // Each type, known or not, ends the request the same way. The stored type and owner do not
        // change the result.
        switch (type) {

            case 0:
                AppStateManager.endRequest();

                return;

            case 1:
                AppStateManager.endRequest();

                return;

            default:
                AppStateManager.endRequest();

                return;
        }
    }

    public final int type;
    public final AppStateManager owner;

    public ReloadRunnable(AppStateManager owner, int type) {
        this.type = type;
        this.owner = owner;
    }

}
