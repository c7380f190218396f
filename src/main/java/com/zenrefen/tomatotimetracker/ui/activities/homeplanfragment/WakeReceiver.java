package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by WakeTextView; each broadcast starts a new thread running the same task the view
 * starts when it is built.
 */
public final class WakeReceiver extends BroadcastReceiver {

    public final WakeTextView view;

    public WakeReceiver(WakeTextView view) {
        super();
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new Thread(view::loadWakeTime).start();
    }

}
