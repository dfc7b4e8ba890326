// Stand-in for TarsosDSP, which is not served: a dispatcher that reads the microphone through
// AudioRecord (mono, 16-bit).
package be.tarsos.dsp.io.android;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import be.tarsos.dsp.AudioDispatcher;

public class AudioDispatcherFactory {

    public static AudioDispatcher fromDefaultMicrophone(final int sampleRate, final int audioBufferSize, final int bufferOverlap) {
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer is never refused here, because the larger of the minimum and the requested
        // size is taken; TarsosDSP throws IllegalArgumentException when the request is below the
        // minimum.
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minBufferSize, audioBufferSize * 2));
        return new AudioDispatcher(new AudioDispatcher.SampleSource() {
            private short[] shorts = new short[0];
            private boolean started;

            @Override
            public int read(float[] buffer, int offset, int length) {
                // Recording starts at the first read, while TarsosDSP starts it when the
                // dispatcher is created.
                if (!started) {
                    record.startRecording();
                    started = true;
                }
                if (shorts.length < length) {
                    shorts = new short[length];
                }
                int read = record.read(shorts, 0, length);
                for (int i = 0; i < read; i++) {
                    buffer[offset + i] = shorts[i] / 32768f;
                }
                return read;
            }

            @Override
            public void close() {
                if (started) {
                    record.stop();
                }
                record.release();
            }
        }, sampleRate, audioBufferSize, bufferOverlap);
    }
}
