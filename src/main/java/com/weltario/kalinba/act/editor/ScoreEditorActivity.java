/*
 * Edits the ordered note list of one kalimba Score, shows it as a rebuilt list of rows, plays it
 * through a KalimbaSynth, and saves or shares it. A Score arrives as an intent extra or is created
 * empty; its notes are copied into scoreNotes, and every later change goes to that list and is
 * followed by updateScoreDisplay, which tears down and rebuilds scoreContainer. Adding and editing
 * a note round-trip through AddNoteActivity under one request code, and onActivityResult merges
 * the returned extras back into scoreNotes and the score's tempo and time signature. Save and
 * share first copy the editor fields and scoreNotes into score, then pass it to ScoreManager or
 * ScoreShareHelper.
 */
package com.weltario.kalinba.act.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.weltario.kalinba.R;
import com.weltario.kalinba.bean.Score;
import com.weltario.kalinba.bean.ScoreNote;
import com.weltario.kalinba.lib.synth.KalimbaSynth;
import com.weltario.kalinba.utils.CommonBizUtils;
import com.weltario.kalinba.utils.FStatusBarUtil;
import com.weltario.kalinba.utils.ScoreManager;
import com.weltario.kalinba.utils.ScoreShareHelper;
import com.weltario.lib.act.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/** 乐谱编辑器界面 */
public class ScoreEditorActivity extends BaseActivity {
    /**
     * Key under which startActivity stores the Score and initData reads it back with
     * getSerializableExtra, so the two must stay identical.
     */
    private static final String EXTRA_SCORE = "score";
    /**
     * Shared by the add path (showNotePicker) and the edit path (editNote); onActivityResult tells
     * them apart by the isEdit and index extras in the result, not by the request code.
     */
    private static final int REQUEST_ADD_NOTE = 1001;

    /**
     * Host for all editor content; updateScoreDisplay and showNotePickerOld each call
     * removeAllViews on it before building, so only one of the two views is present at a time.
     */
    @BindView(R.id.score_container)
    public LinearLayout scoreContainer;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    /**
     * The Score being edited; its tempo and time signature are read directly by the list rows, but
     * its note list is only replaced when saveScore or showShareOptions calls setNotes.
     */
    private Score score;
    /**
     * Working list of notes; initData fills a new ArrayList with the score's existing elements, so
     * adding, removing or clearing here does not change the score's own list until setNotes, while
     * in-place edits in onActivityResult change the shared ScoreNote objects themselves.
     */
    private List<ScoreNote> scoreNotes;
    /**
     * Created at the end of initData and released and set to null in onDestroy; playNote and
     * playScore go through it.
     */
    private KalimbaSynth kalimbaSynth;

    // 输入框相关控件
    private EditText delayInput;
    /**
     * These inputs are only created by showNotePickerOld; until that runs they are null, which is
     * why applyEditorFieldsToScore checks them and leaves score untouched when they are absent.
     */
    private EditText velocityInput;
    /**
     * Read back by applyEditorFieldsToScore on save and share, even after the picker that holds
     * them has been removed from scoreContainer, because the fields keep the EditText objects.
     */
    private EditText tempoInput;
    private EditText timeSigNumeratorInput;
    private EditText timeSigDenominatorInput;
    // 记录上一个音符的发送时间
    private long lastNoteTime = 0;
    // 默认延迟（毫秒）
    private long defaultDelay = 500;
    // 默认力度（MIDI velocity，范围1-127）
    private int defaultVelocity = 80;

    /**
     * Thirty-five plain note names, seven naturals per octave from 2 to 6; index i here must match
     * index i in noteNames, since the picker stores and plays this value while showing the
     * noteNames label.
     */
    private String[] availableNotes = {
            // 2系 (低音)
            "C2", "D2", "E2", "F2", "G2", "A2", "B2",
            // 3系 (中低音)
            "C3", "D3", "E3", "F3", "G3", "A3", "B3",
            // 4系 (中音)
            "C4", "D4", "E4", "F4", "G4", "A4", "B4",
            // 5系 (中高音)
            "C5", "D5", "E5", "F5", "G5", "A5", "B5",
            // 6系 (高音)
            "C6", "D6", "E6", "F6", "G6", "A6", "B6"
    };
    /**
     * Button labels built by initNoteNames in the same order as availableNotes; cleared and
     * refilled on each call.
     */
    private List<String> noteNames = new ArrayList<>();

    /**
     * Launches the editor for an existing Score; when CommonBizUtils.showMemberTip returns true
     * nothing is launched. The score travels as a Serializable extra, so the editor works on its
     * own deserialized copy rather than the caller's object.
     */
    public static void startActivity(Context context, Score score) {
        if (CommonBizUtils.showMemberTip(context)) {
            return;
        }
        Intent intent = new Intent(context, ScoreEditorActivity.class);
        intent.putExtra(EXTRA_SCORE, score);
        context.startActivity(intent);
    }

    /**
     * Launches the editor with no extra; initData then creates a fresh Score, so the title and
     * saveScore treat it as new unless that Score already has a non-empty id.
     */
    public static void startActivity(Context context) {
        if (CommonBizUtils.showMemberTip(context)) {
            return;
        }
        context.startActivity(new Intent(context, ScoreEditorActivity.class));
    }

    @Override
    public int getChildContentLayoutRes() {
        return R.layout.atc_score_editor;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Only status-bar setup happens here; all content, including the first list render, is
        // built in initData.
        FStatusBarUtil.setTransparentForImageView(this, null);
    }

