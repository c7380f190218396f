/*
 * Sets up an alarm dialog in its constructor: it loads a raw sound, raises the music stream volume
 * and wires a close text and a dismiss listener, each passed this dialog. Playback starts only
 * when show() is called.
 */
package com.zenrefen.tomatotimetracker.ui.dialogs.notify;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.DismissHandler;

import app.anim.ClickHandler;

public class AlarmClockDialog extends Dialog {
    public final MediaPlayer mediaPlayer;
    public final View closeText;

    public AlarmClockDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);
        setContentView(R.layout.dialog_alarm_dialog);

        // MediaPlayer.create returns null when the sound cannot be prepared, which is why show()
        // checks for null.
        mediaPlayer = MediaPlayer.create(context, R.raw.sleep_music);

        // Raise the music stream to at least half of its maximum volume
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Integer division sets the floor, so a maximum of 15 gives 7. A current volume of 4 is
        // raised to 7, while 10 is left as it is. The volume is never lowered.
        int desiredVolumePercentage = maxVolume / 2;
        if (originalVolume < desiredVolumePercentage) {
            // Flag 0 changes the volume without showing the system volume UI or playing a sound.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, desiredVolumePercentage, 0);
        }

        closeText = findViewById(R.id.text_close);
        closeText.setOnClickListener(new ClickHandler(24, this));

        // The dismiss listener receives this dialog, so it can reach mediaPlayer when the dialog
        // closes.
        setOnDismissListener(new DismissHandler(1, this));
    }

    @Override
    public void show() {
        // The dialog is made visible first, then the sound starts; a null player just gives a
        // silent dialog.
        super.show();

        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }
}
