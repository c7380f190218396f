/*
 * RxJava Action that finishes a ServerSync request: run calls the static ServerSync.endRequest()
 * for any type value.
 */
package com.zenrefen.tomatotimetracker;

import io.reactivex.functions.Action;

public final class SyncRunnable implements Action {

    public final int type;
    public final ServerSync owner;
    
    public SyncRunnable(ServerSync owner, int type){
        this.type = type;
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        // Cases 0, 1 and default all end the request the same way.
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
}
