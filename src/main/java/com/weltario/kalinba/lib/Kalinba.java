/*
 * Listens to the default microphone, estimates pitch with TarsosDSP's FFT_YIN processor and
 * reports the matching note through an OnResultListener. One shared instance comes from
 * getInstance. init must run first: it builds the ArrayNoteFinder, the dispatcher and the pitch
 * handler, and until then start returns at once and getFrequencyByNoteName gives -1. start runs
 * the dispatcher on its own thread, stop halts it, and a later start rebuilds a stopped dispatcher
 * around the same handler.
 */
package com.weltario.kalinba.lib;

import be.tarsos.dsp.AudioDispatcher;
import be.tarsos.dsp.AudioEvent;
import be.tarsos.dsp.io.android.AudioDispatcherFactory;
import be.tarsos.dsp.pitch.PitchDetectionHandler;
import be.tarsos.dsp.pitch.PitchDetectionResult;
import be.tarsos.dsp.pitch.PitchProcessor;

import com.weltario.kalinba.lib.config.AndroidAudioConfig;
import com.weltario.kalinba.lib.config.AudioConfig;
import com.weltario.kalinba.lib.listener.OnResultListener;
import com.weltario.kalinba.lib.note.ArrayNoteFinder;
import com.weltario.kalinba.lib.note.NoteName;

public class Kalinba {
    private static double DEFAULT_PITCH_THRESHOLD = 5.0;
    /**
     * Set only by init; guards start and getFrequencyByNoteName.
     */
    private boolean isInit = false;
    private AudioDispatcher dispatcher;
    private PitchDetectionHandler pdh;
    private ArrayNoteFinder noteFinder;
    /**
     * Starts at the 5.0 default; the setter stores any value without range checks.
     */
    private double pitchThreshold = DEFAULT_PITCH_THRESHOLD;

    public double getPitchThreshold() {
        return pitchThreshold;
    }

    /**
     * 设置音准灵敏度 默认5
     *
     * @param pitchThreshold 音准
     */
    public void setPitchThreshold(double pitchThreshold) {
        this.pitchThreshold = pitchThreshold;
    }

    /**
     * 依据音名返回对应的频率
     *
     * @param name 音名
     * @return 频率，小于 0 返回错误
     */
    public double getFrequencyByNoteName(NoteName name) {
        // Before init noteFinder is null, so -1 stands for not ready.
        if (isInit) {
            return noteFinder.getFrequencyByNoteName(name);
        }
        return -1;
    }

    /**
     * Nested holder: the JVM creates the instance when getInstance first touches HOLDER, once per
     * class loader.
     */
    private static class HOLDER {
        private static Kalinba kalinba = new Kalinba();
    }

    public static Kalinba getInstance() {
        return HOLDER.kalinba;
    }


    private OnResultListener listener;


    public void init(OnResultListener listener) {
        this.listener = listener;
        noteFinder = new ArrayNoteFinder();
        AudioConfig config = new AndroidAudioConfig();
        // Zero buffer overlap: each read block is analysed once and shares no samples with the
        // next.
        dispatcher = AudioDispatcherFactory
                .fromDefaultMicrophone(config.getSampleRate(),
                        config.getReadSize(), 0);
        pdh = new PitchDetectionHandler() {
            @Override
            public void handlePitch(PitchDetectionResult result, AudioEvent e) {
                final float pitch = result.getPitch();
                // The finder must be fed first; the three getters then describe this frame's
                // pitch.
                noteFinder.setFrequency(pitch);
                Kalinba.this.listener.onPitch(noteFinder.getNoteName(),
                        noteFinder.getRealFrequency(), noteFinder.getCurrentFrequency());
            }
        };
        PitchProcessor p = new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.FFT_YIN, config.getSampleRate(), config.getReadSize(), pdh);
        dispatcher.addAudioProcessor(p);
        isInit = true;
    }

    private Thread task;

    public void start() {
        if (!isInit) {
            return;
        }
        // The first start after init reuses the dispatcher from init; after a stop, reset swaps in
        // a new one before it is wrapped in a new thread.
        reset();
        task = new Thread(dispatcher, "Audio Dispatcher");
        task.start();
    }

    // A stopped dispatcher cannot be restarted, so build a new one with the same handler
    private void reset() {
        AudioConfig config = new AndroidAudioConfig();
        if (dispatcher.isStopped()) {
            dispatcher = AudioDispatcherFactory
                    .fromDefaultMicrophone(config.getSampleRate(),
                            config.getReadSize(), 0);
            PitchProcessor p = new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.FFT_YIN, config.getSampleRate(), config.getReadSize(), pdh);
            dispatcher.addAudioProcessor(p);
        }
    }

    public void stop() {
        // task is null only before the first start, so stop before then does nothing; task is
        // never cleared, so a later stop acts on the current dispatcher again.
        if (task != null) {
            dispatcher.stop();
            task.interrupt();
        }
    }

}