    @Override
    public void initData() {
        // The cast relies on startActivity having stored a Score under EXTRA_SCORE; with the
        // no-argument launcher the extra is absent and the null branch below supplies a new Score.
        score = (Score) getIntent().getSerializableExtra(EXTRA_SCORE);
        if (score == null) {
            score = new Score();
        }
        // 根据是否有ID设置标题
        if (score != null && score.getId() != null && !score.getId().isEmpty()) {
            tvTitle.setText(getString(R.string.edit_score));
        } else {
            tvTitle.setText(getString(R.string.score_editor_title));
        }
        // 初始化音符列表
        scoreNotes = new ArrayList<>();
        // 如果score中已有音符，直接复制过来
        List<ScoreNote> existingNotes = score.getNotes();
        if (existingNotes != null) {
            scoreNotes.addAll(existingNotes);
            Log.d("ScoreEditor", "initData: loaded " + existingNotes.size() + " notes from score");
        } else {
            Log.d("ScoreEditor", "initData: existingNotes is null");
        }
        Log.d("ScoreEditor", "initData: scoreNotes size = " + scoreNotes.size());
        Log.d("ScoreEditor", "initData: score id = " + (score.getId() != null ? score.getId() : "null"));
        // 设置默认速度和节拍（如果score中没有设置）
        if (score.getTempo() <= 0) {
            score.setTempo(120);
        }
        if (score.getTimeSignatureNumerator() <= 0) {
            score.setTimeSignatureNumerator(4);
        }
        if (score.getTimeSignatureDenominator() <= 0) {
            score.setTimeSignatureDenominator(4);
        }
        // Must run before any picker is built, because the picker looks up noteNames.get(i) for
        // every index of availableNotes.
        initNoteNames();
        // 显示音符列表
        updateScoreDisplay();
        initSoundPool();
    }

    /**
     * Creates the KalimbaSynth used by playNote and playScore.
     */
    private void initSoundPool() {
        kalimbaSynth = new KalimbaSynth();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (kalimbaSynth != null) {
            kalimbaSynth.release();
            kalimbaSynth = null;
        }
    }

    /**
     * Rebuilds the 35 labels in availableNotes order. Labels from G3 through E6 append a digit 1
     * to 7 in parentheses, so C4 reads "C4 (1)" and G3 reads "G3 (5)"; the rest are the bare name.
     */
    private void initNoteNames() {
        noteNames.clear();
        // 2系 (低音)
        noteNames.add("C2");
        noteNames.add("D2");
        noteNames.add("E2");
        noteNames.add("F2");
        noteNames.add("G2");
        noteNames.add("A2");
        noteNames.add("B2");
        // 3系 (中低音)
        noteNames.add("C3");
        noteNames.add("D3");
        noteNames.add("E3");
        noteNames.add("F3");
        noteNames.add("G3 (5)");
        noteNames.add("A3 (6)");
        noteNames.add("B3 (7)");
        // 4系 (中音) - 包含简谱数字
        noteNames.add("C4 (1)");
        noteNames.add("D4 (2)");
        noteNames.add("E4 (3)");
        noteNames.add("F4 (4)");
        noteNames.add("G4 (5)");
        noteNames.add("A4 (6)");
        noteNames.add("B4 (7)");
        // 5系 (中高音) - 包含简谱数字
        noteNames.add("C5 (1)");
        noteNames.add("D5 (2)");
        noteNames.add("E5 (3)");
        noteNames.add("F5 (4)");
        noteNames.add("G5 (5)");
        noteNames.add("A5 (6)");
        noteNames.add("B5 (7)");
        // 6系 (高音)
        noteNames.add("C6 (1)");
        noteNames.add("D6 (2)");
        noteNames.add("E6 (3)");
        noteNames.add("F6");
        noteNames.add("G6");
        noteNames.add("A6");
        noteNames.add("B6");
    }

