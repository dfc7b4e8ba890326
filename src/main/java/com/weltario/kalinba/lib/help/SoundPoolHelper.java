/*
 * The helper owns one SoundPool with one loaded sample; playDefault and release do nothing before
 * loadDefault or after release.
 */
package com.weltario.kalinba.lib.help;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.weltario.kalinba.R;

/**
 * Plays the tuner's short confirmation sound (raw/high) through a SoundPool; loadDefault first,
 * release when done.
 */
public class SoundPoolHelper {
    private SoundPool soundPool;
    private int defaultSoundId;

    public void loadDefault(Context context) {
        // Two streams let a second play overlap one still sounding.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(2)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        // Loading is asynchronous, so a play right after may stay silent.
        defaultSoundId = soundPool.load(context, R.raw.high, 1);
    }

    public void playDefault() {
        if (soundPool != null) {
            // Full volume on both sides, priority 1, no loop, normal speed.
            soundPool.play(defaultSoundId, 1, 1, 1, 0, 1.0f);
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
            // Clearing the field makes later play and release calls skip.
            soundPool = null;
        }
    }
}
