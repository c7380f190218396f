/*
 * Acts as a device admin receiver that answers a request to disable admin rights with an empty
 * message and otherwise keeps the base class behaviour.
 */
package com.zenrefen.tomatotimetracker;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

public final class LockAdminReceiver extends DeviceAdminReceiver {

    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        return "";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }
}
