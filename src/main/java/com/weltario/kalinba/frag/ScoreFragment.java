/*
 * Shows the scores held by ScoreManager in a list, or an empty-state panel when there are none,
 * and sends each row action to editing, a play-mode picker, a delete confirmation or the share
 * helper. The list is built once in lazyLoad and is reloaded from ScoreManager on each resume and
 * after a delete. Playing turns the score into MIDI bytes and passes them to PracticePlayActivity
 * along with a mode number. A separate export path stores the score in currentExportScore, asks
 * for storage permission if needed, opens the system create-document picker, and writes the MIDI
 * bytes to the chosen Uri on a background thread.
 */
package com.weltario.kalinba.frag;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltario.lib.utils.ToastUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.weltario.kalinba.R;
import com.weltario.kalinba.act.editor.ScoreEditorActivity;
import com.weltario.kalinba.act.editor.ScoreListAdapter;
import com.weltario.kalinba.act.play.PracticePlayActivity;
import com.weltario.kalinba.bean.Score;
import com.weltario.kalinba.utils.CommonBizUtils;
import com.weltario.kalinba.utils.ScoreManager;
import com.weltario.kalinba.utils.ScoreShareHelper;
import com.weltario.lib.fragment.BaseFragment;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class ScoreFragment extends BaseFragment {


    @BindView(R.id.rv_score_list)
    public RecyclerView rvScoreList;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;

    private ScoreListAdapter adapter;
    /**
     * Last list read from ScoreManager; each loadScores call replaces it wholesale.
     */
    private List<Score> scoreList;

    /**
     * The two request codes tell the permission callback apart from the document-picker result, so
     * they only need to differ from each other within this fragment.
     */
    private static final int REQUEST_CODE_STORAGE = 1001;
    private static final int REQUEST_CODE_SAVE_FILE = 1002;
    /**
     * Score waiting to be written. It is set by exportToMidi before the permission or picker step
     * and read back in showSaveFileDialog and onActivityResult, because those callbacks carry no
     * score.
     */
    private Score currentExportScore;

    @Override
    public int getChildViewLayoutRes() {
        return R.layout.frag_score;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void lazyLoad() {
        // Runs only after the view is built and visible, and only the first time; setting isLoad
        // at the end stops a second adapter from being created.
        if (!isInit || !isVisible || isLoad) {
            return;
        }

        rvScoreList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ScoreListAdapter(mContext);

        adapter.setOnItemClickListener(new ScoreListAdapter.OnItemClickListener() {
            @Override
            public void onEdit(Score score) {
                // Edit, play and add are gated: when showMemberTip returns true the action stops
                // here. Delete and export have no such check.
                if (CommonBizUtils.showMemberTip(mContext)){return;}
                ScoreEditorActivity.startActivity(mContext, score);
            }

            @Override
            public void onPlay(Score score) {
                if (CommonBizUtils.showMemberTip(mContext)){return;}
                showModeDialog(score);
            }

            @Override
            public void onDelete(Score score) {
                showDeleteConfirmDialog(score);
            }

            @Override
            public void onExport(Score score) {
                // 直接显示统一的分享选项
                showShareOptions(score);
            }

        });
        rvScoreList.setAdapter(adapter);

        // loadScores needs the adapter already set, because its non-empty branch calls
        // adapter.setData.
        loadScores();

        isLoad = true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK with a Uri, including backing out of the picker, is reported as
        // a cancel.
        if (requestCode == REQUEST_CODE_SAVE_FILE) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                Uri uri = data.getData();
                exportMidiToUri(currentExportScore, uri);
            } else {
                ToastUtil.show("取消导出");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_STORAGE) {
            // Only the first result is checked, which matches the single permission requested in
            // showPermissionDialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showSaveFileDialog();
            } else {
                ToastUtil.show("未授予存储权限，无法导出");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until lazyLoad has run, because before that the adapter is still null.
        if (isLoad) {
            loadScores();
        }
    }

    private void loadScores() {
        scoreList = ScoreManager.getInstance(mContext).getAllScores();
        // On an empty list the adapter keeps its old rows but is hidden. For example, after the
        // last score is deleted, the empty panel replaces the list.
        if (scoreList.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            rvScoreList.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            rvScoreList.setVisibility(View.VISIBLE);
            adapter.setData(scoreList);
        }
    }

    private void showDeleteConfirmDialog(Score score) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("确定要删除乐谱 \"" + score.getName() + "\" 吗？此操作不可恢复。");
        builder.setPositiveButton("删除", (dialog, which) -> {
            // Deletes by id, then reloads the whole list instead of removing a single row.
            ScoreManager.getInstance(mContext).deleteScore(score.getId());
            loadScores();
            ToastUtil.show("删除成功");
        });
        builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());

        AlertDialog dialog = builder.create();

        // 在对话框显示之前设置按钮颜色
        dialog.setOnShowListener(dialogInterface -> {
            // The dialog buttons exist only once it is shown, so the colours are set in the show
            // listener.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_red_high));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_blue_nor));
        });

        dialog.show();
    }


    private void showModeDialog(Score score) {
        // 创建自定义布局
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_score_play_mode, null);

        // 初始化布局中的视图 - 使用LinearLayout而不是View
        LinearLayout llListenMode = dialogView.findViewById(R.id.ll_listen_mode);
        LinearLayout llPracticeMode = dialogView.findViewById(R.id.ll_practice_mode);
        LinearLayout llPlayAll = dialogView.findViewById(R.id.ll_play_all);

        // 创建AlertDialog并设置自定义视图
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setView(dialogView)
                .create();

        // 设置点击事件
        llListenMode.setOnClickListener(v -> {
            // Modes 0, 1 and 2 (listen, practice, play all) are passed unchanged to
            // PracticePlayActivity as the "mode" extra.
            startPlayActivity(score, 0);
            dialog.dismiss();
        });

        llPracticeMode.setOnClickListener(v -> {
            startPlayActivity(score, 1);
            dialog.dismiss();
        });

        llPlayAll.setOnClickListener(v -> {
            startPlayActivity(score, 2);
            dialog.dismiss();
        });

        // 显示对话框
        dialog.show();

        // 设置对话框背景色
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xFF1A1F2E));

            // 设置对话框大小
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            // On a 1080-pixel-wide screen this gives 864. It is applied after show() so that the
            // window and its attributes already exist.
            params.width = (int) (displayMetrics.widthPixels * 0.8); // 使用80%的屏幕宽度
            dialog.getWindow().setAttributes(params);
        }
    }

    private void startPlayActivity(Score score, int mode) {
        // A score whose notes are null or empty stops here, before any MIDI export.
        if (score.getNotes() == null || score.getNotes().isEmpty()) {
            ToastUtil.show("乐谱没有音符，无法播放");
            return;
        }

        // 确保乐谱数据完整
        if (score.getTempo() <= 0) {
            // A non-positive tempo or resolution falls back to 120 and 480 ticks per quarter. The
            // fallback is written into the passed Score object itself.
            score.setTempo(120);
        }
        if (score.getTicksPerQuarter() <= 0) {
            score.setTicksPerQuarter(480);
        }

        // 确保 notes 字段被填充
        score.setNotes(score.getNotes());

        // Any exception from the export is shown as a toast with its message, and the player is
        // not opened.
        try {
            // 使用通用MIDI导出方法生成MIDI字节数据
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

    private void exportToMidi(Score score) {
        // The score is kept in a field first because the permission and picker steps return
        // through separate callbacks.
        currentExportScore = score;

        // 检查存储权限
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Without WRITE_EXTERNAL_STORAGE an explanation dialog comes first. Its confirm button
            // triggers the system request, whose answer arrives in onRequestPermissionsResult.
            showPermissionDialog();
        } else {
            showSaveFileDialog();
        }
    }

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getString(R.string.ads_permission_title));
        builder.setMessage("为了将乐谱导出为MIDI文件，需要获取存储权限。此权限仅用于保存文件，不会访问您的其他数据。");
        builder.setPositiveButton("去授权", (dialog, which) -> {
            dialog.dismiss();
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
        });
        builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());

        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton is called after show() because the buttons are created at that point.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.ad_permission_start));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.ad_permission_denied));
    }

    private void showSaveFileDialog() {
        // Returns without opening the picker when no score has been chosen for export.
        if (currentExportScore == null) {
            return;
        }

        String fileName = currentExportScore.getName() + ".mid";

        // The system picker lets the user choose the location and name, with the score name plus
        // ".mid" suggested. Its result comes back to onActivityResult under
        // REQUEST_CODE_SAVE_FILE.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("audio/midi");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);

        startActivityForResult(intent, REQUEST_CODE_SAVE_FILE);
    }

    private void exportMidiToUri(Score score, Uri uri) {
        // The export and the write run off the main thread, and the toasts are posted back to the
        // UI thread. If the fragment is no longer attached, getActivity is null and nothing is
        // written or shown.
        new Thread(() -> {
            try {
                // 使用通用MIDI导出方法生成MIDI字节数据
                byte[] midiData = ScoreManager.getInstance(mContext).exportToMidiBytes(score);

                if (getActivity() != null) {
                    // 写入MIDI数据到URI
                    try (OutputStream outputStream = getActivity().getContentResolver().openOutputStream(uri)) {
                        if (outputStream != null) {
                            outputStream.write(midiData);
                            outputStream.flush();
                        }
                    }

                    getActivity().runOnUiThread(() -> {
                        ToastUtil.show(getString(R.string.export_success));
                    });
                }
            } catch (IOException e) {
                // An IOException from opening or writing the stream shows a failure toast with its
                // message, provided the fragment is still attached.
                e.printStackTrace();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        ToastUtil.show("导出失败: " + e.getMessage());
                    });
                }
            }
        }).start();
    }



    /**
     * 显示分享选项
     */
    private void showShareOptions(Score score) {
        // The export row action is handled entirely by ScoreShareHelper using the fragment's
        // context.
        ScoreShareHelper.showShareOptions(mContext, score);
    }

    @OnClick(R.id.ll_btn_add_score)
    public void onViewClicked(View view) {
        if(view.getId()==R.id.ll_btn_add_score){
            if (CommonBizUtils.showMemberTip(mContext)){return;}
            // Opens the editor without a score, unlike onEdit, which passes the tapped one.
            ScoreEditorActivity.startActivity(mContext);
        }
    }
}
