package com.weltario.kalinba.act.play;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.weltario.kalinba.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupType;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.weltario.kalinba.MApp;
import com.weltario.kalinba.act.BaseLandscapeActivity;
import com.weltario.kalinba.act.practice.MidiParser;
import com.weltario.kalinba.act.practice.SimpleMidiGenerator;
import com.weltario.kalinba.lib.model.KeyItem;
import com.weltario.kalinba.lib.synth.KalimbaSynth;
import com.weltario.kalinba.lib.views.FallingNotesView;
import com.weltario.kalinba.lib.views.GuideLinesOverlay;
import com.weltario.kalinba.lib.views.JianpuNotationView;
import com.weltario.kalinba.lib.views.KeyGroup;
import com.weltario.kalinba.lib.views.KeyGroupHint;
import com.weltario.kalinba.lib.views.StaffNotationView;
import com.weltario.kalinba.utils.AppDisplaySettings;
import com.weltario.kalinba.utils.AudioRecordUtils;
import com.weltario.kalinba.utils.ThemeUiHelper;
import com.weltario.kalinba.view.dialog.DoubleTipsDialogView;
import com.weltario.kalinba.view.view.CustomerToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 练习弹奏页面
 * 支持四种引导模式：瀑布流、弹奏球、五线谱、简谱
 * 支持三种播放模式：练习模式、等待模式、观赏模式
 */
public class PracticePlayActivity extends BaseLandscapeActivity {

    private static final String TAG = "PracticePlayActivity";

    public static final String EXTRA_FILE_NAME = "fileName";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_SONG_NAME = "songName";
    public static final String EXTRA_MIDI_BYTES = "midiBytes"; // MIDI字节数组

    // 模式常量
    public static final int MODE_PRACTICE = 0;  // 练习模式
    public static final int MODE_WAIT = 1;      // 等待模式
    public static final int MODE_APPRECIATE = 2; // 观赏模式

    // 引导模式常量
    public static final int GUIDE_WATERFALL = 0;  // 瀑布流
    public static final int GUIDE_BALL = 1;       // 弹奏球
    public static final int GUIDE_STAFF = 2;      // 五线谱
    public static final int GUIDE_JIANPU = 3;     // 简谱

