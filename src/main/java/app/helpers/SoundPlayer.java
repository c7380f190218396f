/*
 * Plays a sound resource once per call, using a new one-stream SoundPool each time; loading,
 * playback and audio focus proceed independently of each other.
 */
package app.helpers;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

public final class SoundPlayer {

    /**
     * Holds transient audio focus for 2 seconds on its own thread, then releases the pool. Playback
     * runs separately and starts when loading completes.
     */
    public static void playSoundWithFocus(Context context, int resId) {
        SoundPool soundPool;

        SoundPool.Builder builder = new SoundPool.Builder();
        builder.setMaxStreams(1);
        
        AudioAttributes.Builder audioAttrBuilder = new AudioAttributes.Builder();
        audioAttrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
        
        builder.setAudioAttributes(audioAttrBuilder.build());
        soundPool = builder.build();

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public final void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // Status 0 means the load succeeded; a failed load plays nothing.
                if (status == 0) {
                    // Plays at full volume on both channels, priority 1, loop 0 so it plays once,
                    // at normal rate 1.0.
                    pool.play(sampleId, 1.0F, 1.0F, 1, 0, 1.0F);
                }
            }
        });

        soundPool.load(context, resId, 1);

        new Thread((Runnable) () -> {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // With a null listener no focus changes are reported back; transient focus asks other
            // players to pause briefly.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            
            audioManager.abandonAudioFocus(null);
            // Releasing the pool stops any sound still playing, so a clip longer than the
            // two-second wait, or one still loading, ends here.
            soundPool.release();
        }).start();
    }
}
