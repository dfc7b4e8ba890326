/*
 * Adapter that turns a list of Score objects into editable rows. Each row shows the name in an
 * EditText, the note count, and the creation and update times, and it forwards play, edit, delete
 * and export taps to the OnItemClickListener set by the host. Renaming happens inside the row: a
 * TextWatcher saves a non-empty, changed name through ScoreManager and stamps a new update time.
 * Because rows are recycled, each holder keeps its current watcher so the next bind can remove it
 * before the EditText is reused.
 */
package com.weltario.kalinba.act.editor;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltario.kalinba.R;
import com.weltario.kalinba.bean.Score;
import com.weltario.kalinba.utils.ScoreManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScoreListAdapter extends RecyclerView.Adapter<ScoreListAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference as passed to setData. getItemCount treats null as zero rows, so nothing
     * binds before the first setData call.
     */
    private List<Score> data;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onPlay(Score score);
        void onEdit(Score score);
        void onDelete(Score score);
        void onExport(Score score);
    }

    public ScoreListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(2131493208, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Score score = data.get(position);
        // 先移除复用的ViewHolder上旧的监听，避免改到之前绑定的乐谱
        if (holder.nameWatcher != null) {
            holder.etName.removeTextChangedListener(holder.nameWatcher);
        }
        // The new watcher is attached only after this setText, so filling the field with the
        // stored name triggers no save.
        holder.etName.setText(score.getName());
        holder.tvCount.setText(holder.itemView.getContext().getString(2131821334, 
                score.getNotes() != null ? score.getNotes().size() : 0));
        holder.tvCreateTime.setText(holder.itemView.getContext().getString(2131821310, 
                formatDate(score.getCreateTime())));
        holder.tvUpdateTime.setText(holder.itemView.getContext().getString(2131821352, 
                formatDateTime(score.getUpdateTime())));
        
        // 监听乐谱名称修改
        holder.nameWatcher = new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            
            @Override
            public void afterTextChanged(Editable s) {
                // The name is trimmed before comparing. With a current name of "Song", typing "
                // Song " saves nothing, and an empty field is never saved, so the stored name
                // keeps its last non-empty value. Each accepted keystroke writes through
                // ScoreManager immediately.
                String newName = s.toString().trim();
                if (!newName.isEmpty() && !newName.equals(score.getName())) {
                    score.setName(newName);
                    score.setUpdateTime(System.currentTimeMillis());
                    // 保存修改
                    ScoreManager.getInstance(context).updateScore(score);
                    // 更新修改时间显示
                    holder.tvUpdateTime.setText(holder.itemView.getContext().getString(2131821352, formatDateTime(score.getUpdateTime())));
                }
            }
        };
        holder.etName.addTextChangedListener(holder.nameWatcher);

        // 播放按钮
        holder.ivPlay.setOnClickListener(v -> {
            // Taps that arrive before setOnItemClickListener are ignored.
            if (listener != null) {
                listener.onPlay(score);
            }
        });

        // 编辑按钮
        holder.ivEdit.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEdit(score);
            }
        });

        // 删除按钮
        holder.ivDelete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDelete(score);
            }
        });

        // 导出按钮
        if (holder.ivExport != null) {
            holder.ivExport.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onExport(score);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public void setData(List<Score> data) {
        // The list reference is replaced and every row is redrawn, with no per-item change
        // tracking.
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private String formatDate(long timestamp) {
        // A new formatter is built on each call, using the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(new Date(timestamp));
    }

    private String formatDateTime(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return sdf.format(new Date(timestamp));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public EditText etName;
        public TextView tvCount;
        public TextView tvCreateTime;
        public TextView tvUpdateTime;
        public ImageView ivPlay;
        public ImageView ivEdit;
        public ImageView ivDelete;
        public ImageView ivExport;
        /**
         * The watcher currently attached to etName, remembered so the next bind can detach it.
         */
        public TextWatcher nameWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            etName = itemView.findViewById(R.id.et_name);
            tvCount = itemView.findViewById(R.id.tv_count);
            tvCreateTime = itemView.findViewById(R.id.tv_create_time);
            tvUpdateTime = itemView.findViewById(R.id.tv_update_time);
            ivPlay = itemView.findViewById(R.id.iv_play);
            ivEdit = itemView.findViewById(R.id.iv_edit);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            ivExport = itemView.findViewById(R.id.iv_export);
        }
    }
}
