package com.weltario.kalinba.lib.listener;

import com.weltario.kalinba.lib.note.NoteName;

/**
 * Results of the tuner's audio pipeline; called from its worker threads.
 */
public interface OnResultListener {
    /**
     * A detected pitch: the nearest note and two frequencies in Hz (-1 for no pitch).
     */
    void onPitch(NoteName note, double pitchInHz, double currentFrequency);

    /**
     * A buffer of recorded samples.
     */
    void onPcmResult(float[] pcm);
}
