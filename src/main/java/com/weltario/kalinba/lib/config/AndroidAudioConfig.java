/*
 * Fixed AudioRecord settings; only the buffer size is computed, from the platform minimum.
 */
package com.weltario.kalinba.lib.config;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * The microphone in mono, 16-bit, at 44100 Hz, read 2048 samples at a time.
 */
public class AndroidAudioConfig implements AudioConfig {
    private static final int SAMPLE_RATE = 44100;
    private static final int READ_SIZE = 2048;

    @Override
    public int getSampleRate() {
        return SAMPLE_RATE;
    }

    @Override
    public int getReadSize() {
        return READ_SIZE;
    }

    @Override
    public int getInputSource() {
        return MediaRecorder.AudioSource.MIC;
    }

    @Override
    public int getInputChannel() {
        return AudioFormat.CHANNEL_IN_MONO;
    }

    @Override
    public int getInputFormat() {
        return AudioFormat.ENCODING_PCM_16BIT;
    }

    @Override
    public int getInputBufferSize() {
        int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, getInputChannel(), getInputFormat());
        // The minimum is in bytes and each 16-bit sample takes two, so the buffer holds at least
        // one read: 2048 × 2 = 4096 bytes; a negative error code from getMinBufferSize also ends
        // up as 4096.
        return Math.max(min, READ_SIZE * 2);
    }
}
