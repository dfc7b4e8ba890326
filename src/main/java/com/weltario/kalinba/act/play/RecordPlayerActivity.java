package com.weltario.kalinba.act.play;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.weltario.kalinba.bean.AudioRecord;
import com.weltario.kalinba.utils.FStatusBarUtil;
import com.weltario.kalinba.utils.ShareFileUtils;
import com.weltario.lib.act.BaseActivity;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;

import m.PlaybackHolder;

/** 本地录音播放。 */
public class RecordPlayerActivity extends BaseActivity {

    public static final String EXTRA_RECORD = "audio_record";

    @BindView(2131296451)
    public TextView tvName;
    @BindView(2131296450)
    public TextView tvMeta;
    @BindView(2131296449)
    public TextView tvDurationLabel;
    @BindView(2131296448)
    public TextView tvCurrent;
    @BindView(2131296452)
    public TextView tvTotal;
    @BindView(2131296447)
    public SeekBar seekBar;
    @BindView(2131296444)
    public ImageView ivPlay;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AudioRecord record;
    private MediaPlayer mediaPlayer;
    private boolean userSeeking = false;
    private boolean prepared = false;

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying() && !userSeeking) {
                int position = mediaPlayer.getCurrentPosition();
                int duration = Math.max(1, mediaPlayer.getDuration());
                seekBar.setProgress((int) (1000f * position / (float) duration));
                tvCurrent.setText(formatMs(position));
            }
            handler.postDelayed(this, 200L);
        }
    };

    @Override
    public int getChildContentLayoutRes() {
        return 2131492925;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        FStatusBarUtil.setTransparentForImageView(this, null);
        // 停止进入前仍在播放的音频并释放
        PlaybackHolder holder = PlaybackHolder.INSTANCE;
        if (holder.listener != null && holder.uri != null) {
            holder.listener.onStop(holder.uri);
        }
        holder.release();
        Serializable s = getIntent().getSerializableExtra(EXTRA_RECORD);
        if (s instanceof AudioRecord) {
            record = (AudioRecord) s;
        }
        if (record == null) {
            Toast.makeText(this, 2131821291, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        tvName.setText(record.fileName != null ? record.fileName : "");
        String meta = "";
        if (record.size != null) {
            meta += record.size;
        }
        if (record.date != null) {
            if (meta.length() > 0) {
                meta += "";
            }
            meta += record.date;
        }
        tvMeta.setText(meta);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mediaPlayer != null && prepared) {
                    int duration = mediaPlayer.getDuration();
                    int target = (int) (progress / 1000f * duration);
                    tvCurrent.setText(formatMs(target));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                userSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                userSeeking = false;
                if (mediaPlayer != null && prepared) {
                    int duration = mediaPlayer.getDuration();
                    int target = (int) (seekBar.getProgress() / 1000f * duration);
                    mediaPlayer.seekTo(target);
                }
            }
        });
        preparePlayer();
    }

    private void preparePlayer() {
        File f = new File(record.path);
        if (!f.exists()) {
            Toast.makeText(this, 2131821291, Toast.LENGTH_SHORT).show();
            return;
        }
        releasePlayer();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(f.getAbsolutePath());
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                int duration = mp.getDuration();
                tvTotal.setText(formatMs(duration));
                tvDurationLabel.setText(getString(2131821299, formatMs(duration)));
                seekBar.setProgress(0);
                tvCurrent.setText(formatMs(0));
                mp.start();
                updatePlayIcon(true);
                handler.post(progressRunnable);
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                updatePlayIcon(false);
                seekBar.setProgress(1000);
                if (mp != null) {
                    tvCurrent.setText(formatMs(mp.getDuration()));
                }
                handler.removeCallbacks(progressRunnable);
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                prepared = false;
                Toast.makeText(RecordPlayerActivity.this, 2131821298, Toast.LENGTH_SHORT).show();
                return true;
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Toast.makeText(this, 2131821298, Toast.LENGTH_SHORT).show();
        }
    }

    private void updatePlayIcon(boolean playing) {
        ivPlay.setImageResource(playing ? 2131231400 : 2131231401);
    }

    private void togglePlay() {
        if (mediaPlayer == null || !prepared) {
            preparePlayer();
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            updatePlayIcon(false);
            handler.removeCallbacks(progressRunnable);
        } else {
            mediaPlayer.start();
            updatePlayIcon(true);
            handler.post(progressRunnable);
        }
    }

    private void seekBy(int deltaMs) {
        if (mediaPlayer == null || !prepared) {
            return;
        }
        int target = Math.max(0, Math.min(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition() + deltaMs));
        mediaPlayer.seekTo(target);
        tvCurrent.setText(formatMs(target));
        int duration = Math.max(1, mediaPlayer.getDuration());
        seekBar.setProgress((int) (1000f * target / (float) duration));
    }

    private void shareRecording() {
        if (record == null || record.path == null) {
            return;
        }
        File f = new File(record.path);
        if (!f.exists()) {
            Toast.makeText(this, 2131821291, Toast.LENGTH_SHORT).show();
            return;
        }
        ShareFileUtils.shareAudio(this, f);
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressRunnable);
        prepared = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception ignored) {
            }
            try {
                mediaPlayer.release();
            } catch (Exception ignored) {
            }
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    @OnClick({2131296442, 2131296446, 2131296444, 2131296445, 2131296443})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131296442:
                finish();
                break;
            case 2131296446:
                shareRecording();
                break;
            case 2131296444:
                togglePlay();
                break;
            case 2131296445:
                seekBy(-5000);
                break;
            case 2131296443:
                seekBy(5000);
                break;
            default:
                break;
        }
    }

    private static String formatMs(int ms) {
        if (ms < 0) {
            ms = 0;
        }
        int totalSec = ms / 1000;
        int min = totalSec / 60;
        int sec = totalSec % 60;
        return String.format(Locale.getDefault(), "", min, sec);
    }

    public static void startActivity(Context context, AudioRecord record) {
        Intent intent = new Intent(context, RecordPlayerActivity.class);
        intent.putExtra(EXTRA_RECORD, record);
        context.startActivity(intent);
    }
}
