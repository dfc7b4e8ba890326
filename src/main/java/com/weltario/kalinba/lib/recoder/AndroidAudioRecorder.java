/*
 * Wraps the platform AudioRecord so callers get each chunk of input as floats: the constructor
 * sizes one byte buffer and one float buffer from the config, and readNext fills the byte buffer
 * from the recorder, then has the converter write the float buffer. Callers start, read
 * repeatedly, then stop.
 */
package com.weltario.kalinba.lib.recoder;

import android.media.AudioRecord;

import com.weltario.kalinba.lib.config.AudioConfig;
import com.weltario.kalinba.lib.converter.ArrayConverter;

public class AndroidAudioRecorder implements AudioRecorder {
    private final AudioRecord audioRecorder;
    private final ArrayConverter converter;
    private final int readSize;

    private final byte[] buffer;
    private final float[] floatBuffer;

    public AndroidAudioRecorder(AudioConfig config, ArrayConverter converter) {
        this.converter = converter;
        audioRecorder = new AudioRecord(
                config.getInputSource(),
                config.getSampleRate(),
                config.getInputChannel(),
                config.getInputFormat(),
                config.getInputBufferSize());

        readSize = config.getReadSize();
        // Both arrays hold readSize elements, one float slot for each byte read.
        buffer = new byte[readSize];
        floatBuffer = new float[readSize];
    }


    @Override
    public void startRecording() {
        audioRecorder.startRecording();
    }

    @Override
    public void stopRecording() {
        audioRecorder.stop();
        // A released AudioRecord can't be started again, so each instance records once.
        audioRecorder.release();
    }

    @Override
    public float[] readNext() {
        audioRecorder.read(buffer, 0, readSize);
        converter.convert(buffer, floatBuffer);

        // The same floatBuffer is returned on every call and is overwritten by the next read.
        return floatBuffer;
    }
}
