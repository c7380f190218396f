/*
 * Broadcast receiver that plays the ticking sound resource through SoundPlayer's focus-aware
 * playback on every intent it receives, whatever that intent's action or extras.
 */
package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.timetr.android.R;

import app.helpers.SoundPlayer;

public class PlayHintSoundReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        SoundPlayer.playSoundWithFocus(context, R.raw.ticking);
    }

}
