/*
 * Handler callback that runs SyncManager.syncWithServer(true, false) while holding the SyncManager
 * class lock, and reports each message as handled.
 */
package com.zenrefen.tomatotimetracker;

import android.os.Handler;
import android.os.Message;

public final class SyncRefreshCallback implements Handler.Callback {
    @Override
    public final boolean handleMessage(Message msg) {
        synchronized (SyncManager.class) {
            SyncManager.syncWithServer(true, false);
        }
        return true;
    }
}
