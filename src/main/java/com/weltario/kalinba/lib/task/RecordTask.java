/*
 * Producer thread. run starts the recorder, then loops reading chunks, queuing each on the
 * detecting task and handing it to the optional listener. After stopIt clears the flag, it stops
 * the recorder.
 */
package com.weltario.kalinba.lib.task;

import com.weltario.kalinba.lib.listener.OnResultListener;
import com.weltario.kalinba.lib.recoder.AudioRecorder;

public class RecordTask extends Thread {
    private volatile boolean isStart;
    private AudioRecorder audioRecorder;
    private DetectingTask detectingTask;
    private OnResultListener listener;

    public RecordTask(AudioRecorder audioRecorder, DetectingTask detectingTask) {
        isStart = false;
        this.audioRecorder = audioRecorder;
        this.detectingTask = detectingTask;
    }

    public RecordTask(AudioRecorder audioRecorder, DetectingTask detectingTask, OnResultListener listener) {
        isStart = false;
        this.audioRecorder = audioRecorder;
        this.detectingTask = detectingTask;
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();

        isStart = true;

        // Started on this thread, so start, every read and stop all run on it.
        audioRecorder.startRecording();

        while (isStart) {
            float[] pcm = audioRecorder.readNext();
            detectingTask.add(pcm);
            if (listener != null) {
                listener.onPcmResult(pcm);
            }
        }

        // Reached only after the read in progress returns and the flag is seen cleared.
        audioRecorder.stopRecording();
    }

    public void stopIt() {
        // Only clears the flag; the recorder is stopped by run, not here.
        isStart = false;
    }
}
