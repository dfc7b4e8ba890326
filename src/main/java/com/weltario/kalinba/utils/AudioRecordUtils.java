package com.weltario.kalinba.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Records the microphone into the app's recordings folder (files/record), one file per
 * startRecord/stopRecord, named by the time it started with an .mp3 ending; and lists that
 * folder for the recordings screen.
 */
public class AudioRecordUtils {
    private static final String TAG = "AudioRecordUtils";
    private static AudioRecordUtils instance;
    private static File recordDir;

    private MediaRecorder mRecorder;
    private File mCurrentFile;

    private AudioRecordUtils(Context context) {
        recordDir = new File(context.getFilesDir(), "record");
        recordDir.mkdirs();
    }

    public static synchronized AudioRecordUtils getInstance(Context context) {
        if (instance == null) {
            instance = new AudioRecordUtils(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Starts a new recording unless one is running. A recorder that cannot start leaves no file.
     */
    public void startRecord() {
        if (mRecorder != null) {
            return;
        }
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        mCurrentFile = new File(recordDir, name + ".mp3");
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mCurrentFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            Log.e(TAG, "startRecord", e);
            mRecorder.release();
            mRecorder = null;
            mCurrentFile.delete();
        }
    }

    /**
     * Ends the running recording, which then stays in the folder; does nothing when none runs.
     */
    public void stopRecord() {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // Stopping right after the start leaves no valid data.
            Log.e(TAG, "stopRecord", e);
            mCurrentFile.delete();
        }
        mRecorder.release();
        mRecorder = null;
    }

    /**
     * The recordings, newest first; empty before getInstance has run.
     */
    public static List<File> getAudioCacheData() {
        List<File> files = new ArrayList<>();
        File[] list = recordDir == null ? null : recordDir.listFiles();
        if (list != null) {
            files.addAll(Arrays.asList(list));
            files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        }
        return files;
    }

    public static String getFileLastModifiedTime(File file) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(file.lastModified()));
    }

    public static long getFileSize(File file) {
        return file.length();
    }

    /**
     * A byte count as B, KB or MB with two decimals, e.g. 1536 gives "1.50KB".
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        }
        return df.format(size / (1024.0 * 1024.0)) + "MB";
    }
}
