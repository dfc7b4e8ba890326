// Stand-in for TarsosDSP, which is not served: reads buffers of bufferSize samples from a source,
// each overlapping the last by overlap samples, and hands them to its processors until the
// source ends or stop is called. run() is meant for its own thread.
package be.tarsos.dsp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioDispatcher implements Runnable {

    /** Where the samples come from; read returns how many it gave, or less than 1 at the end. */
    public interface SampleSource {
        int read(float[] buffer, int offset, int length);

        void close();
    }

    private final SampleSource source;
    private final float sampleRate;
    private final int bufferSize;
    private final int overlap;
    private final List<AudioProcessor> processors = new CopyOnWriteArrayList<>();
    private volatile boolean stopped;

    public AudioDispatcher(SampleSource source, float sampleRate, int bufferSize, int overlap) {
        this.source = source;
        this.sampleRate = sampleRate;
        this.bufferSize = bufferSize;
        this.overlap = overlap;
    }

    public void addAudioProcessor(AudioProcessor processor) {
        processors.add(processor);
    }

    @Override
    public void run() {
        float[] buffer = new float[bufferSize];
        int step = bufferSize - overlap;
        int filled = 0;
        while (!stopped) {
            int read = source.read(buffer, filled, bufferSize - filled);
            if (read < 1) {
                break;
            }
            filled += read;
            if (filled < bufferSize) {
                continue;
            }
            AudioEvent event = new AudioEvent(buffer.clone(), sampleRate);
            for (AudioProcessor processor : processors) {
                if (!processor.process(event)) {
                    break;
                }
            }
            System.arraycopy(buffer, step, buffer, 0, overlap);
            filled = overlap;
        }
        for (AudioProcessor processor : processors) {
            processor.processingFinished();
        }
        source.close();
        stopped = true;
    }

    public void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }
}
