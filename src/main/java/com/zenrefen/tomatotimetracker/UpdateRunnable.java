/*
 * RxJava Action that finishes a ServerSync request: whatever type holds, run calls the static
 * ServerSync.endRequest().
 */
package com.zenrefen.tomatotimetracker;

import io.reactivex.functions.Action;

public final class UpdateRunnable implements Action {
    
    @Override
    public final void run() {
        // Types 0, 1 and every other value take identical branches, so the outcome never depends
        // on type.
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
    
    public UpdateRunnable(ServerSync owner,int type) {
        this.type = type;
        this.owner = owner;
    }
    
}
