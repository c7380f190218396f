/*
 * Network callback that, each time the system reports a network available, logs it and calls
 * SyncManager.syncOnLaunch.
 */
package com.zenrefen.tomatotimetracker;

import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

public final class NetworkAvailableCallback extends ConnectivityManager.NetworkCallback {

    @Override
    public final void onAvailable(Network network) {
        Log.e("Network", "有网了");

        SyncManager.syncOnLaunch();
    }
}
