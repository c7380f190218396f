package com.zenrefen.tomatotimetracker;

import callbacks.Completable;

public final class SyncRunnable implements Completable {

    public final int type;
    public final AppStateManager owner;
    
    public SyncRunnable(AppStateManager owner, int type){
        this.type = type;
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        // All types end the request identically. type and owner do not affect what run does.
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
}
