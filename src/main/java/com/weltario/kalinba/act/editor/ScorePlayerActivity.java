/*
 * Plays a Score received through the launching Intent one note at a time on a KalimbaSynth, and
 * can write the whole score to a WAV file. initData reads the score and creates the synth. The
 * Play button starts a chain in which playNextNote plays the note at currentIndex and posts a
 * Handler callback that calls it again after that note's delay. Reset and onDestroy end the chain
 * by clearing isPlaying, which each pending callback checks first; Reset also drops the pending
 * callback, so a new Play starts the only chain. Export runs AudioGenerator on a
 * worker thread and posts the file path back to the UI thread for a toast.
 */
package com.weltario.kalinba.act.editor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.weltario.kalinba.R;
import com.weltario.kalinba.bean.Score;
import com.weltario.kalinba.bean.ScoreNote;
import com.weltario.kalinba.lib.synth.KalimbaSynth;
import com.weltario.kalinba.utils.AudioGenerator;
import com.weltario.kalinba.utils.FStatusBarUtil;
import com.weltario.lib.act.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 乐谱播放和导出Activity
 * 
 * 教学目的：
 * 将编辑好的乐谱序列转换为音频播放，并能导出为WAV文件
 * 
 * 使用的编程知识：
 * 1. 音频合成与播放
 * 2. WAV文件导出
 * 3. Handler定时播放
 */
public class ScorePlayerActivity extends com.weltario.lib.act.BaseActivity {
    
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvProgress)
    public TextView tvProgress;
    @BindView(R.id.tvNotes)
    public TextView tvNotes;
    
    private Score score;
    /**
     * Notes of the score; each ScoreNote carries its note name and delay (ms).
     */
    private List<ScoreNote> notes;
    /**
     * Index of the next note to play; runs from 0 to notes.size() and returns to 0 when the score
     * ends or Reset is pressed.
     */
    private int currentIndex = 0;
    /**
     * True while a playback chain is running; clearing it makes the next pending callback stop
     * instead of playing.
     */
    private boolean isPlaying = false;
    /**
     * Posts each playback step; Reset removes the pending one.
     */
    private final Handler handler = new Handler();

    /**
     * Software kalimba synthesizer for playback.
     */
    private KalimbaSynth kalimbaSynth;

    private static final String EXTRA_SCORE = "score";

    @Override
    public int getChildContentLayoutRes() {
        return R.layout.aty_score_player;
    }

    public static void startActivity(Context c, Score score) {
        Intent intent = new Intent(c, ScorePlayerActivity.class);
        intent.putExtra(EXTRA_SCORE, score);
        c.startActivity(intent);
    }
    
    /**
     * A missing score finishes the activity, and a score without a note list gets an empty one, so
     * later code can call notes.size() without a null check.
     */
    @Override
    public void initData() {
        score = (Score) getIntent().getSerializableExtra(EXTRA_SCORE);
        if (score == null) {
            finish();
            return;
        }
        notes = score.getNotes();
        if (notes == null) {
            notes = new ArrayList<>();
        }
        initSoundPool();
    }
    
    @Override
    public void initView(Bundle savedInstanceState) {
        FStatusBarUtil.setTransparentForImageView(this, null);
        // Returns early while score is null, because notes and the title are not set then.
        if (score == null) return;
        
        tvTitle.setText(score.getName());
        updateNotesDisplay();
        tvProgress.setText("0/" + notes.size());
    }
    
    @OnClick({R.id.btnBack, R.id.btnPlay, R.id.btnReset, R.id.btnExport})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnPlay:
                // The guard keeps a second press from starting another Handler chain beside the
                // running one.
                if (!isPlaying) {
                    isPlaying = true;
                    playNextNote();
                }
                break;
            case R.id.btnReset:
                // The already posted callback is dropped, so playback halts and the next Play
                // starts from the first note with a single chain.
                isPlaying = false;
                handler.removeCallbacksAndMessages(null);
                currentIndex = 0;
                tvProgress.setText("0/" + notes.size());
                break;
            case R.id.btnExport:
                exportToAudio();
                break;
        }
    }
    
    private void initSoundPool() {
        kalimbaSynth = new KalimbaSynth();
    }
    
    /**
     * Once currentIndex reaches the end, playback stops and the progress text goes back to 0/n.
     */
    private void playNextNote() {
        if (currentIndex >= notes.size()) {
            isPlaying = false;
            currentIndex = 0;
            tvProgress.setText("0/" + notes.size());
            return;
        }
        
        // Use note name directly from the structured list
        String note = notes.get(currentIndex).getNote();
        kalimbaSynth.playNote(note);
        
        currentIndex++;
        tvProgress.setText(currentIndex + "/" + notes.size());
        
        // Delay of the note just played; 600 ms after the last one
        long delay = currentIndex < notes.size()
                ? notes.get(currentIndex - 1).getDelay() : 600;
        
        // A note's own delay is the gap before the next note; after the final note a fixed 600 ms
        // is used. With delays 300, 400 and 500 on three notes, the gaps are 300 and 400 ms, then
        // 600 ms until the call that finds the end and resets.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isPlaying) {
                    playNextNote();
                    // Runs after playNextNote has advanced currentIndex, so the text shows the
                    // note that plays next; after the end it shows the first note again.
                    updateNotesDisplay();
                }
            }
        }, delay);
    }
    
    /**
     * Shows the note at currentIndex only while that index is inside the list, so an empty score
     * leaves the text unchanged.
     */
    private void updateNotesDisplay() {
        if (notes.size() > currentIndex) {
            tvNotes.setText(notes.get(currentIndex).getNote());
        }
    }
    
    /**
     * 导出为WAV音频文件
     */
    private void exportToAudio() {
        // Rejects a score with no notes before any thread is started.
        if (score == null || score.getNotes() == null || score.getNotes().isEmpty()) {
            Toast.makeText(mContext, getString(R.string.score_export_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(mContext, getString(R.string.score_exporting), Toast.LENGTH_SHORT).show();

        // The WAV is written off the UI thread, and the result comes back through runOnUiThread in
        // exportAudioToWav.
        new Thread(this::exportAudioToWav).start();
    }

    private void showExportResultToast(String filePath) {
        // A null path from saveToWAV is reported as a failed export.
        if (filePath != null) {
            Toast.makeText(mContext,
                "音频已导出到:\n" + filePath,
                Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(mContext, "导出失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void exportAudioToWav() {
        AudioGenerator generator = new AudioGenerator(mContext);
        String filePath = generator.saveToWAV(score);
        // Toasts must be shown on the UI thread, so the result is posted there.
        runOnUiThread(() -> showExportResultToast(filePath));
    }

    private void advancePlaybackIfPlaying() {
        // Same step as the Handler callback in playNextNote: it plays the next note and refreshes
        // the display only while playback is on.
        if (isPlaying) {
            playNextNote();
            updateNotesDisplay();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop pending playback callbacks before the synth is released
        isPlaying = false;
        if (kalimbaSynth != null) {
            kalimbaSynth.release();
            kalimbaSynth = null;
        }
    }

    public static void advancePlaybackTick(ScorePlayerActivity activity) {
        activity.advancePlaybackIfPlaying();
    }
}
