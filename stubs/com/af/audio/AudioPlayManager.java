// Stand-in for the com.af.audio player library, which is not served: plays one audio file at a
// time through MediaPlayer, keeping the playback in m.PlaybackHolder. Starting a new one, or
// stopPlay, stops the current one (onStop).
package com.af.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import m.PlaybackHolder;

public class AudioPlayManager {
    private static final AudioPlayManager INSTANCE = new AudioPlayManager();
    private final PlaybackHolder holder = PlaybackHolder.INSTANCE;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public void startPlay(Context context, Uri uri, IAudioPlayListener listener) {
        stopPlay();
        holder.uri = uri;
        holder.listener = listener;
        holder.mediaPlayer = new MediaPlayer();
        try {
            holder.mediaPlayer.setDataSource(context, uri);
            holder.mediaPlayer.setOnCompletionListener(mp -> {
                IAudioPlayListener done = holder.listener;
                holder.release();
                if (done != null) {
                    done.onComplete(uri);
                }
            });
            holder.mediaPlayer.prepare();
            holder.mediaPlayer.start();
            if (listener != null) {
                listener.onStart(uri);
            }
        } catch (Exception e) {
            holder.release();
            if (listener != null) {
                listener.onStop(uri);
            }
        }
    }

    public void stopPlay() {
        if (holder.mediaPlayer == null) {
            return;
        }
        IAudioPlayListener listener = holder.listener;
        Uri uri = holder.uri;
        holder.release();
        if (listener != null) {
            listener.onStop(uri);
        }
    }
}
