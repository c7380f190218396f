package com.zenrefen.tomatotimetracker;

import callbacks.Completable;

public final class UpdateRunnable implements Completable {
    
    @Override
    public final void run() {
        // Every type, including unknown ones, ends the request the same way. type and owner are
        // stored but do not change what run does.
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
    
    public UpdateRunnable(AppStateManager owner,int type) {
        this.type = type;
        this.owner = owner;
    }
    
}
