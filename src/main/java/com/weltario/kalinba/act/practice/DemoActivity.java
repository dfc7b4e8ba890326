package com.weltario.kalinba.act.practice;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.weltario.kalinba.act.BaseLandscapeActivity;
import com.weltario.kalinba.common.UserDataCacheManager;
import com.weltario.kalinba.lib.model.KeyItem;
import com.weltario.kalinba.lib.synth.KalimbaSynth;
import com.weltario.kalinba.lib.views.KeyGroupHint;
import com.weltario.kalinba.lib.views.NoteHintView;
import com.weltario.kalinba.utils.FStatusBarUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DemoActivity extends BaseLandscapeActivity {

    private static final String TAG = "DemoActivity";

    private static final String EXTRA_MIDI_FILE_NAME = "midi_file_name";
    @BindView(2131296330)
    public KeyGroupHint keyGroup;
    @BindView(2131296331)
    public NoteHintView noteHintView;

    private int status = 2;
    private boolean isDestroyed = false;
    /**
     * 当前MIDI的key21布局
     */
    private List<KeyItem> key21;
    /**
     * 倒计时任务
     */
    private DisposableObserver<Long> countdownTimer;

    //==================== MIDI演奏相关字段 ====================

    /**
     * MIDI 音符的最小时长（毫秒）
     */
    private static final long MIN_NOTE_INTERVAL = 500;

    /**
     * 传入的MIDI文件名
     */
    private String  midiFileName;

    /**
     * 解析后的MIDI音符列表
     */
    private List<MidiParser.MidiNote> midiNotes = new ArrayList<>();

    /**
     * 当前播放的音符索引
     */
    private int currentNoteIndex = 0;

    /**
     * 当前播放任务的Observable（用于管理内层定时器）
     */
    private DisposableObserver<Long> currentTimer;

    /**
     * 是否正在播放
     */
    private boolean isPlaying = false;

    /**
     * 声音合成器，用于播放音效
     */
    private KalimbaSynth kalimbaSynth;

    //==================== 倒计时相关字段 ====================
    private Handler handler;
    private int countdownSeconds = 3;

    /**
     * 根据音名查找对应的 key21 列表索引
     */
    private int findKeyIndex(String noteName) {
        for (int i = 0; i < key21.size(); i++) {
            KeyItem item = key21.get(i);
            if (item.getTip().getName().equals(noteName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据音名查找 KeyItem
     */
    private KeyItem findKeyItem(String noteName) {
        for (KeyItem item : key21) {
            if (item.getTip().getName().equals(noteName)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 初始化 key21 布局
     */
    private void initKey21() {
        key21 = new ArrayList<>();

        key21.add(new KeyItem("", 2, 2));
        key21.add(new KeyItem("", 7, 1));
        key21.add(new KeyItem("", 5, 1));
        key21.add(new KeyItem("", 3, 1));
        key21.add(new KeyItem("", 1, 1));

        key21.add(new KeyItem("", 6, 0));
        key21.add(new KeyItem("", 4, 0));
        key21.add(new KeyItem("", 2, 0));

        key21.add(new KeyItem("", 7, -1));
        key21.add(new KeyItem("", 5, -1));
        key21.add(new KeyItem("", 4, -1));
        key21.add(new KeyItem("", 6, -1));
        key21.add(new KeyItem("", 1, 0));
        key21.add(new KeyItem("", 3, 0));
        key21.add(new KeyItem("", 5, 0));
        key21.add(new KeyItem("", 7, 0));
        key21.add(new KeyItem("", 2, 1));
        key21.add(new KeyItem("", 4, 1));
        key21.add(new KeyItem("", 6, 1));
        key21.add(new KeyItem("", 1, 2));
        key21.add(new KeyItem("", 3, 2));
    }

    /**
     * 加载并解析MIDI文件
     */
    private void loadMidiFile() {
        // 从Intent中获取文件名
        Intent intent = getIntent();
        midiFileName = intent.getStringExtra(EXTRA_MIDI_FILE_NAME);

        if (midiFileName == null || midiFileName.isEmpty()) {
            midiFileName = "";
        }

        try {
            // 搜索本地assets/practice文件夹下是否有 midiFileName 为文件名的MIDI文件，如果有则加载，如果没有则不处理
            String[] midiFiles = getAssets().list("practice");

            // MIDI文件路径：assets/practice/
            String midiFilePath = "practice/" + midiFileName;

            // 检查文件是否存在
            boolean fileExists = false;
            if (midiFiles != null) {
                for (String file : midiFiles) {
                    if (midiFileName.equalsIgnoreCase(file)) {
                        fileExists = true;
                        break;
                    }
                }
            }

            if (!fileExists) {
                return;
            }

            // 打开MIDI文件并解析
            try (InputStream is = getAssets().open(midiFilePath)) {
                midiNotes = MidiParser.parseMidi(is);
            }

            if (midiNotes != null && !midiNotes.isEmpty()) {
                // 开始演奏
                startDemo();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放下一个音符
     */
    private void playNextNote() {
        if (isDestroyed) return;

        if (currentNoteIndex < midiNotes.size()) {
            MidiParser.MidiNote note = midiNotes.get(currentNoteIndex);
            String noteName = note.noteName;
            long duration = note.duration;

            if (duration <= 0 || duration < MIN_NOTE_INTERVAL) {
                duration = MIN_NOTE_INTERVAL;
            }

            int keyIndex = findKeyIndex(noteName);
            if (keyIndex >= 0) {
                keyGroup.showKeyHintWithDuration(keyIndex, duration);
                keyGroup.playKeyAnimation(keyIndex, (int) duration);
            }

            noteHintView.showHintWithDuration(noteName, duration);
            kalimbaSynth.playNote(noteName);

            // 调度下一个音符
            scheduleNextNote(duration);
        } else {
            isPlaying = false;
            showDemoCompleteAndFinish();
        }
    }

    /**
     * 调度下一个音符
     */
    private void scheduleNextNote(long delayMillis) {
        if (isPlaying && currentNoteIndex < midiNotes.size()) {
            currentTimer = Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            // 清空定时器
                            currentTimer = null;

                            if (!isDestroyed && isPlaying) {
                                if (currentNoteIndex < midiNotes.size()) {
                                    // 确保当前索引有效
                                    currentNoteIndex++;
                                    playNextNote();
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                            currentTimer = null;
                        }

                        @Override
                        public void onError(Throwable e) {
                            currentTimer = null;
                        }
                    });
        }
    }

    /**
     * 显示演奏完成并结束Activity
     */
    private void showDemoCompleteAndFinish() {
        if (isDestroyed) return;

        // 清理倒计时
        if (countdownTimer != null && !countdownTimer.isDisposed()) {
            countdownTimer.dispose();
            countdownTimer = null;
        }

        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed) {
                    finish();
                }
            }
        }, 1500);
    }

    /**
     * 启动指定MIDI文件进行演奏的方法
     *
     * @param midiFileName MIDI文件名（放在 assets/practice/ 文件夹下）
     */
    public static void startActivity(Context context, String midiFileName) {
        Intent intent = new Intent(context, DemoActivity.class);
        intent.putExtra(EXTRA_MIDI_FILE_NAME, midiFileName);
        context.startActivity(intent);
    }

    /**
     * 取消未结束的倒计时
     */
    private void startCountdown() {
        // 取消之前的计时
        if (countdownTimer != null && !countdownTimer.isDisposed()) {
            countdownTimer.dispose();
        }

    }

    /**
     * 开始演奏
     */
    private void startDemo() {
        isPlaying = true;
        currentNoteIndex = 0;

        startCountdown();

        if (midiNotes.size() > 0) {
            playNextNote();
        }
    }

    @Override
    public int getChildContentLayoutRes() {
        return 2131492908;
    }

    @OnClick({2131296329})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131296329:
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        // 初始化声音合成器
        kalimbaSynth = new KalimbaSynth();

        // 加载并解析MIDI文件（合成器创建之后：initView 先于 initData 执行）
        loadMidiFile();

        // 每秒累加今日与总计功德
        mSubscriptions.add(Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        UserDataCacheManager.getInstance().setTodayGongde(UserDataCacheManager.getInstance().getTodayGongDe() + 1);
                        UserDataCacheManager.getInstance().setTotalGongde(UserDataCacheManager.getInstance().getTotalGongDe() + 1);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                })
        );

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 透明状态栏
        FStatusBarUtil.setTransparentForImageView(this, null);
        handler = new Handler(Looper.getMainLooper());

        // 初始化key21布局
        initKey21();

        // 初始化按键组，设置为演示模式
        // 启用播放模式，禁用点击事件
        keyGroup.setPlayMode(true);
        keyGroup.setDisablePlayAndClick(true);

        // 设置按键类型和布局
        keyGroup.setKeyType(status, key21);

        // 设置音符提示视图的键位布局
        noteHintView.setKeyItems(key21);

        // 等待布局完成后更新提示框位置
        keyGroup.post(new Runnable() {
            @Override
            public void run() {

                noteHintView.updateHintPositions(keyGroup.getKeyViewHashMap());
            }
        });
    }

    @Override
    public void onDestroy() {
        isDestroyed = true;
        isPlaying = false;

        // 清理演奏任务
        if (currentTimer != null && !currentTimer.isDisposed()) {
            currentTimer.dispose();
            currentTimer = null;
        }

        // 清理倒计时任务
        if (countdownTimer != null && !countdownTimer.isDisposed()) {
            countdownTimer.dispose();
            countdownTimer = null;
        }

        // 释放合成器资源
        if (kalimbaSynth != null) {
            kalimbaSynth.release();
            kalimbaSynth = null;
        }

        super.onDestroy();
    }
}