    public static void startActivity(Context context, String fileName, int mode) {
        Intent intent = new Intent(context, PracticePlayActivity.class);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        intent.putExtra(EXTRA_MODE, mode);
        context.startActivity(intent);
    }

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_status)
    public TextView tvStatus;
    @BindView(R.id.fallingNotesView)
    public FallingNotesView fallingNotesView;
    @BindView(R.id.staffNotationView)
    public StaffNotationView staffNotationView;
    @BindView(R.id.jianpuNotationView)
    public JianpuNotationView jianpuNotationView;
    @BindView(R.id.guideLinesOverlay)
    public GuideLinesOverlay guideLinesOverlay;
    @BindView(R.id.keyGroup)
    public KeyGroupHint keyGroup;
    @BindView(R.id.seekBarProgress)
    public android.widget.SeekBar seekBarProgress;
    @BindView(R.id.iv_transpose)
    public ImageView ivTranspose;
    @BindView(R.id.iv_play_mode)
    public ImageView ivPlayMode;
    @BindView(R.id.iv_play_pause)
    public ImageView ivPlayPause;
    @BindView(R.id.iv_record)
    public ImageView ivRecord;
    @BindView(R.id.iv_history)
    public ImageView ivHistory;
    @BindView(R.id.iv_speed)
    public ImageView ivSpeed;
    @BindView(R.id.iv_guide_mode)
    public ImageView ivGuideMode;
    @BindView(R.id.iv_keyboard)
    public ImageView ivKeyboard;

    private String fileName;
    private int mode = MODE_PRACTICE;
    private int guideMode = GUIDE_WATERFALL;
    private KalimbaSynth kalimbaSynth;
    private List<KeyItem> key21;
    private List<KeyItem> currentKeys; // 当前使用的键

    // MIDI文件相关
    private List<MidiParser.MidiNote> midiNotes = new ArrayList<>();
    private volatile boolean isPlaying = false;
    private volatile boolean isPaused = false;
    private float playSpeed = 1.0f;  // 播放速度

    // 播放时间管理
    private volatile long currentPlayTimeMs = 0;
    private volatile long totalDurationMs = 0;

    // 等待模式相关
    private final Set<String> expectedNotes = ConcurrentHashMap.newKeySet();  // 当前需要按下的音符
    private volatile boolean waitingForKey = false;
    private int lastProcessedIndex = 0;
    private final Set<String> triggeredNotes = ConcurrentHashMap.newKeySet();  // 使用音符名称+时间来唯一标识，防止重复触发

    // 播放线程
    private Thread playThread;
    private Vibrator vibrator;

    // 录制相关
    private boolean isRecord = false;
    private io.reactivex.disposables.Disposable recordingBlinkDisposable;
    private String songName;

    // 进度条相关
    private boolean isSeeking = false;

    // 键盘类型记录
    private int currentKeyboardType = 2;  // 默认为21键（key21）

    @Override
    public int getChildContentLayoutRes() {
        return 2131492921;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        try {
            ThemeUiHelper.ensureTransparentStatusBar(this, AppDisplaySettings.getPageBgColor(this));
            ThemeUiHelper.applyView(mRootView);
        } catch (Throwable e) {
        }

        // 允许内容延伸到刘海屏/状态栏区域
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
        }

        fileName = getIntent().getStringExtra(EXTRA_FILE_NAME);
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_PRACTICE);
        songName = getIntent().getStringExtra(EXTRA_SONG_NAME);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // 初始化琴键
        initKey21();
        initKey34();

        // 设置演奏模式
        keyGroup.setPlayMode(true);

        // 初始化21键键盘
        keyGroup.setKeyType(2, key21);

        // 设置触摸监听
        keyGroup.setOnKeyItemTouch(new KeyGroup.OnKeyItemTouch() {
            @Override
            public void onKeyItemTouch(KeyItem keyItem) {
                // 观赏模式下不响应点击按键
                if (mode == MODE_APPRECIATE) {
                    return;  // 不响应按键
                }
                handleKeyPress(keyItem);
            }
        });

        // 延迟获取键位位置，确保布局完成
        keyGroup.post(() -> {
            keyGroup.postDelayed(() -> setupGuideKeyPositions(), 100);
            keyGroup.postDelayed(() -> setupGuideKeyPositions(), 300);
        });

        seekBarProgress.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && totalDurationMs > 0) {
                    currentPlayTimeMs = (long) (progress / 100.0 * totalDurationMs);
                    lastProcessedIndex = findNoteIndexAtTime(currentPlayTimeMs);
                }
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
                isSeeking = true;
                if (isPlaying && !isPaused) {
                    pausePlayback();
                }
            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                isSeeking = false;
                fallingNotesView.setCurrentTime(currentPlayTimeMs);
                staffNotationView.setCurrentTime(currentPlayTimeMs);
                jianpuNotationView.setCurrentTime(currentPlayTimeMs);
                updateProgress();
            }
        });

        updateModeUI();
        updateStatusText();
    }


    @Override
    public void initData() {
        initSynth();
        loadMidiFile();
    }

    private void initSynth() {
        kalimbaSynth = new KalimbaSynth();
    }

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

    private List<KeyItem> getKey10() {
        List<KeyItem> keyItems = new ArrayList<>();
        keyItems.add(new KeyItem("", 2, 1));
        keyItems.add(new KeyItem("", 7, 0));
        keyItems.add(new KeyItem("", 5, 0));
        keyItems.add(new KeyItem("", 3, 0));
        keyItems.add(new KeyItem("", 1, 0));
        keyItems.add(new KeyItem("", 2, 0));
        keyItems.add(new KeyItem("", 4, 0));
        keyItems.add(new KeyItem("", 6, 0));
        keyItems.add(new KeyItem("", 1, 1));
        keyItems.add(new KeyItem("", 3, 1));
        return keyItems;
    }

    private List<KeyItem> getKey17() {
        List<KeyItem> keyItems = new ArrayList<>();
        keyItems.add(new KeyItem("", 2, 2));
        keyItems.add(new KeyItem("", 7, 1));
        keyItems.add(new KeyItem("", 5, 1));
        keyItems.add(new KeyItem("", 3, 1));
        keyItems.add(new KeyItem("", 1, 1));
        keyItems.add(new KeyItem("", 6, 0));
        keyItems.add(new KeyItem("", 4, 0));
        keyItems.add(new KeyItem("", 2, 0));
        keyItems.add(new KeyItem("", 1, 0));
        keyItems.add(new KeyItem("", 3, 0));
        keyItems.add(new KeyItem("", 5, 0));
        keyItems.add(new KeyItem("", 7, 0));
        keyItems.add(new KeyItem("", 2, 1));
        keyItems.add(new KeyItem("", 4, 1));
        keyItems.add(new KeyItem("", 6, 1));
        keyItems.add(new KeyItem("", 1, 2));
        keyItems.add(new KeyItem("", 3, 2));
        return keyItems;
    }

    private List<KeyItem> getKey34() {
        List<KeyItem> keyItems = new ArrayList<>();
        keyItems.add(new KeyItem("", 7, 3));
        keyItems.add(new KeyItem("", 6, 3));
        keyItems.add(new KeyItem("", 4, 2));
        keyItems.add(new KeyItem("", 3, 2));
        keyItems.add(new KeyItem("", 2, 2));
        keyItems.add(new KeyItem("", 1, 2));
        keyItems.add(new KeyItem("", 7, 2));
        keyItems.add(new KeyItem("", 6, 2));
        keyItems.add(new KeyItem("", 5, 2));
        keyItems.add(new KeyItem("", 4, 1));
        keyItems.add(new KeyItem("", 3, 1));
        keyItems.add(new KeyItem("", 2, 1));
        keyItems.add(new KeyItem("", 1, 1));
        keyItems.add(new KeyItem("", 7, 1));
        keyItems.add(new KeyItem("", 6, 1));
        keyItems.add(new KeyItem("", 5, 1));
        keyItems.add(new KeyItem("", 4, 0));
        keyItems.add(new KeyItem("", 3, 0));
        keyItems.add(new KeyItem("", 2, 0));
        keyItems.add(new KeyItem("", 1, 0));
        keyItems.add(new KeyItem("", 7, 0));
        keyItems.add(new KeyItem("", 6, 0));
        keyItems.add(new KeyItem("", 5, -1));
        keyItems.add(new KeyItem("", 4, -1));
        keyItems.add(new KeyItem("", 3, -1));
        keyItems.add(new KeyItem("", 2, -1));
        keyItems.add(new KeyItem("", 1, -1));
        keyItems.add(new KeyItem("", 7, -1));
        keyItems.add(new KeyItem("", 6, -1));
        keyItems.add(new KeyItem("", 5, -2));
        keyItems.add(new KeyItem("", 4, -2));
        keyItems.add(new KeyItem("", 3, -2));
        keyItems.add(new KeyItem("", 2, -2));
        keyItems.add(new KeyItem("", 1, -2));
        return keyItems;
    }

    private void loadMidiFile() {
        // 检查是否直接传递了MIDI字节数组（优先使用）
        byte[] midiBytes = getIntent().getByteArrayExtra(EXTRA_MIDI_BYTES);
        if (midiBytes != null && midiBytes.length > 0) {
            // 直接解析传递的MIDI数据
            new Thread(() -> {
                parseMidiBytes(midiBytes);
            }).start();
        } else if (fileName != null && !fileName.isEmpty()) {
            // 从assets加载
            new Thread(() -> {
                loadMidiFromAssets();
            }).start();
        } else {
            tvStatus.setText(getString(2131821274));
        }
    }

    /**
     * 解析传递的MIDI字节数组
     */
    private void parseMidiBytes(byte[] midiBytes) {
        try {
            midiNotes = MidiParser.parseMidi(new java.io.ByteArrayInputStream(midiBytes));

            if (midiNotes == null || midiNotes.isEmpty()) {
                runOnUiThread(() -> showEmptyMidiStatusAlt());
                return;
            }

            totalDurationMs = 0;
            for (MidiParser.MidiNote note : midiNotes) {
                long endTime = note.startTime + note.duration;
                if (endTime > totalDurationMs) {
                    totalDurationMs = endTime;
                }
            }

            runOnUiThread(() -> onMidiBytesLoaded());

        } catch (Exception e) {
            Log.e(TAG, "Failed to load MIDI from bytes", e);
            runOnUiThread(() -> showLoadFailedStatusMidi());
        }
    }

    private void showEmptyMidiStatusAlt() {
        tvStatus.setText(getString(2131821275));
    }

    private void showLoadFailedStatusMidi() {
        tvStatus.setText(getString(2131821266));
    }

    private void onMidiBytesLoaded() {
        // 设置MIDI音符到下落动画、五线谱和简谱
        fallingNotesView.setMidiNotes(midiNotes);
        fallingNotesView.setSpeed(playSpeed);
        fallingNotesView.setGuideMode(guideMode);
        staffNotationView.setMidiNotes(midiNotes);
        staffNotationView.setSpeed(playSpeed);
        jianpuNotationView.setMidiNotes(midiNotes);
        jianpuNotationView.setSpeed(playSpeed);

        // 更新面板是否隐藏
        applyGuideMode();

        // 更新状态
        tvStatus.setText(getString(2131821278, midiNotes.size()));

        Log.i(TAG, "Loaded " + midiNotes.size() + " notes from bytes, duration=" + totalDurationMs + "");
    }

    private void loadMidiFromAssets() {
        try {
            if (fileName.startsWith("")) {
                // 调用生成歌曲的方法
                loadGeneratedSong(fileName);
                return;
            }

            String assetPath = "practice/" + fileName;

            try (InputStream is = getAssets().open(assetPath)) {
                midiNotes = MidiParser.parseMidi(is);
            }

            if (midiNotes == null || midiNotes.isEmpty()) {
                runOnUiThread(() -> showEmptyMidiStatusFile());
                return;
            }

            totalDurationMs = 0;
            for (MidiParser.MidiNote note : midiNotes) {
                long endTime = note.startTime + note.duration;
                if (endTime > totalDurationMs) {
                    totalDurationMs = endTime;
                }
            }

            runOnUiThread(() -> onMidiFileLoaded());

        } catch (Exception e) {
            Log.e(TAG, "Failed to load MIDI file", e);
            runOnUiThread(() -> showLoadFailedStatusFile());
        }
    }

    private void showLoadFailedStatusFile() {
        tvStatus.setText(getString(2131821266));
    }

    private void showEmptyMidiStatusFile() {
        tvStatus.setText(getString(2131821275));
    }

    /**
     * 加载动态生成的歌曲
     */
    private void loadGeneratedSong(String generatedFileName) {
        try {
            // 生成歌曲数据
            List<SimpleMidiGenerator.NoteData> noteDataList =
                    SimpleMidiGenerator.generateSong(generatedFileName.replace("", ""));

            if (noteDataList == null || noteDataList.isEmpty()) {
                runOnUiThread(() -> showGeneratedEmptyStatus());
                return;
            }

            // 生成MIDI文件字节
            byte[] midiBytes = SimpleMidiGenerator.generateMidi(noteDataList, 120);

            // 解析MIDI字节
            midiNotes = MidiParser.parseMidi(new java.io.ByteArrayInputStream(midiBytes));

            if (midiNotes == null || midiNotes.isEmpty()) {
                runOnUiThread(() -> showEmptyMidiStatusGenerated());
                return;
            }

            // 计算总时长
            totalDurationMs = 0;
            for (MidiParser.MidiNote note : midiNotes) {
                long endTime = note.startTime + note.duration;
                if (endTime > totalDurationMs) {
                    totalDurationMs = endTime;
                }
            }

            runOnUiThread(() -> onGeneratedSongLoaded(generatedFileName));

        } catch (Exception e) {
            Log.e(TAG, "Failed to load generated song: " + generatedFileName, e);
            runOnUiThread(() -> showGeneratedSongError(e));
        }
    }

    private void showEmptyMidiStatusGenerated() {
        tvStatus.setText(getString(2131821275));
    }

    private void showGeneratedSongError(Exception e) {
        tvStatus.setText(getString(2131821266) + ": " + e.getMessage());
    }

    private void showGeneratedEmptyStatus() {
        tvStatus.setText(getString(2131821265));
    }

    private void onMidiFileLoaded() {
        // 设置MIDI音符到下落动画、五线谱和简谱
        fallingNotesView.setMidiNotes(midiNotes);
        fallingNotesView.setSpeed(playSpeed);
        fallingNotesView.setGuideMode(guideMode);
        staffNotationView.setMidiNotes(midiNotes);
        staffNotationView.setSpeed(playSpeed);
        jianpuNotationView.setMidiNotes(midiNotes);
        jianpuNotationView.setSpeed(playSpeed);

        // 更新面板是否隐藏
        applyGuideMode();

        // 更新状态
        tvStatus.setText(getString(2131821278, midiNotes.size()));

        Log.i(TAG, "Loaded " + midiNotes.size() + " notes, duration=" + totalDurationMs + "");
    }

    private void onGeneratedSongLoaded(String generatedFileName) {
        // 切换到34键键盘，再设置MIDI音符到下落动画、五线谱和简谱
        switchKeyboard(3);
        fallingNotesView.setMidiNotes(midiNotes);
        fallingNotesView.setSpeed(playSpeed);
        fallingNotesView.setGuideMode(guideMode);
        staffNotationView.setMidiNotes(midiNotes);
        staffNotationView.setSpeed(playSpeed);
        jianpuNotationView.setMidiNotes(midiNotes);
        jianpuNotationView.setSpeed(playSpeed);

        // 更新面板是否隐藏
        applyGuideMode();

        // 更新状态
        tvStatus.setText(getString(2131821278, midiNotes.size()));

        Log.i(TAG, "Loaded generated song: " + generatedFileName + " with " + midiNotes.size() + " notes");
    }

    @OnClick({R.id.iv_back, R.id.iv_play_pause, R.id.iv_record, R.id.iv_history, R.id.iv_transpose, R.id.iv_speed, R.id.iv_play_mode, R.id.iv_guide_mode, R.id.iv_keyboard})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_play_pause) {
            if (isPlaying) {
                if (isPaused) {
                    resumePlayback();
                } else {
                    pausePlayback();
                }
            } else {
                startPlayback();
            }
        } else if (id == R.id.iv_record) {
            // 观赏模式下不允许录制
            if (mode == MODE_APPRECIATE) {
                return;
            }
            if (!isRecord) {
                isRecord = true;
                startRecording();
            } else {
                isRecord = false;
                stopRecording();
            }
        } else if (id == R.id.iv_history) {
            RecordListActivity.startActivity(mContext);
        } else if (id == R.id.iv_transpose) {
            showTransposeDialog();
        } else if (id == R.id.iv_speed) {
            showSpeedDialog();
        } else if (id == R.id.iv_play_mode) {
            showPlayModeDialog();
        } else if (id == R.id.iv_guide_mode) {
            showGuideModeDialog();
        } else if (id == R.id.iv_keyboard) {
            showKeyboardDialog();
        }
    }

    private void showSpeedDialog() {
        // 创建自定义布局
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        // 获取当前主题色
        int bgColor = AppDisplaySettings.getPageBgColor(this);
        int themeColor = AppDisplaySettings.getThemeColor(this);
        layout.setBackgroundColor(bgColor);
        layout.setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(8));

        // 标题
        TextView tvTitle = new TextView(this);
        tvTitle.setText(getString(2131821281));
        tvTitle.setTextColor(themeColor);
        tvTitle.setTextSize(20);
        tvTitle.setGravity(android.view.Gravity.CENTER);
        tvTitle.setPadding(0, 0, 0, dpToPx(16));
        layout.addView(tvTitle);

        // 当前速度值显示
        TextView tvSpeedValue = new TextView(this);
        tvSpeedValue.setText(String.format("", playSpeed));
        tvSpeedValue.setTextColor(Color.WHITE);
        tvSpeedValue.setTextSize(24);
        tvSpeedValue.setGravity(android.view.Gravity.CENTER);
        tvSpeedValue.setPadding(0, 0, 0, dpToPx(8));
        layout.addView(tvSpeedValue);

        // SeekBar - 简洁样式
        android.widget.SeekBar seekBar = new android.widget.SeekBar(this);
        seekBar.setMax(100);
        seekBar.setProgress((int) (playSpeed * 100));

        // 使用简洁样式的自定义进度条和滑块
        seekBar.setProgressDrawable(getResources().getDrawable(2131230985));
        seekBar.setThumb(getResources().getDrawable(2131230986));
        seekBar.setPadding(dpToPx(8), dpToPx(4), dpToPx(8), dpToPx(4));

        seekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                tvSpeedValue.setText(String.format("", progress / 100f));
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                playSpeed = Math.max(seekBar.getProgress(), 1) / 100f;
                fallingNotesView.setSpeed(playSpeed);
                if (staffNotationView != null) {
                    staffNotationView.setSpeed(playSpeed);
                }
                if (jianpuNotationView != null) {
                    jianpuNotationView.setSpeed(playSpeed);
                }
            }
        });
        layout.addView(seekBar);

        // 使用系统默认样式的AlertDialog
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setView(layout);
        Dialog dialog = builder.create();

        // 设置对话框背景色
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(AppDisplaySettings.getPageBgColor(this)));
        }

        dialog.show();
    }

    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void showPlayModeDialog() {
        View view = LayoutInflater.from(this).inflate(2131493203, null);
        try {
            ThemeUiHelper.applyDialogView(view);
        } catch (Throwable e) {
        }
        ImageView ivPractice = view.findViewById(R.id.iv_play_practice);
        ImageView ivWait = view.findViewById(R.id.iv_play_wait);
        ImageView ivAppreciate = view.findViewById(R.id.iv_play_appreciate);
        android.widget.LinearLayout btnPractice = (android.widget.LinearLayout) view.findViewById(R.id.btn_play_practice);
        android.widget.LinearLayout btnWait = (android.widget.LinearLayout) view.findViewById(R.id.btn_play_wait);
        android.widget.LinearLayout btnAppreciate = (android.widget.LinearLayout) view.findViewById(R.id.btn_play_appreciate);

        ivPractice.setImageResource(mode == MODE_PRACTICE ? 2131231367 : 2131231368);
        ivWait.setImageResource(mode == MODE_WAIT ? 2131231367 : 2131231368);
        ivAppreciate.setImageResource(mode == MODE_APPRECIATE ? 2131231367 : 2131231368);

        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).setView(view).create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(AppDisplaySettings.getPageBgColor(this)));
        }

        btnPractice.setOnClickListener(v -> setModePractice(dialog, v));

        btnWait.setOnClickListener(v -> {
            if (isPlaying) stopPlayback();
            if (isRecord) { isRecord = false; stopRecording(); }
            mode = MODE_WAIT;
            keyGroup.clearAllKeyHighlights();
            updateModeUI();
            dialog.dismiss();
        });

        btnAppreciate.setOnClickListener(v -> setModeAppreciate(dialog, v));

        dialog.show();
    }

    // 引导模式：0=瀑布流, 1=弹奏球, 2=五线谱, 3=简谱
    private void showGuideModeDialog() {
        View view = LayoutInflater.from(this).inflate(2131493197, null);
        try {
            ThemeUiHelper.applyDialogView(view);
        } catch (Throwable e) {
        }
        ImageView ivBall = view.findViewById(2131296819);
        ImageView ivWaterfall = view.findViewById(2131296835);
        ImageView ivStaff = view.findViewById(2131296832);
        ImageView ivJianpu = view.findViewById(2131296820);
        android.widget.LinearLayout btnBall = (android.widget.LinearLayout) view.findViewById(2131297150);
        android.widget.LinearLayout btnWaterfall = (android.widget.LinearLayout) view.findViewById(2131297154);
        android.widget.LinearLayout btnStaff = (android.widget.LinearLayout) view.findViewById(2131297153);
        android.widget.LinearLayout btnJianpu = (android.widget.LinearLayout) view.findViewById(2131297151);

        ivBall.setImageResource(guideMode == GUIDE_BALL ? 2131231367 : 2131231368);
        ivWaterfall.setImageResource(guideMode == GUIDE_WATERFALL ? 2131231367 : 2131231368);
        ivStaff.setImageResource(guideMode == GUIDE_STAFF ? 2131231367 : 2131231368);
        ivJianpu.setImageResource(guideMode == GUIDE_JIANPU ? 2131231367 : 2131231368);

        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).setView(view).create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(AppDisplaySettings.getPageBgColor(this)));
        }

        btnBall.setOnClickListener(v -> {
            guideMode = GUIDE_BALL;
            applyGuideMode();
            dialog.dismiss();
        });
        btnWaterfall.setOnClickListener(v -> {
            guideMode = GUIDE_WATERFALL;
            applyGuideMode();
            dialog.dismiss();
        });
        btnStaff.setOnClickListener(v -> {
            guideMode = GUIDE_STAFF;
            applyGuideMode();
            dialog.dismiss();
        });
        btnJianpu.setOnClickListener(v -> setGuideModeJianpu(dialog, v));

        dialog.show();
    }

    private void showTransposeDialog() {
        View view = LayoutInflater.from(this).inflate(2131492973, null);
        try {
            ThemeUiHelper.applyDialogView(view);
        } catch (Throwable e) {
        }

        int[] btnIds = {R.id.btn_transpose_c, R.id.btn_transpose_g, R.id.btn_transpose_d,
                R.id.btn_transpose_a, R.id.btn_transpose_eb, R.id.btn_transpose_bb};
        int[] selectIds = {R.id.iv_select_c, R.id.iv_select_g, R.id.iv_select_d,
                R.id.iv_select_a, R.id.iv_select_eb, R.id.iv_select_bb};
        int currentKeyIndex = kalimbaSynth.getKeyIndex();
        for (int i = 0; i < selectIds.length; i++) {
            ((ImageView) view.findViewById(selectIds[i])).setImageResource(i == currentKeyIndex ? 2131231367 : 2131231368);
        }

        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).setView(view).create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(AppDisplaySettings.getPageBgColor(this)));
        }

        for (int i = 0; i < btnIds.length; i++) {
            final int idx = i;
            view.findViewById(btnIds[i]).setOnClickListener(v -> {
                kalimbaSynth.setKeyIndex(idx);
                dialog.dismiss();
            });
        }

        dialog.show();
        if (dialog.getWindow() != null) {
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.35);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void startPlayback() {
        if (midiNotes == null || midiNotes.isEmpty()) return;

        isPlaying = true;
        isPaused = false;
        waitingForKey = false;
        expectedNotes.clear();
        // 播放结束后再次播放时从头开始
        if (currentPlayTimeMs >= totalDurationMs) {
            currentPlayTimeMs = 0;
            triggeredNotes.clear();
        }

        ivPlayPause.setImageResource(2131231400);
        updateStatusText();

        // 使用线程来模拟时间流逝 (先结束上一次的线程)
        if (playThread != null) {
            playThread.interrupt();
        }
        playThread = new Thread(this::playbackLoop);
        playThread.setDaemon(true);
        playThread.start();
    }

    private void pausePlayback() {
        isPaused = true;
        ivPlayPause.setImageResource(2131231401);
        updateStatusText();
    }

    private void resumePlayback() {
        if (!isPlaying) {
            startPlayback();
            return;
        }

        isPaused = false;
        ivPlayPause.setImageResource(2131231400);
        updateStatusText();
    }

    private void stopPlayback() {
        isPlaying = false;
        isPaused = false;
        waitingForKey = false;
        expectedNotes.clear();
        triggeredNotes.clear();
        currentPlayTimeMs = 0;
        lastProcessedIndex = 0;

        ivPlayPause.setImageResource(2131231401);
        fallingNotesView.setCurrentTime(0);
        staffNotationView.setCurrentTime(0);
        jianpuNotationView.setCurrentTime(0);
        updateProgress();
        updateStatusText();
    }

    /**
     * 播放循环 - 在后台线程执行
     */
    private void playbackLoop() {
        long startTime = System.currentTimeMillis();
        long startPlayTime = currentPlayTimeMs;

        while (isPlaying && currentPlayTimeMs < totalDurationMs) {
            if (isPaused) {
                // 暂停状态，等待
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    break;
                }
                startTime = System.currentTimeMillis();
                startPlayTime = currentPlayTimeMs;
                continue;
            }

            // 等待模式下，如果正在等待按键，暂停播放
            if (waitingForKey) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    break;
                }
                startTime = System.currentTimeMillis();
                startPlayTime = currentPlayTimeMs;
                continue;
            }

            // 计算当前应该播放的时间
            long elapsed = System.currentTimeMillis() - startTime;
            currentPlayTimeMs = startPlayTime + (long) (elapsed * playSpeed);

            // 播放音符
            processEvents();

            // 更新进度
            runOnUiThread(this::updateProgressTick);

            // 避免占用过多 CPU
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                break;
            }
        }

        // 播放结束
        if (currentPlayTimeMs >= totalDurationMs) {
            runOnUiThread(this::onPlaybackFinished);
        }
    }

    /**
     * 处理当前时间的音符事件 - 在后台线程执行
     */
    private void processEvents() {
        if (midiNotes == null || midiNotes.isEmpty()) return;

        // 清理已经结束的音符键
        triggeredNotes.removeIf(key -> {
            String[] parts = key.split("@");
            if (parts.length == 2) {
                try {
                    long startTime = Long.parseLong(parts[1]);
                    for (MidiParser.MidiNote note : midiNotes) {
                        if (note.noteName.equals(parts[0]) && note.startTime == startTime) {
                            return currentPlayTimeMs > note.startTime + note.duration;
                        }
                    }
                } catch (NumberFormatException e) {}
            }
            return false;
        });

        for (int i = 0; i < midiNotes.size(); i++) {
            MidiParser.MidiNote note = midiNotes.get(i);

            if (note.startTime > currentPlayTimeMs || note.startTime + note.duration < currentPlayTimeMs) {
                continue;
            }

            String noteKey = note.noteName + "@" + note.startTime;

            if (mode == MODE_APPRECIATE) {
                if (!triggeredNotes.contains(noteKey)) {
                    triggeredNotes.add(noteKey);
                    String noteToPlay = note.noteName;
                    playSound(noteToPlay);
                    // 同步更新 UI
                    runOnUiThread(() -> onPlayedKeyHighlight(noteToPlay));
                }
            } else if (mode == MODE_WAIT) {
                if (!triggeredNotes.contains(noteKey)) {
                    triggeredNotes.add(noteKey);
                    if (!expectedNotes.contains(note.noteName)) {
                        expectedNotes.add(note.noteName);
                    }
                    waitingForKey = true;
                    // 同步更新 UI
                    String noteToHighlight = note.noteName;
                    int keyIndex = findKeyIndex(noteToHighlight);
                    runOnUiThread(() -> {
                        highlightKey(noteToHighlight);
                        if (keyIndex >= 0) {
                            keyGroup.setKeyHighlight(keyIndex);
                        }
                        updateStatusText();
                    });
                }
            }
        }
    }

    /**
     * 观赏模式下自动播放音符时，高亮并播放按键动画
     */
    private void onPlayedKeyHighlight(String keyName) {
        highlightKey(keyName);
        int keyIndex = findKeyIndex(keyName);
        if (keyIndex >= 0) {
            keyGroup.playKeyAnimation(keyIndex, 300);
        }
    }

    /**
     * 处理用户按键
     */
    private void handleKeyPress(KeyItem keyItem) {
        if (mode == MODE_APPRECIATE) return;

        vibrateIfNeeded();

        String keyName = keyItem.getTip().getName();
        playSound(keyName);

        if (midiNotes.isEmpty()) return;

        if (!isPlaying) {
            startPlayback();
            return;
        }

        if (mode == MODE_WAIT && waitingForKey) {
            if (expectedNotes.contains(keyName)) {
                expectedNotes.remove(keyName);
                int keyIndex = findKeyIndex(keyName);
                if (keyIndex >= 0) {
                    keyGroup.clearKeyHighlight(keyIndex);
                }
                if (expectedNotes.isEmpty()) {
                    waitingForKey = false;
                    isPaused = false;
                    clearKeyHighlights();
                    keyGroup.clearAllKeyHighlights();
                    updateStatusText();
                }
            }
        }
    }

    /**
     * 播放结束
     */
    private void onPlaybackFinished() {
        tvStatus.setText(getString(2131821264));
        isPlaying = false;
        ivPlayPause.setImageResource(2131231401);
    }

    /**
     * 切换键盘类型
     *
     * @param type 0=10键, 1=17键, 2=21键, 3=34键
     */
    private void switchKeyboard(int type) {
        List<KeyItem> keys = null;
        int keyType = 0;

        switch (type) {
            case 0:
                keys = getKey10();
                keyType = 0;
                break;
            case 1:
                keys = getKey17();
                keyType = 1;
                break;
            case 2:
                keys = key21;
                keyType = 2;
                break;
            case 3:
                keys = key34;
                keyType = 3;
                break;
            default:
                keys = key21;
                keyType = 2;
                break;
        }

        if (keys != null) {
            currentKeyboardType = type;
            currentKeys = keys;
            keyGroup.setKeyType(keyType, keys);
            // 延迟更新引导键位位置，等待键盘重新布局完成
            keyGroup.post(this::setupGuideKeyPositions);
        }
    }

    private void initKey34() { key34 = new ArrayList<>();
        key34.add(new KeyItem("", 7, 3));
        key34.add(new KeyItem("", 6, 3));
        key34.add(new KeyItem("", 4, 2));
        key34.add(new KeyItem("", 3, 2));
        key34.add(new KeyItem("", 2, 2));
        key34.add(new KeyItem("", 1, 2));
        key34.add(new KeyItem("", 7, 2));
        key34.add(new KeyItem("", 6, 2));
        key34.add(new KeyItem("", 5, 2));
        key34.add(new KeyItem("", 4, 1));
        key34.add(new KeyItem("", 3, 1));
        key34.add(new KeyItem("", 2, 1));
        key34.add(new KeyItem("", 1, 1));
        key34.add(new KeyItem("", 7, 1));
        key34.add(new KeyItem("", 6, 1));
        key34.add(new KeyItem("", 5, 1));
        key34.add(new KeyItem("", 4, 0));
        key34.add(new KeyItem("", 3, 0));
        key34.add(new KeyItem("", 2, 0));
        key34.add(new KeyItem("", 1, 0));
        key34.add(new KeyItem("", 7, 0));
        key34.add(new KeyItem("", 6, 0));
        key34.add(new KeyItem("", 5, -1));
        key34.add(new KeyItem("", 4, -1));
        key34.add(new KeyItem("", 3, -1));
        key34.add(new KeyItem("", 2, -1));
        key34.add(new KeyItem("", 1, -1));
        key34.add(new KeyItem("", 7, -1));
        key34.add(new KeyItem("", 6, -1));
        key34.add(new KeyItem("", 5, -2));
        key34.add(new KeyItem("", 4, -2));
        key34.add(new KeyItem("", 3, -2));
        key34.add(new KeyItem("", 2, -2));
        key34.add(new KeyItem("", 1, -2));
    }    private List<KeyItem> key34;


    private void updateStatusText() {
        if (waitingForKey) {
            tvStatus.setText(getString(2131821277));
        } else if (isPaused) {
            tvStatus.setText(getString(2131821276));
        } else if (isPlaying) {
            String name = fileName;
            if (name != null && name.endsWith(".mid")) {
                name = name.substring(0, name.length() - 4);
            }
            tvStatus.setText(name);
        } else {
            String name = fileName;
            if (name != null && name.endsWith(".mid")) {
                name = name.substring(0, name.length() - 4);
            }
            tvStatus.setText(name);
        }
    }

    private void updateProgressTick() {
        if (!isSeeking) {
            fallingNotesView.setCurrentTime(currentPlayTimeMs);
            staffNotationView.setCurrentTime(currentPlayTimeMs);
            jianpuNotationView.setCurrentTime(currentPlayTimeMs);
            updateProgress();
            updateStatusText();
        }
    }

    private void updateProgress() {
        if (totalDurationMs > 0 && !isSeeking) {
            int progress = (int) (100 * currentPlayTimeMs / totalDurationMs);
            seekBarProgress.setProgress(Math.min(100, Math.max(0, progress)));
        }
    }

    private void applyGuideMode() {
        boolean useNotation = (guideMode == GUIDE_STAFF || guideMode == GUIDE_JIANPU);
        if (fallingNotesView != null) {
            fallingNotesView.setGuideMode(useNotation ? GUIDE_WATERFALL : guideMode);
            fallingNotesView.setVisibility(useNotation ? android.view.View.GONE : android.view.View.VISIBLE);
        }
        if (staffNotationView != null) {
            staffNotationView.setVisibility(guideMode == GUIDE_STAFF ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        if (jianpuNotationView != null) {
            jianpuNotationView.setVisibility(guideMode == GUIDE_JIANPU ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        if (guideLinesOverlay != null) {
            guideLinesOverlay.setVisibility(useNotation ? android.view.View.GONE : android.view.View.VISIBLE);
        }
    }

    private int findNoteIndexAtTime(long timeMs) {
        if (midiNotes == null) return 0;
        for (int i = 0; i < midiNotes.size(); i++) {
            if (midiNotes.get(i).startTime >= timeMs) {
                return i;
            }
        }
        return midiNotes.size() - 1;
    }

    private void updateModeUI() {
        if (mode == MODE_APPRECIATE) {
            ivRecord.setAlpha(0.3f);
            ivRecord.setClickable(false);
        } else {
            ivRecord.setAlpha(1.0f);
            ivRecord.setClickable(true);
        }
        updatePlayModeIcon();
    }

    private void updatePlayModeIcon() {
        switch (mode) {
            case MODE_PRACTICE:
                ivPlayMode.setImageResource(2131231397);
                break;
            case MODE_WAIT:
                ivPlayMode.setImageResource(2131231398);
                break;
            case MODE_APPRECIATE:
                ivPlayMode.setImageResource(2131231396);
                break;
        }
    }

    private void playSound(String keyName) {
        if (kalimbaSynth != null) {
            kalimbaSynth.playNote(keyName);
        }
    }

    private void highlightKey(String keyName) {
        int idx = findKeyIndex(keyName);
        if (idx >= 0) {
            keyGroup.showKeyHintWithDuration(idx, 300);
        }
    }

    private void clearKeyHighlights() {
        keyGroup.clearCurrentKeyHint();
    }

    private int findKeyIndex(String keyName) {
        List<KeyItem> keys = (currentKeys != null) ? currentKeys : key21;
        if (keys == null) return -1;
        for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i).getTip().getName().equals(keyName)) {
                return i;
            }
        }
        return -1;
    }

    private void vibrateIfNeeded() {
        if (vibrator != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(30);
            }
        }
    }

    private void startRecording() {
        boolean shouldAsk = ContextCompat.checkSelfPermission(MApp.getInstance()
                .getApplicationContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
        if (shouldAsk) {
            DoubleTipsDialogView dialog = new DoubleTipsDialogView(mContext,
                    "录制功能将需要授权麦克风权限，用于录制弹奏，确定授权使用？", false);
            dialog.setOnClickSubmitListener(new DoubleTipsDialogView.SubmitListener() {
                @Override
                public void onClickSubmit() {
                    RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
                    rxPermissions.setLogging(true);
                    rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                            .subscribe(granted -> {
                                if (granted) {
                                    dialog.toDismiss();
                                    CustomerToast.showToast(mContext, getString(2131821280), true);
                                    AudioRecordUtils.getInstance(MApp.getInstance()
                                            .getApplicationContext()).startRecord();
                                    startRecordingBlink();
                                } else {
                                    isRecord = false;
                                    CustomerToast.showToast(mContext, getString(2131821421), false);
                                }
                            });
                }

                @Override
                public void onClickCancel() {
                    isRecord = false;
                }
            });
            // 按弹窗类型设置弹出方式
            PopupInfo popupInfo = new PopupInfo();
            if (dialog instanceof CenterPopupView) {
                popupInfo.popupType = PopupType.Center;
            } else {
                popupInfo.popupType = PopupType.Bottom;
            }
            dialog.popupInfo = popupInfo;
            dialog.show();
        } else {
            RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
            rxPermissions.setLogging(true);
            rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                    .subscribe(granted -> {
                        if (granted) {
                            CustomerToast.showToast(mContext, getString(2131821280), true);
                            AudioRecordUtils.getInstance(MApp.getInstance()
                                    .getApplicationContext()).startRecord();
                            startRecordingBlink();
                        } else {
                            isRecord = false;
                            CustomerToast.showToast(mContext, getString(2131821421), false);
                        }
                    });
        }
    }

    private void startRecordingBlink() {
        if (recordingBlinkDisposable != null && !recordingBlinkDisposable.isDisposed()) {
            recordingBlinkDisposable.dispose();
        }
        recordingBlinkDisposable = Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    ivRecord.setImageResource(aLong % 2 == 0 ?
                            2131231448 : 2131231404);
                });
    }

    private void stopRecording() {
        if (recordingBlinkDisposable != null && !recordingBlinkDisposable.isDisposed()) {
            recordingBlinkDisposable.dispose();
            recordingBlinkDisposable = null;
        }
        ivRecord.setImageResource(2131231447);
        CustomerToast.showToast(mContext, getString(2131821279), true);
        AudioRecordUtils.getInstance(MApp.getInstance().getApplicationContext()).stopRecord();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isPlaying = false;
        if (isRecord) { isRecord = false; stopRecording(); }
        if (recordingBlinkDisposable != null && !recordingBlinkDisposable.isDisposed()) {
            recordingBlinkDisposable.dispose();
        }
        // 释放音频合成器
        if (kalimbaSynth != null) {
            kalimbaSynth.release();
            kalimbaSynth = null;
        }
    }

    private void setModeAppreciate(Dialog dialog, View view) {
        if (isPlaying) stopPlayback();
        if (isRecord) { isRecord = false; stopRecording(); }
        mode = MODE_APPRECIATE;
        keyGroup.clearAllKeyHighlights();
        updateModeUI();
        dialog.dismiss();
    }

    private void setModePractice(Dialog dialog, View view) {
        if (isPlaying) stopPlayback();
        if (isRecord) { isRecord = false; stopRecording(); }
        mode = MODE_PRACTICE;
        keyGroup.clearAllKeyHighlights();
        updateModeUI();
        dialog.dismiss();
    }

    private void setGuideModeJianpu(Dialog dialog, View view) {
        guideMode = GUIDE_JIANPU;
        applyGuideMode();
        dialog.dismiss();
    }

    private void setupGuideKeyPositions() {
        HashMap<Integer, View> keyViewMap = keyGroup.getKeyViewHashMap();
        if (keyViewMap == null || keyViewMap.isEmpty()) return;

        int[] fallingLocation = new int[2];
        fallingNotesView.getLocationOnScreen(fallingLocation);
        List<KeyItem> keys = (currentKeys != null) ? currentKeys : key21;
        HashMap<String, float[]> keyPositions = new HashMap<>();

        for (int i = 0; i < keys.size(); i++) {
            View keyView = keyViewMap.get(i);
            if (keyView != null) {
                KeyItem keyItem = keys.get(i);
                String keyName = keyItem.getTip().getName();
                int[] keyLocation = new int[2];
                keyView.getLocationOnScreen(keyLocation);
                float x = keyLocation[0] + keyView.getWidth() / 2f - fallingLocation[0];
                float y = keyView.getWidth() * 0.85f;
                keyPositions.put(keyName, new float[]{x, y});
            }
        }

        fallingNotesView.setKeyPositions(keyPositions);
        guideLinesOverlay.setKeyPositions(keyPositions);
    }

    private void showKeyboardDialog() {
        View view = LayoutInflater.from(this).inflate(2131493199, null);
        try {
            ThemeUiHelper.applyDialogView(view);
        } catch (Throwable e) {
        }
        ImageView iv10 = view.findViewById(R.id.iv_keyboard_10);
        ImageView iv17 = view.findViewById(R.id.iv_keyboard_17);
        ImageView iv24 = view.findViewById(R.id.iv_keyboard_24);
        ImageView iv34 = view.findViewById(R.id.iv_keyboard_34);
        LinearLayout btn10 = view.findViewById(R.id.btn_keyboard_10);
        LinearLayout btn17 = view.findViewById(R.id.btn_keyboard_17);
        LinearLayout btn24 = view.findViewById(R.id.btn_keyboard_24);
        LinearLayout btn34 = view.findViewById(R.id.btn_keyboard_34);

        iv10.setImageResource(currentKeyboardType == 0 ? 2131231367 : 2131231368);
        iv17.setImageResource(currentKeyboardType == 1 ? 2131231367 : 2131231368);
        iv24.setImageResource(currentKeyboardType == 2 ? 2131231367 : 2131231368);
        iv34.setImageResource(currentKeyboardType == 3 ? 2131231367 : 2131231368);
        // Re-apply theme tint for checkbox icons
        try {
            ThemeUiHelper.tintCheckImage(iv10, currentKeyboardType == 0);
            ThemeUiHelper.tintCheckImage(iv17, currentKeyboardType == 1);
            ThemeUiHelper.tintCheckImage(iv24, currentKeyboardType == 2);
            ThemeUiHelper.tintCheckImage(iv34, currentKeyboardType == 3);
        } catch (Throwable e) {
        }

        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).setView(view).create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(AppDisplaySettings.getPageBgColor(this)));
        }

        btn10.setOnClickListener(v -> {
            currentKeyboardType = 0;
            switchKeyboard(0);
            dialog.dismiss();
        });
        btn17.setOnClickListener(v -> applyKeyboardType1(dialog, v));
        btn24.setOnClickListener(v -> {
            currentKeyboardType = 2;
            switchKeyboard(2);
            dialog.dismiss();
        });
        btn34.setOnClickListener(v -> {
            currentKeyboardType = 3;
            switchKeyboard(3);
            dialog.dismiss();
        });

        dialog.show();
    }

    private void applyKeyboardType1(Dialog dialog, View view) {
        currentKeyboardType = 1;
        switchKeyboard(1);
        dialog.dismiss();
    }

    private String formatTransposeValue(int value) {
        if (value > 0) return "+" + value;
        return String.valueOf(value);
    }

}
