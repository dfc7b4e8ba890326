/*
 * Lists saved scores in a RecyclerView and turns the adapter's per-row callbacks into actions: a
 * play-mode dialog that converts the score to MIDI bytes and opens the practice player, the
 * editor, a delete confirmation, and share options. loadScores re-reads every score from the
 * ScoreManager singleton in initData and again on each onResume, so changes made on other screens
 * appear when this one returns to the foreground. A MIDI export path runs in a fixed order: a
 * storage permission check, then a system create-document picker, then a background write to the
 * returned Uri. currentExportScore carries the chosen score across those asynchronous steps,
 * because the permission and activity-result callbacks only receive request codes.
 */
package com.weltario.kalinba.act.editor;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.weltario.kalinba.R;
import com.weltario.kalinba.act.play.PracticePlayActivity;
import com.weltario.kalinba.bean.Score;
import com.weltario.kalinba.utils.FStatusBarUtil;
import com.weltario.kalinba.utils.ScoreManager;
import com.weltario.kalinba.utils.ScoreShareHelper;
import com.weltario.lib.act.BaseActivity;
import com.weltario.lib.utils.ToastUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class ScoreListActivity extends BaseActivity {

    @BindView(R.id.rv_score_list) public RecyclerView rvScoreList;
    @BindView(R.id.tv_empty) public TextView tvEmpty;

    /**
     * These request codes let onRequestPermissionsResult and onActivityResult tell apart the
     * callbacks started here, so the two values must stay distinct.
     */
    private static final int REQUEST_CODE_STORAGE = 1001;
    private static final int REQUEST_CODE_SAVE_FILE = 1002;

    private ScoreListAdapter adapter;
    private List<Score> scoreList;
    /**
     * Set when an export begins and read back in onActivityResult. It stays null until then, and
     * showSaveFileDialog does nothing while it is null.
     */
    private Score currentExportScore;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ScoreListActivity.class));
    }

    @Override
    public int getChildContentLayoutRes() {
        return 2131492928;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        FStatusBarUtil.setTransparentForImageView(this, null);

        rvScoreList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ScoreListAdapter(mContext);
        // The adapter only reports which row's Score was tapped; what each tap does is decided
        // here.
        adapter.setOnItemClickListener(new ScoreListAdapter.OnItemClickListener() {
            @Override
            public void onPlay(Score score) {
                showModeDialog(score);
            }

            @Override
            public void onEdit(Score score) {
                ScoreEditorActivity.startActivity(mContext, score);
            }

            @Override
            public void onDelete(Score score) {
                showDeleteConfirmDialog(score);
            }

            @Override
            public void onExport(Score score) {
                showShareOptions(score);
            }
        });
        rvScoreList.setAdapter(adapter);
    }

    @Override
    public void initData() {
        loadScores();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadScores();
    }

    private void loadScores() {
        scoreList = ScoreManager.getInstance(mContext).getAllScores();
        // With no scores, the list is hidden and the adapter is not given new data; the empty text
        // takes its place.
        if (scoreList.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
            rvScoreList.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.GONE);
            rvScoreList.setVisibility(View.VISIBLE);
            adapter.setData(scoreList);
        }
    }

    private void showShareOptions(Score score) {
        ScoreShareHelper.showShareOptions(mContext, score);
    }

    /**
     * 检查并请求权限后导出MIDI
     */
    private void exportToMidi(Score score) {
        // Stored first because the save target comes back later, in a callback that has no access
        // to this parameter.
        currentExportScore = score;
        
        // When permission is already granted, the explanation dialog is skipped and the document
        // picker opens at once. Otherwise the dialog's positive button asks the system, and the
        // answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog();
        } else {
            showSaveFileDialog();
        }
    }

    /**
     * 显示权限申请对话框
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.Theme_AppCompat_Light_Dialog_Alert);
        
        TextView title = new TextView(mContext);
        title.setText("需要存储权限");
        title.setTextSize(18);
        title.setTextColor(0xFF333333);
        title.setTypeface(null, android.graphics.Typeface.BOLD);
        title.setGravity(android.view.Gravity.CENTER);
        title.setPadding(0, 24, 0, 16);
        builder.setCustomTitle(title);
        
        TextView message = new TextView(mContext);
        message.setText("为了将乐谱导出为MIDI文件，需要获取存储权限。此权限仅用于保存文件，不会访问您的其他数据。");
        message.setTextSize(14);
        message.setTextColor(0xFF666666);
        message.setPadding(24, 16, 24, 16);
        message.setLineSpacing(0, 1.5f);
        builder.setView(message);
        
        // The dialog is dismissed before the request; the system's grant or denial comes back with
        // REQUEST_CODE_STORAGE.
        builder.setPositiveButton("去授权", (dialog, which) -> {
            dialog.dismiss();
            ActivityCompat.requestPermissions(ScoreListActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_STORAGE);
        });
        
        builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * 显示保存文件对话框
     */
    private void showSaveFileDialog() {
        if (currentExportScore == null) return;
        
        // The score's name becomes the suggested file name, so a score named "Waltz" is offered as
        // "Waltz.mid". The user can still change it in the picker.
        String fileName = currentExportScore.getName() + ".mid";
        
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("audio/midi");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        
        // The Uri the user picks comes back in onActivityResult under REQUEST_CODE_SAVE_FILE.
        startActivityForResult(intent, REQUEST_CODE_SAVE_FILE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_STORAGE) {
            // An empty grantResults array, which the system delivers when the request is
            // interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showSaveFileDialog();
            } else {
                ToastUtil.show("未授予存储权限，无法导出");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (requestCode == REQUEST_CODE_SAVE_FILE) {
            // A back press or a missing Uri both count as a cancelled export. The write uses
            // currentExportScore as it was stored when the export began.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                Uri uri = data.getData();
                exportMidiToUri(currentExportScore, uri);
            } else {
                ToastUtil.show("取消导出");
            }
        }
    }

    /**
     * 导出MIDI到指定Uri
     */
    private void exportMidiToUri(Score score, Uri uri) {
        // The MIDI conversion and the content-resolver write run off the main thread. The toasts
        // are posted back with runOnUiThread because they touch the UI.
        new Thread(() -> {
            try {
                byte[] midiBytes = ScoreManager.getInstance(mContext).exportToMidiBytes(score);
                
                // try-with-resources closes the stream even if the write throws. An IOException
                // from opening, writing or closing goes to the catch below.
                try (OutputStream outputStream = getContentResolver().openOutputStream(uri)) {
                    if (outputStream != null) {
                        outputStream.write(midiBytes);
                        outputStream.flush();
                    }
                }
                
                runOnUiThread(() -> ToastUtil.show("导出成功"));
                
            } catch (IOException e) {
                e.printStackTrace();
                runOnUiThread(() -> showExportFailure(e));
            }
        }).start();
    }

    /**
     * 显示导出失败提示
     */
    private static void showExportFailure(IOException e) {
        ToastUtil.show("导出失败: " + e.getMessage());
    }

    /**
     * 显示播放模式选择对话框
     */
    private void showModeDialog(Score score) {
        // The inflated layout must contain the three mode rows looked up below. Each row starts
        // the player with its own mode number, 0, 1 or 2, and then closes the dialog.
        View dialogView = LayoutInflater.from(mContext).inflate(2131493204, null);
        LinearLayout layoutMode0 = dialogView.findViewById(R.id.layout_mode_0);
        LinearLayout layoutMode1 = dialogView.findViewById(R.id.layout_mode_1);
        LinearLayout layoutMode2 = dialogView.findViewById(R.id.layout_mode_2);

        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setView(dialogView)
                .create();

        layoutMode0.setOnClickListener(v -> {
            startPlayActivity(score, 0);
            dialog.dismiss();
        });

        layoutMode1.setOnClickListener(v -> {
            startPlayActivity(score, 1);
            dialog.dismiss();
        });

        layoutMode2.setOnClickListener(v -> {
            startPlayActivity(score, 2);
            dialog.dismiss();
        });

        // The background and width are changed after show(), once the dialog window exists. On a
        // screen 1080 pixels wide, lp.width becomes 864; any fraction is dropped by the int cast.
        dialog.show();
        
        // 设置宽度和背景
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xFF1A1F2E));
            android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // 设置宽度为屏幕的80%
            lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
            dialog.getWindow().setAttributes(lp);
        }
    }

    private void startPlayActivity(Score score, int mode) {
        // A score whose notes are null or empty is rejected before any conversion, so this path
        // never hands the player an empty score.
        if (score.getNotes() == null || score.getNotes().isEmpty()) {
            ToastUtil.show("乐谱没有音符，无法播放");
            return;
        }
        
        // 确保tempo和ticksPerQuarter有值
        if (score.getTempo() <= 0) {
            // The defaults are written into the Score object itself, so a tempo of 0 becomes 120
            // and a ticksPerQuarter of -1 becomes 480 on the same instance the list shows.
            score.setTempo(120);
        }
        if (score.getTicksPerQuarter() <= 0) {
            score.setTicksPerQuarter(480);
        }
        
        // 确保notes列表已设置
        score.setNotes(score.getNotes());
        
        // The player receives the score only as MIDI bytes plus the "mode" and "songName" extras.
        // Any exception from the conversion or the launch is caught and shown as a toast instead.
        try {
            // 将Score转换为MIDI字节数组
            byte[] midiBytes = ScoreManager.getInstance(mContext).exportToMidiBytes(score);
            
            Intent intent = new Intent(mContext, PracticePlayActivity.class);
            intent.putExtra("midiBytes", midiBytes);
            intent.putExtra("mode", mode);
            intent.putExtra("songName", score.getName());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("播放失败: " + e.getMessage());
        }
    }

    private void showDeleteConfirmDialog(Score score) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("确认删除");
        builder.setMessage("确定要删除乐谱 \"" + score.getName() + "\" 吗？此操作不可恢复。");
        // The score is removed by id through ScoreManager, then loadScores re-reads the whole
        // list. That also switches to the empty text when this was the last score.
        builder.setPositiveButton("删除", (dialog, which) -> {
            ScoreManager.getInstance(mContext).deleteScore(score.getId());
            loadScores();
            ToastUtil.show("删除成功");
        });
        builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        
        AlertDialog dialog = builder.create();
        // The button colours are set in the show listener because the dialog's buttons are only
        // available once it is shown.
        dialog.setOnShowListener(d -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(2131099784));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(2131099759));
        });
        dialog.show();
    }

    /**
     * Wired up by ScoreListActivity_ViewBinding, which forwards clicks on the back and create
     * views to this method.
     */
    @OnClick({R.id.iv_back, R.id.iv_create})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_create:
                // The editor opens with no score, and this list is re-read in onResume when the
                // screen returns.
                ScoreEditorActivity.startActivity(mContext);
                break;
        }
    }
}