    /**
     * Plays the notes in order on a new background thread, sleeping each note's own delay after it
     * is played. With delays 500, 300 and 800 ms, the notes start at 0, 500 and 800 ms; the last
     * note's delay is never waited on, and each press starts a separate thread. The thread plays a
     * copy of the list taken at the press and stops once the screen is destroyed.
     */
    private void playScore() {
        List<ScoreNote> scoreNotes = new ArrayList<>(this.scoreNotes);
        new Thread(() -> {
            for (int i = 0; i < scoreNotes.size() && !isDestroyed(); i++) {
                ScoreNote note = scoreNotes.get(i);
                playNote(note.getNote());
                // Skipping the sleep after the final note lets the thread end as soon as the last
                // note is triggered.
                if (i < scoreNotes.size() - 1) {
                    try {
                        Thread.sleep(note.getDelay());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * ButterKnife routes the six bound buttons here, and each case hands off to one helper.
     */
    @OnClick({
            R.id.btn_back,
            R.id.btn_save,
            R.id.btn_share_score,
            R.id.btn_add_note,
            R.id.btn_play_score,
            R.id.btn_clear_score
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_save:
                saveScore();
                break;

            case R.id.btn_share_score:
                showShareOptions();
                break;

            case R.id.btn_add_note:
                showNotePicker();
                break;

            case R.id.btn_play_score:
                playScore();
                break;

            case R.id.btn_clear_score:
                showClearConfirmDialog();
                break;
        }
    }

    /**
     * 打开添加音符页面
     */
    private void showNotePicker() {
        // Opens AddNoteActivity in add mode with no index; on return, onActivityResult appends a
        // note unless the result carries isEdit true together with an index inside scoreNotes.
        Intent intent = new Intent(mContext, AddNoteActivity.class);
        intent.putExtra("isEdit", false);
        startActivityForResult(intent, REQUEST_ADD_NOTE);
    }

    /**
     * 旧版音符选择面板，直接在 scoreContainer 中构建
     */
    private void showNotePickerOld() {
        // Builds an in-place note picker inside scoreContainer, replacing the list view. Each note
        // tap ends with updateScoreDisplay, which removes this picker again, so one opening adds
        // one note, while the EditText fields stay referenced for applyEditorFieldsToScore.
        scoreContainer.removeAllViews();
        // 创建外层容器
        LinearLayout mainContainer = new LinearLayout(mContext);
        mainContainer.setOrientation(LinearLayout.VERTICAL);
        mainContainer.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mainContainer.setPadding(0, 32, 0, 0);

        // 标题区域
        LinearLayout headerLayout = new LinearLayout(mContext);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        headerLayout.setPadding(24, 0, 24, 32);

        TextView pickerTitle = new TextView(mContext);
        pickerTitle.setText(getString(R.string.add_note));
        pickerTitle.setTextColor(getResources().getColor(R.color.color_f));
        pickerTitle.setTextSize(28);
        pickerTitle.setTypeface(null, android.graphics.Typeface.BOLD);
        pickerTitle.setGravity(Gravity.CENTER);
        headerLayout.addView(pickerTitle);

        TextView pickerHint = new TextView(mContext);
        pickerHint.setText(getString(R.string.touch_keyboard_to_add_note));
        pickerHint.setTextColor(getResources().getColor(R.color.color_C));
        pickerHint.setTextSize(15);
        pickerHint.setPadding(0, 16, 0, 0);
        pickerHint.setGravity(Gravity.CENTER);
        headerLayout.addView(pickerHint);

        mainContainer.addView(headerLayout);

        // 延迟设置区域
        LinearLayout delayContainer = new LinearLayout(mContext);
        delayContainer.setOrientation(LinearLayout.VERTICAL);
        delayContainer.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        delayContainer.setPadding(20, 0, 20, 24);

        // 延迟设置卡片容器
        LinearLayout delayCard = new LinearLayout(mContext);
        delayCard.setOrientation(LinearLayout.VERTICAL);
        delayCard.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        delayCard.setBackgroundResource(R.drawable.bg_score_shape);
        delayCard.setPadding(24, 24, 24, 24);

        LinearLayout delayRow = new LinearLayout(mContext);
        delayRow.setOrientation(LinearLayout.HORIZONTAL);
        delayRow.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        delayRow.setGravity(Gravity.CENTER_VERTICAL);
        delayRow.setPadding(0, 0, 0, 24);

        // 左侧：标签和图标
        LinearLayout delayLabelContainer = new LinearLayout(mContext);
        delayLabelContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Zero width with weight 1 gives the label block all space the input block does not need,
        // keeping the input at its wrapped size on the right.
        delayLabelContainer.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1.0f));
        delayLabelContainer.setGravity(Gravity.CENTER_VERTICAL);

        TextView delayIcon = new TextView(mContext);
        delayIcon.setText("⏱️");
        delayIcon.setTextSize(28);
        delayLabelContainer.addView(delayIcon);

        LinearLayout delayLabelLayout = new LinearLayout(mContext);
        delayLabelLayout.setOrientation(LinearLayout.VERTICAL);
        delayLabelLayout.setPadding(16, 0, 0, 0);
        delayLabelContainer.addView(delayLabelLayout);

        TextView delayLabel = new TextView(mContext);
        delayLabel.setText(getString(R.string.delay_setting));
        delayLabel.setTextColor(getResources().getColor(R.color.color_f));
        delayLabel.setTextSize(17);
        delayLabel.setTypeface(null, android.graphics.Typeface.BOLD);
        delayLabelLayout.addView(delayLabel);

        TextView delayHint = new TextView(mContext);
        delayHint.setText(getString(R.string.delay_hint));
        delayHint.setTextColor(getResources().getColor(R.color.color_C));
        delayHint.setTextSize(13);
        delayLabelLayout.addView(delayHint);

        delayRow.addView(delayLabelContainer);

        // 右侧：输入框
        LinearLayout delayInputContainer = new LinearLayout(mContext);
        delayInputContainer.setOrientation(LinearLayout.HORIZONTAL);
        delayInputContainer.setGravity(Gravity.CENTER_VERTICAL);
        delayRow.addView(delayInputContainer);

        delayInput = new EditText(mContext);
        // Starts from the last accepted delay, so reopening the picker keeps the previous choice.
        delayInput.setText(String.valueOf(defaultDelay));
        // Limits the keyboard to digits, but the field can still be empty, which is why the tap
        // handler parses it inside a try block.
        delayInput.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        delayInput.setTextColor(getResources().getColor(R.color.color_f));
        delayInput.setBackgroundResource(R.drawable.score_input_shape);
        delayInput.setPadding(20, 16, 20, 16);
        delayInput.setTextSize(18);
        delayInput.setGravity(Gravity.CENTER);
        delayInput.setMinWidth(120);
        delayInput.setMaxWidth(140);
        delayInput.setCursorVisible(true);
        delayInputContainer.addView(delayInput);

        TextView delayUnit = new TextView(mContext);
        delayUnit.setText(" ms");
        delayUnit.setTextColor(getResources().getColor(R.color.color_C));
        delayUnit.setTextSize(14);
        delayUnit.setPadding(8, 0, 0, 0);
        delayInputContainer.addView(delayUnit);

        delayCard.addView(delayRow);

        // 分隔线
        View divider = new View(mContext);
        divider.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                1));
        divider.setBackgroundColor(getResources().getColor(R.color.color_C));
        divider.setAlpha(0.15f);
        delayCard.addView(divider);

        // 力度设置
        LinearLayout velocityRow = new LinearLayout(mContext);
        velocityRow.setOrientation(LinearLayout.HORIZONTAL);
        velocityRow.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        velocityRow.setGravity(Gravity.CENTER_VERTICAL);
        velocityRow.setPadding(0, 24, 0, 0);

        // 左侧：标签和图标
        LinearLayout velocityLabelContainer = new LinearLayout(mContext);
        velocityLabelContainer.setOrientation(LinearLayout.HORIZONTAL);
        velocityLabelContainer.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1.0f));
        velocityLabelContainer.setGravity(Gravity.CENTER_VERTICAL);

        TextView velocityIcon = new TextView(mContext);
        velocityIcon.setText("🎚️");
        velocityIcon.setTextSize(28);
        velocityLabelContainer.addView(velocityIcon);

        LinearLayout velocityLabelLayout = new LinearLayout(mContext);
        velocityLabelLayout.setOrientation(LinearLayout.VERTICAL);
        velocityLabelLayout.setPadding(16, 0, 0, 0);
        velocityLabelContainer.addView(velocityLabelLayout);

        TextView velocityLabel = new TextView(mContext);
        velocityLabel.setText(getString(R.string.note_velocity));
        velocityLabel.setTextColor(getResources().getColor(R.color.color_f));
        velocityLabel.setTextSize(17);
        velocityLabel.setTypeface(null, android.graphics.Typeface.BOLD);
        velocityLabelLayout.addView(velocityLabel);

        TextView velocityHint = new TextView(mContext);
        velocityHint.setText(getString(R.string.velocity_hint));
        velocityHint.setTextColor(getResources().getColor(R.color.color_C));
        velocityHint.setTextSize(13);
        velocityLabelLayout.addView(velocityHint);

        velocityRow.addView(velocityLabelContainer);

        // 右侧：输入框
        LinearLayout velocityInputContainer = new LinearLayout(mContext);
        velocityInputContainer.setOrientation(LinearLayout.HORIZONTAL);
        velocityInputContainer.setGravity(Gravity.CENTER_VERTICAL);
        velocityRow.addView(velocityInputContainer);

        velocityInput = new EditText(mContext);
        // Starts from the last accepted velocity, in the same way as the delay field.
        velocityInput.setText(String.valueOf(defaultVelocity));
        velocityInput.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        velocityInput.setTextColor(getResources().getColor(R.color.color_f));
        velocityInput.setBackgroundResource(R.drawable.score_input_shape);
        velocityInput.setPadding(20, 16, 20, 16);
        velocityInput.setTextSize(18);
        velocityInput.setGravity(Gravity.CENTER);
        velocityInput.setMinWidth(120);
        velocityInput.setMaxWidth(140);
        velocityInputContainer.addView(velocityInput);

        TextView velocityUnit = new TextView(mContext);
        velocityUnit.setText(" (1-127)");
        velocityUnit.setTextColor(getResources().getColor(R.color.color_C));
        velocityUnit.setTextSize(13);
        velocityInputContainer.addView(velocityUnit);

        delayCard.addView(velocityRow);

        delayContainer.addView(delayCard);
        mainContainer.addView(delayContainer);

        // 速度和节拍设置区域
        LinearLayout tempoContainer = new LinearLayout(mContext);
        tempoContainer.setOrientation(LinearLayout.VERTICAL);
        tempoContainer.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tempoContainer.setPadding(20, 0, 20, 24);

        LinearLayout tempoCard = new LinearLayout(mContext);
        tempoCard.setOrientation(LinearLayout.VERTICAL);
        tempoCard.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tempoCard.setPadding(24, 24, 24, 24);
        tempoCard.setBackgroundResource(R.drawable.bg_score_shape);

        // 标题
        TextView tempoTitle = new TextView(mContext);
        tempoTitle.setText(getString(R.string.tempo_and_time_sig));
        tempoTitle.setTextColor(getResources().getColor(R.color.color_f));
        tempoTitle.setTextSize(18);
        tempoTitle.setTypeface(null, android.graphics.Typeface.BOLD);
        tempoTitle.setPadding(0, 0, 0, 20);
        tempoCard.addView(tempoTitle);

        // 创建双列布局
        LinearLayout tempoRow = new LinearLayout(mContext);
        tempoRow.setOrientation(LinearLayout.HORIZONTAL);
        tempoRow.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Two weight-1 columns share the width left after the fixed 1-pixel divider, so tempo and
        // time signature get equal halves.
        tempoRow.setWeightSum(2);

        // 左侧列 - 标签和输入框（速度）
        LinearLayout tempoColumn = new LinearLayout(mContext);
        tempoColumn.setOrientation(LinearLayout.VERTICAL);
        tempoColumn.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1.0f));
        tempoColumn.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView tempoLabel = new TextView(mContext);
        tempoLabel.setText(getString(R.string.tempo_label));
        tempoLabel.setTextColor(getResources().getColor(R.color.color_f));
        tempoLabel.setTextSize(15);
        tempoLabel.setPadding(0, 0, 0, 12);
        tempoColumn.addView(tempoLabel);

        LinearLayout tempoInputContainer = new LinearLayout(mContext);
        tempoInputContainer.setOrientation(LinearLayout.HORIZONTAL);
        tempoInputContainer.setGravity(Gravity.CENTER);
        tempoColumn.addView(tempoInputContainer);

        tempoInput = new EditText(mContext);
        // Prefilled from score, which initData already forced to a positive tempo.
        tempoInput.setText(String.valueOf(score.getTempo()));
        tempoInput.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        tempoInput.setTextColor(getResources().getColor(R.color.color_f));
        tempoInput.setBackgroundResource(R.drawable.score_input_shape);
        tempoInput.setPadding(18, 14, 18, 14);
        tempoInput.setTextSize(17);
        tempoInput.setGravity(Gravity.CENTER);
        tempoInput.setMinWidth(100);
        tempoInput.setMaxWidth(120);
        tempoInputContainer.addView(tempoInput);

        tempoRow.addView(tempoColumn);

        // 分隔线
        View tempoDivider = new View(mContext);
        tempoDivider.setLayoutParams(new LinearLayout.LayoutParams(1, 60));
        tempoDivider.setBackgroundColor(getResources().getColor(R.color.color_C));
        tempoDivider.setAlpha(0.2f);
        tempoRow.addView(tempoDivider);

        // 右侧列 - 节拍（拍号）
        LinearLayout timeSigColumn = new LinearLayout(mContext);
        timeSigColumn.setOrientation(LinearLayout.VERTICAL);
        timeSigColumn.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1.0f));
        timeSigColumn.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView timeSigLabel = new TextView(mContext);
        timeSigLabel.setText(getString(R.string.time_signature_label));
        timeSigLabel.setTextColor(getResources().getColor(R.color.color_f));
        timeSigLabel.setTextSize(15);
        timeSigLabel.setPadding(0, 0, 0, 12);
        timeSigColumn.addView(timeSigLabel);

        // 节拍显示为 "X / Y" 格式
        LinearLayout timeSigRow = new LinearLayout(mContext);
        timeSigRow.setOrientation(LinearLayout.HORIZONTAL);
        timeSigRow.setGravity(Gravity.CENTER);
        timeSigColumn.addView(timeSigRow);

        timeSigNumeratorInput = new EditText(mContext);
        // Numerator and denominator are separate fields; applyEditorFieldsToScore accepts them
        // only as a pair.
        timeSigNumeratorInput.setText(String.valueOf(score.getTimeSignatureNumerator()));
        timeSigNumeratorInput.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        timeSigNumeratorInput.setTextColor(getResources().getColor(R.color.color_f));
        timeSigNumeratorInput.setBackgroundResource(R.drawable.score_input_shape);
        timeSigNumeratorInput.setPadding(16, 12, 16, 12);
        timeSigNumeratorInput.setTextSize(16);
        timeSigNumeratorInput.setGravity(Gravity.CENTER);
        timeSigNumeratorInput.setMinWidth(70);
        timeSigNumeratorInput.setMaxWidth(80);
        timeSigRow.addView(timeSigNumeratorInput);

        TextView slash = new TextView(mContext);
        slash.setText("/");
        slash.setTextColor(getResources().getColor(R.color.color_f));
        slash.setTextSize(20);
        slash.setPadding(10, 0, 10, 0);
        timeSigRow.addView(slash);

        timeSigDenominatorInput = new EditText(mContext);
        timeSigDenominatorInput.setText(String.valueOf(score.getTimeSignatureDenominator()));
        timeSigDenominatorInput.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        timeSigDenominatorInput.setTextColor(getResources().getColor(R.color.color_f));
        timeSigDenominatorInput.setBackgroundResource(R.drawable.score_input_shape);
        timeSigDenominatorInput.setPadding(16, 12, 16, 12);
        timeSigDenominatorInput.setTextSize(16);
        timeSigDenominatorInput.setGravity(Gravity.CENTER);
        timeSigDenominatorInput.setMinWidth(70);
        timeSigDenominatorInput.setMaxWidth(80);
        timeSigRow.addView(timeSigDenominatorInput);

        tempoRow.addView(timeSigColumn);

        tempoCard.addView(tempoRow);

        tempoContainer.addView(tempoCard);
        mainContainer.addView(tempoContainer);

        // 音符选择区域
        LinearLayout notesSection = new LinearLayout(mContext);
        notesSection.setOrientation(LinearLayout.VERTICAL);
        notesSection.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // 标题
        TextView notesTitle = new TextView(mContext);
        notesTitle.setText(getString(R.string.select_notes_title));
        notesTitle.setTextColor(getResources().getColor(R.color.color_f));
        notesTitle.setTextSize(18);
        notesTitle.setTypeface(null, android.graphics.Typeface.BOLD);
        notesTitle.setPadding(24, 0, 24, 8);
        notesSection.addView(notesTitle);

        TextView notesHint = new TextView(mContext);
        notesHint.setText(getString(R.string.select_notes_hint));
        notesHint.setTextColor(getResources().getColor(R.color.color_C));
        notesHint.setTextSize(14);
        notesHint.setPadding(24, 0, 24, 16);
        notesSection.addView(notesHint);

        // 音符网格（每行7个）
        int notesPerRow = 7;
        // With 35 notes and 7 per row this gives ceil(35 / 7) = 5 rows; a length that is not a
        // multiple of 7 would leave a shorter last row.
        int rows = (int) Math.ceil((double) availableNotes.length / notesPerRow);

        for (int row = 0; row < rows; row++) {
            LinearLayout noteRow = new LinearLayout(mContext);
            noteRow.setOrientation(LinearLayout.HORIZONTAL);
            noteRow.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            noteRow.setPadding(20, 0, 20, 0);

            int startIndex = row * notesPerRow;
            // Clamps the last row's end to the array length so a partial row does not read past
            // it.
            int endIndex = Math.min(startIndex + notesPerRow, availableNotes.length);
            for (int i = startIndex; i < endIndex; i++) {
                String note = availableNotes[i];
                // Depends on noteNames having at least as many entries as availableNotes, in the
                // same order; a shorter list would throw IndexOutOfBoundsException here.
                String noteName = noteNames.get(i);
                Button noteButton = new Button(mContext);
                noteButton.setText(noteName);
                // The tag keeps the plain name, for example "G4", while the label shows "G4 (5)";
                // the click handler reads the tag, so stored and played notes never carry the
                // digit suffix.
                noteButton.setTag(note);
                noteButton.setBackgroundResource(R.drawable.btn_score_shape);
                noteButton.setTextColor(getResources().getColor(R.color.color_f));
                noteButton.setTextSize(14);
                noteButton.setPadding(16, 22, 16, 22);
                noteButton.setMinWidth(0);
                noteButton.setMinHeight(80);
                noteButton.setGravity(Gravity.CENTER);
                noteButton.setAllCaps(false);
                // 添加阴影效果
                noteButton.setElevation(4f);
                // Zero width with weight 1 makes the seven buttons in a row equal in width.
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                buttonParams.setMargins(8, 8, 8, 8);
                noteButton.setLayoutParams(buttonParams);
                noteButton.setOnClickListener(v -> {
                    // 获取用户输入的延迟时间
                    long currentDelay = defaultDelay;
                    try {
                        currentDelay = Long.parseLong(delayInput.getText().toString());
                        if (currentDelay < 100) currentDelay = 100; // 最小100ms
                        if (currentDelay > 5000) currentDelay = 5000; // 最大5000ms
                        defaultDelay = currentDelay;
                    } catch (Exception e) {
                        currentDelay = defaultDelay; // 使用默认值
                    }
                    // 获取用户输入的力度
                    int currentVelocity = defaultVelocity;
                    // The null check lets this handler run even if the velocity field was never
                    // created; the value is then the current defaultVelocity.
                    if (velocityInput != null) {
                        try {
                            // Clamps to the MIDI velocity range: "0" becomes 1 and "200" becomes
                            // 127.
                            currentVelocity = Integer.parseInt(velocityInput.getText().toString());
                            if (currentVelocity < 1) currentVelocity = 1; // 最小1
                            if (currentVelocity > 127) currentVelocity = 127; // 最大127
                            defaultVelocity = currentVelocity;
                        } catch (Exception e) {
                            currentVelocity = defaultVelocity; // 使用默认值
                        }
                    }
                    String selectedNote = (String) v.getTag();
                    ScoreNote scoreNote = new ScoreNote(selectedNote, currentDelay);
                    scoreNote.setVelocity(currentVelocity);
                    // 计算durationTicks（基于delay）
                    int ticks = (int)(currentDelay * 0.48); // 简化计算
                    scoreNote.setDurationTicks(ticks);
                    // The note is appended, sounded at once as feedback, and the list is rebuilt,
                    // which also replaces this picker.
                    scoreNotes.add(scoreNote);
                    playNote(selectedNote);
                    updateScoreDisplay();
                });
                noteRow.addView(noteButton);
            }
            notesSection.addView(noteRow);
        }

        // 底部留白
        View footerSpace = new View(mContext);
        footerSpace.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                60));
        notesSection.addView(footerSpace);

        mainContainer.addView(notesSection);

        // 将主容器添加到scoreContainer
        scoreContainer.addView(mainContainer);
    }

    /**
     * Passes the plain note name, such as "C4", straight to the synth, while the synth is not yet released.
     */
    private void playNote(String note) {
        KalimbaSynth synth = kalimbaSynth;
        if (synth != null) {
            synth.playNote(note);
        }
    }

    /**
     * AddNoteActivity回调结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_ADD_NOTE && resultCode == Activity.RESULT_OK && data != null) {
            // 获取音符数据
            String note = data.getStringExtra("note");
            int delay = data.getIntExtra("delay", 500);
            int velocity = data.getIntExtra("velocity", 80);
            int tempo = data.getIntExtra("tempo", 120);
            String timeSigNumerator = data.getStringExtra("timeSigNumerator");
            String timeSigDenominator = data.getStringExtra("timeSigDenominator");
            boolean isEdit = data.getBooleanExtra("isEdit", false);
            int index = data.getIntExtra("index", -1);

            // Edits in place only when isEdit is set and the index lies within the current list;
            // any other result, including an edit whose index is no longer in range, is appended
            // as a new note.
            if (isEdit && index >= 0 && index < scoreNotes.size()) {
                // 编辑音符
                ScoreNote scoreNote = scoreNotes.get(index);
                // The edit path changes note, delay and velocity, and durationTicks follows the
                // delay by the same rule as a new note; the edited note is not played.
                scoreNote.setNote(note);
                scoreNote.setDelay(delay);
                scoreNote.setVelocity(velocity);
                scoreNote.setDurationTicks((int)(delay * 0.48));
            } else {
                // 添加新音符
                ScoreNote scoreNote = new ScoreNote(note, delay);
                scoreNote.setVelocity(velocity);
                // New notes get ticks from delay times 0.48, the same rule as the picker, so 500
                // ms gives 240.
                scoreNote.setDurationTicks((int)(delay * 0.48));
                scoreNotes.add(scoreNote);
                playNote(note);
            }

            // 同步其他设置到 score
            score.setTempo(tempo);
            // Both strings must be present. They are parsed one at a time, so a valid numerator
            // followed by a bad denominator, such as "3" and "x", sets the numerator to 3 and
            // leaves the old denominator.
            if (timeSigNumerator != null && timeSigDenominator != null) {
                try {
                    score.setTimeSignatureNumerator(Integer.parseInt(timeSigNumerator));
                    score.setTimeSignatureDenominator(Integer.parseInt(timeSigDenominator));
                } catch (Exception e) {
                    // ignore
                }
            }

            // Rebuilds the list so rows, numbering and tempo info reflect the change.
            updateScoreDisplay();
        }
    }

    /**
     * Rebuilds scoreContainer from scoreNotes: a header with the note count, then either an
     * empty-state card or one row per note. Every mutation calls this, so the index captured by
     * each row's buttons always matches the list at build time.
     */
    private void updateScoreDisplay() {
        scoreContainer.removeAllViews();

        // 添加标题行
        LinearLayout headerRow = new LinearLayout(mContext);
        headerRow.setOrientation(LinearLayout.HORIZONTAL);
        headerRow.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        headerRow.setPadding(20, 20, 20, 12);
        headerRow.setGravity(Gravity.CENTER_VERTICAL);

        TextView headerTitle = new TextView(mContext);
        headerTitle.setText(getString(R.string.score_content));
        headerTitle.setTextColor(getResources().getColor(R.color.color_f));
        headerTitle.setTextSize(18);
        headerTitle.setTypeface(null, android.graphics.Typeface.BOLD);
        headerRow.addView(headerTitle);

        TextView headerHint = new TextView(mContext);
        // The count is passed as the single format argument of notes_count; a null list is shown
        // as 0.
        headerHint.setText(getString(R.string.notes_count, scoreNotes == null ? 0 : scoreNotes.size()));
        headerHint.setTextColor(getResources().getColor(R.color.color_C));
        headerHint.setTextSize(15);
        headerRow.addView(headerHint);

        scoreContainer.addView(headerRow);

        // With no notes, only the header and the empty-state card are shown and no list container
        // is added.
        if (scoreNotes == null || scoreNotes.isEmpty()) {
            LinearLayout emptyContainer = new LinearLayout(mContext);
            emptyContainer.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            emptyParams.setMargins(24, 24, 24, 24);
            emptyContainer.setLayoutParams(emptyParams);
            emptyContainer.setPadding(48, 64, 48, 64);
            emptyContainer.setBackgroundResource(R.drawable.bg_score_shape);

            // 添加空状态图标
            ImageView emptyIcon = new ImageView(mContext);
            emptyIcon.setImageResource(R.drawable.svg_no_data);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(120, 120);
            iconParams.gravity = Gravity.CENTER;
            emptyIcon.setLayoutParams(iconParams);
            emptyIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            emptyContainer.addView(emptyIcon);

            TextView emptyText = new TextView(mContext);
            emptyText.setText(getString(R.string.score_empty_hint));
            emptyText.setTextColor(getResources().getColor(R.color.color_C));
            emptyText.setTextSize(18);
            emptyText.setGravity(Gravity.CENTER);
            emptyText.setPadding(0, 20, 0, 0);
            emptyContainer.addView(emptyText);

            scoreContainer.addView(emptyContainer);
            return;
        }

        // 创建音符列表容器
        LinearLayout notesContainer = new LinearLayout(mContext);
        notesContainer.setOrientation(LinearLayout.VERTICAL);
        notesContainer.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        notesContainer.setPadding(16, 0, 16, 20);

        for (int i = 0; i < scoreNotes.size(); i++) {
            // Captured by the edit and delete listeners; the index stays correct because any
            // removal rebuilds every row with fresh indices.
            final int noteIndex = i;
            final ScoreNote note = scoreNotes.get(i);
            LinearLayout noteItem = new LinearLayout(mContext);
            noteItem.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams noteItemParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only rows after the first get a top margin, so spacing appears between rows and not
            // above the first.
            if (i > 0) {
                noteItemParams.setMargins(0, 10, 0, 0); // 项之间的间距
            }
            noteItem.setLayoutParams(noteItemParams);
            noteItem.setBackgroundResource(R.drawable.bg_score_shape);
            noteItem.setPadding(16, 16, 16, 16);
            noteItem.setGravity(Gravity.CENTER_VERTICAL);

            // 左侧：拖拽图标
            ImageView dragHandle = new ImageView(mContext);
            dragHandle.setImageResource(R.drawable.svg_score_drag);
            LinearLayout.LayoutParams dragParams = new LinearLayout.LayoutParams(32, 32);
            dragParams.setMargins(0, 0, 12, 0);
            dragHandle.setLayoutParams(dragParams);
            dragHandle.setScaleType(ImageView.ScaleType.CENTER);
            dragHandle.setAlpha(0.6f);
            noteItem.addView(dragHandle);

            // 中间：序号和音符
            TextView indexText = new TextView(mContext);
            // Two-digit, one-based numbering: index 0 shows "01", index 11 shows "12", and index
            // 99 shows "100".
            indexText.setText(String.format("%02d", i + 1));
            indexText.setTextColor(getResources().getColor(R.color.color_C));
            indexText.setTextSize(14);
            indexText.setTypeface(null, android.graphics.Typeface.BOLD);
            indexText.setWidth(40);
            indexText.setGravity(Gravity.CENTER);
            noteItem.addView(indexText);

            TextView noteNameText = new TextView(mContext);
            noteNameText.setText(note.getNote());
            noteNameText.setBackgroundResource(R.drawable.score_note_shape);
            noteNameText.setTextColor(getResources().getColor(R.color.color_f));
            noteNameText.setTextSize(16);
            noteNameText.setPadding(16, 12, 16, 12);
            noteNameText.setMinWidth(85);
            noteNameText.setGravity(Gravity.CENTER);
            noteNameText.setTypeface(null, android.graphics.Typeface.BOLD);
            noteItem.addView(noteNameText);

            // 右侧：延迟信息和速度/节拍
            LinearLayout delayInfo = new LinearLayout(mContext);
            delayInfo.setOrientation(LinearLayout.VERTICAL);
            delayInfo.setLayoutParams(new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            delayInfo.setPadding(12, 0, 12, 0);

            // 力度信息
            TextView velocityText = new TextView(mContext);
            velocityText.setText(getString(R.string.velocity_value, note.getVelocity()));
            velocityText.setTextColor(getResources().getColor(R.color.color_C));
            velocityText.setTextSize(13);
            delayInfo.addView(velocityText);

            // 延迟信息
            TextView delayText = new TextView(mContext);
            delayText.setText(getString(R.string.note_delay_format, note.getDelay()));
            delayText.setTextColor(getResources().getColor(R.color.color_C));
            delayText.setTextSize(13);
            delayInfo.addView(delayText);

            // 速度和节拍信息
            TextView tempoText = new TextView(mContext);
            // Shows the score-wide tempo and time signature, so every row repeats the same values.
            tempoText.setText(getString(R.string.score_tempo_info,
                    score.getTempo(),
                    score.getTimeSignatureNumerator(),
                    score.getTimeSignatureDenominator()));
            tempoText.setTextColor(getResources().getColor(R.color.color_C));
            tempoText.setTextSize(13);
            delayInfo.addView(tempoText);

            noteItem.addView(delayInfo);

            // 右侧：操作按钮容器
            LinearLayout actionButtons = new LinearLayout(mContext);
            actionButtons.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            actionParams.setMargins(12, 0, 0, 0);
            actionButtons.setLayoutParams(actionParams);

            // 编辑按钮
            ImageView editBtn = new ImageView(mContext);
            editBtn.setImageResource(R.drawable.svg_score_edit);
            LinearLayout.LayoutParams editBtnParams = new LinearLayout.LayoutParams(56, 56);
            editBtnParams.setMargins(0, 0, 16, 0); // 编辑按钮右侧间距
            editBtn.setLayoutParams(editBtnParams);
            editBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Opens AddNoteActivity for this row's index through editNote.
            editBtn.setOnClickListener(v -> editNote(noteIndex));
            actionButtons.addView(editBtn);

            // 删除按钮
            ImageView deleteBtn = new ImageView(mContext);
            deleteBtn.setImageResource(R.drawable.svg_score_delete);
            LinearLayout.LayoutParams deleteBtnParams = new LinearLayout.LayoutParams(56, 56);
            deleteBtn.setLayoutParams(deleteBtnParams);
            deleteBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Asks for confirmation, then removes the note at the captured index and rebuilds the
            // list so later rows renumber.
            deleteBtn.setOnClickListener(v -> {
                new android.app.AlertDialog.Builder(mContext, android.app.AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle(getString(R.string.delete_note))
                        .setMessage(getString(R.string.delete_note_confirm, note.getNote()))
                        .setPositiveButton(getString(R.string.sure), (dialogInterface, which) -> {
                            scoreNotes.remove(noteIndex);
                            updateScoreDisplay(); // 重新更新整个显示
                            Toast.makeText(mContext, getString(R.string.note_deleted), Toast.LENGTH_SHORT).show();
                        })
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show();
            });
            actionButtons.addView(deleteBtn);

            noteItem.addView(actionButtons);

            // 点击音符播放
            noteNameText.setOnClickListener(v -> playNote(note.getNote()));

            notesContainer.addView(noteItem);
        }
        scoreContainer.addView(notesContainer);
    }

    /**
     * 编辑音符 - 打开编辑页面
     */
    private void editNote(int position) {
        // Sends the note's current values so AddNoteActivity can prefill them; the isEdit and
        // index extras are what onActivityResult uses to choose the in-place edit.
        ScoreNote note = scoreNotes.get(position);

        // 跳转到音符编辑页面
        Intent intent = new Intent(mContext, AddNoteActivity.class);
        intent.putExtra("isEdit", true);
        intent.putExtra("index", position);
        intent.putExtra("note", note.getNote());
        // The delay is narrowed to int because onActivityResult reads it back with getIntExtra.
        intent.putExtra("delay", (int)note.getDelay());
        intent.putExtra("velocity", note.getVelocity());
        intent.putExtra("tempo", score.getTempo());
        // Time signature parts go out as strings to match the getStringExtra reads in
        // onActivityResult.
        intent.putExtra("timeSigNumerator", String.valueOf(score.getTimeSignatureNumerator()));
        intent.putExtra("timeSigDenominator", String.valueOf(score.getTimeSignatureDenominator()));

        startActivityForResult(intent, REQUEST_ADD_NOTE);
    }

    private void showClearConfirmDialog() {
        // Confirms before clearScore empties the working list.
        new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
            .setTitle(getString(R.string.clear_all_score))
            .setMessage(getString(R.string.clear_all_score_confirm))
            .setPositiveButton(getString(R.string.sure), (dialog, which) -> {
                clearScore();
            })
            .setNegativeButton(getString(R.string.cancel), null)
            .show();
    }

    /**
     * Empties only the working list; the score's saved notes stay until saveScore writes this list
     * back.
     */
    private void clearScore() {
        scoreNotes.clear();
        updateScoreDisplay();
        Toast.makeText(mContext, getString(R.string.score_cleared), Toast.LENGTH_SHORT).show();
    }
    /**
     * Refuses to save an empty list. Otherwise it applies the editor fields, stores scoreNotes
     * itself (not a copy) in score, stamps the update time, and then updates an existing score or
     * adds a new one, using the same id test as initData, before closing the editor.
     */
    private void saveScore() {
        if (scoreNotes == null || scoreNotes.isEmpty()) {
            Toast.makeText(mContext, getString(R.string.score_empty_toast), Toast.LENGTH_SHORT).show();
            return;
        }
        // 应用编辑上的速度和拍号设置
        applyEditorFieldsToScore();
        // 设置音符数据
        score.setNotes(scoreNotes);
        score.setUpdateTime(System.currentTimeMillis());
        // 判断是新增还是编辑
        if (score.getId() != null && !score.getId().isEmpty()) {
            // 编辑已有乐谱
            ScoreManager.getInstance(mContext).updateScore(score);
        } else {
            // 新乐谱，自动生成名称和ID
            long currentTime = System.currentTimeMillis();
            // One timestamp supplies the id, the number in the generated name, and createTime, so
            // a save at 1700000000000 ms gets id "1700000000000" and that same number in its name.
            score.setId(String.valueOf(currentTime));
            score.setName(getString(R.string.score_name_prefix, String.valueOf(currentTime)));
            score.setCreateTime(currentTime);
            ScoreManager.getInstance(mContext).addScore(score);
        }
        Toast.makeText(mContext, getString(R.string.score_saved_success), Toast.LENGTH_SHORT).show();
        // 关闭当前编辑页
        finish();
    }

    /**
     * Applies the editor fields before the empty check, so tempo and time signature reach score
     * even when sharing is refused; on success, the current notes are written to score before it
     * is handed to ScoreShareHelper.
     */
    private void showShareOptions() {
        // 应用编辑上的速度和拍号设置
        applyEditorFieldsToScore();
        if (scoreNotes == null || scoreNotes.isEmpty()) {
            Toast.makeText(mContext, getString(R.string.score_empty_toast), Toast.LENGTH_SHORT).show();
            return;
        }
        // 设置音符数据后再分享，保证音符数据被包含
        score.setNotes(scoreNotes);
        ScoreShareHelper.showShareOptions(mContext, score);
    }

    /**
     * Passes score to ScoreShareHelper.shareMidi as it is, without applying the editor fields or
     * copying scoreNotes in first as showShareOptions does.
     */
    private void shareScoreMidi() {
        ScoreShareHelper.shareMidi(mContext, score);
    }

    /**
     * 将编辑器输入框中的速度和拍号同步到 score 对象
     */
    private void applyEditorFieldsToScore() {
        // 同步速度
        if (tempoInput != null) {
            try {
                // Tempo is clamped to 40 to 240, so "30" becomes 40 and "300" becomes 240; an
                // empty or non-numeric field resets the tempo to 120.
                int tempo = Integer.parseInt(tempoInput.getText().toString());
                if (tempo < 40) tempo = 40;
                if (tempo > 240) tempo = 240;
                score.setTempo(tempo);
            } catch (Exception e) {
                score.setTempo(120);
            }
        }
        // 同步拍号
        if (timeSigNumeratorInput != null && timeSigDenominatorInput != null) {
            try {
                // Both parts must parse and be positive to be applied. "3" and "0" leave the old
                // time signature unchanged, while a parse failure such as "3" and "" resets it to
                // 4/4.
                int num = Integer.parseInt(timeSigNumeratorInput.getText().toString());
                int den = Integer.parseInt(timeSigDenominatorInput.getText().toString());
                if (num > 0 && den > 0) {
                    score.setTimeSignatureNumerator(num);
                    score.setTimeSignatureDenominator(den);
                }
            } catch (Exception e) {
                score.setTimeSignatureNumerator(4);
                score.setTimeSignatureDenominator(4);
            }
        }
    }

}
