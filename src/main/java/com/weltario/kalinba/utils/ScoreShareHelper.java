package com.weltario.kalinba.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.weltario.kalinba.R;
import com.weltario.kalinba.bean.Score;

import java.io.File;

/**
 * 曲谱分享帮助类
 * 封装曲谱MIDI分享的通用逻辑
 */
public final class ScoreShareHelper {

    private ScoreShareHelper() {
    }

    /**
     * 分享MIDI文件的UI部分（必须在主线程调用）
     */
    private static void shareMidiFile(File midiFile, Context context) {
        if (midiFile.exists()) {
            ShareFileUtils.shareMidi(context, midiFile);
        } else {
            Toast.makeText(context, R.string.share_midi_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示分享错误提示（必须在主线程调用）
     */
    private static void showShareError(Context context) {
        Toast.makeText(context, R.string.share_midi_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * 导出MIDI并分享（在子线程执行文件IO，收到结果后返回主线程分享）
     */
    private static void exportAndShareMidi(Context context, Score score) {
        try {
            ScoreManager scoreManager = ScoreManager.getInstance(context);
            String filePath = scoreManager.exportToMidi(score);
            File midiFile = new File(filePath);

            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> shareMidiFile(midiFile, context));
        } catch (Exception e) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> showShareError(context));
        }
    }

    /**
     * 分享曲谱MIDI文件
     * @param context 上下文
     * @param score 要分享的曲谱
     */
    public static void shareMidi(Context context, Score score) {
        if (context == null || score == null) {
            return;
        }

        if (score.getNotes() == null || score.getNotes().isEmpty()) {
            Toast.makeText(context, R.string.share_score_btn, Toast.LENGTH_SHORT).show();
            return;
        }

        // 在子线程执行文件IO操作，避免阻塞主线程
        new Thread(() -> exportAndShareMidi(context, score)).start();
    }

    /**
     * 显示曲谱分享选项对话框（分享MIDI / 看谱分享 / 简谱分享）
     * @param context 上下文
     * @param score 要分享的曲谱
     */
    public static void showShareOptions(Context context, Score score) {
        if (context == null || score == null) {
            return;
        }

        if (score.getNotes() == null || score.getNotes().isEmpty()) {
            Toast.makeText(context, R.string.share_score_btn, Toast.LENGTH_SHORT).show();
            return;
        }

        String[] options = new String[]{
                context.getString(R.string.share_kind_midi),
                context.getString(R.string.share_kind_staff_poster),
                context.getString(R.string.share_kind_jianpu_poster)
        };

        int[] icons = new int[]{
                R.drawable.ic_tune_24,
                R.drawable.ic_share_poster_24,
                2131231423
        };

        android.widget.BaseAdapter adapter = new android.widget.BaseAdapter() {
            @Override
            public int getCount() {
                return options.length;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_share_kind, parent, false);
                }
                ImageView icon = convertView.findViewById(R.id.share_kind_icon);
                TextView title = convertView.findViewById(R.id.share_kind_title);
                icon.setImageDrawable(ContextCompat.getDrawable(context, icons[position]));
                title.setText(options[position]);
                return convertView;
            }

            @Override
            public Object getItem(int position) {
                return options[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }
        };

        new AlertDialog.Builder(context)
                .setTitle(R.string.share_choose_kind)
                .setAdapter(adapter, (dialog, which) -> {
                    if (which == 0) {
                        shareMidi(context, score);
                    } else if (which == 1) {
                        ScoreStaffPosterHelper.sharePoster(context, score, ScoreStaffPosterHelper.TYPE_STAFF);
                    } else if (which == 2) {
                        ScoreStaffPosterHelper.sharePoster(context, score, ScoreStaffPosterHelper.TYPE_JIANPU);
                    }
                })
                .show();
    }
}
