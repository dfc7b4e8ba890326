/*
 * Source of float sample chunks: started, read repeatedly, then stopped.
 */
package com.weltario.kalinba.lib.recoder;

public interface AudioRecorder {
    void startRecording();

    void stopRecording();

    float[] readNext();
}
