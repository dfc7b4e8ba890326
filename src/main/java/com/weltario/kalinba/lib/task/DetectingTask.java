/*
 * Consumer thread for recorded chunks. Buffers queued with add are taken one at a time and passed
 * to the pitch detector. The frequency is then mapped to a note, whose name, the detected
 * frequency and the finder's reference frequency go to the listener. stopIt ends the loop by
 * clearing the queue and enqueuing an empty buffer.
 */
package com.weltario.kalinba.lib.task;

import com.weltario.kalinba.lib.detection.PitchDetector;
import com.weltario.kalinba.lib.listener.OnResultListener;
import com.weltario.kalinba.lib.note.ArrayNoteFinder;
import com.weltario.kalinba.lib.note.NoteFinder;

import java.util.concurrent.LinkedBlockingDeque;

public class DetectingTask extends Thread {
    private PitchDetector pitchDetector;
    private LinkedBlockingDeque<float[]> buffers;
    private volatile boolean isStart;
    private NoteFinder noteFinder;
    private OnResultListener listener;

    /**
     * Without a listener, pitch is still detected but nothing is reported.
     */
    public DetectingTask(PitchDetector pitchDetector) {
        buffers = new LinkedBlockingDeque<>();
        isStart = false;

        this.pitchDetector = pitchDetector;
        noteFinder = new ArrayNoteFinder();
    }

    public DetectingTask(PitchDetector pitchDetector, OnResultListener listener) {
        this.pitchDetector = pitchDetector;
        this.listener = listener;

        buffers = new LinkedBlockingDeque<>();
        isStart = false;

        noteFinder = new ArrayNoteFinder();
    }

    @Override
    public void run() {
        super.run();

        isStart = true;
        while (isStart) {
            try {
                // take blocks until a buffer is queued, so an idle thread waits here instead of
                // spinning.
                float[] buffer = buffers.take();

                // Skips the empty buffer that stopIt enqueues, so the loop goes back to check
                // isStart.
                if (buffer == null || buffer.length <= 0) {
                    continue;
                }

                double frequency = pitchDetector.detect(buffer);
                noteFinder.setFrequency(frequency);
                if (listener != null) {
                    listener.onPitch(noteFinder.getNoteName(), frequency, noteFinder.getRealFrequency());
                }

            } catch (InterruptedException e) {
                // An interrupt is only printed and the loop goes on, so only stopIt ends it.
                e.printStackTrace();
            }
        }
    }

    public void add(float[] buffer) {
        // The deque is unbounded, so add never blocks the recording thread.
        buffers.add(buffer);
    }

    public void stopIt() {
        isStart = false;
        // Discards queued buffers so none of them is detected after stopping; the empty one
        // wakes a waiting take, so the loop sees the stop and ends.
        buffers.clear();
        buffers.add(new float[0]);
    }
}
