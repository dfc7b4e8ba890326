// Stand-in for the com.af.audio player library, which is not served: plays one audio file at a
// time through MediaPlayer. Starting a new one, or stopPlay, stops the current one (onStop).
package com.af.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class AudioPlayManager {
    private static final AudioPlayManager INSTANCE = new AudioPlayManager();
    private MediaPlayer mMediaPlayer;
    private Uri mUri;
    private IAudioPlayListener mListener;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public void startPlay(Context context, Uri uri, IAudioPlayListener listener) {
        stopPlay();
        mUri = uri;
        mListener = listener;
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(context, uri);
            mMediaPlayer.setOnCompletionListener(mp -> {
                IAudioPlayListener done = mListener;
                release();
                if (done != null) {
                    done.onComplete(uri);
                }
            });
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            if (listener != null) {
                listener.onStart(uri);
            }
        } catch (Exception e) {
            release();
            if (listener != null) {
                listener.onStop(uri);
            }
        }
    }

    public void stopPlay() {
        if (mMediaPlayer == null) {
            return;
        }
        IAudioPlayListener listener = mListener;
        Uri uri = mUri;
        mMediaPlayer.stop();
        release();
        if (listener != null) {
            listener.onStop(uri);
        }
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mListener = null;
        mUri = null;
    }
}
