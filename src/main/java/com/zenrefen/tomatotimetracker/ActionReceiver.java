/*
 * Declares a BroadcastReceiver subclass that the system can build through its public no-argument
 * constructor, plus an int constant defaultCode of zero.
 */
package com.zenrefen.tomatotimetracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ActionReceiver extends BroadcastReceiver {

    public static final int defaultCode = 0;

    public ActionReceiver() {

    }

    @Override
    public final void onReceive(Context context, Intent intent) {



    }
}
