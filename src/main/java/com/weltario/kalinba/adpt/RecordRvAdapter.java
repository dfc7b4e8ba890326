/*
 * Lists AudioRecord entries in a RecyclerView, showing each file's name, a size-and-date line and
 * a play or pause icon. Taps on that icon go to a listener set by the caller. setChangedData
 * stores the list reference and redraws all rows, and binding and the item count both read from
 * that list by position.
 */
package com.weltario.kalinba.adpt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltario.kalinba.R;
import com.weltario.kalinba.bean.AudioRecord;

import java.util.List;

public class RecordRvAdapter extends RecyclerView.Adapter<RecordRvAdapter.ViewHolder> {
    private final Context mContext;
    private List<AudioRecord> files;
    private OnItemClickListener<AudioRecord> onItemClickListener;

    public RecordRvAdapter(Context context) {
        mContext = context;
    }


    /**
     * The list is kept by reference, so changing an entry's isPlay flag only shows after this call
     * or another notify call.
     */
    public void setChangedData(List<AudioRecord> data) {
        files = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final AudioRecord audioRecord = files.get(position);
        holder.tvTitle.setText(audioRecord.fileName);
        // The line is the string form of size, two spaces, then the string form of date; for
        // example "3MB" and "today" give "3MB  today".
        holder.tvDate.setText(new StringBuffer()
                .append(audioRecord.size)
                .append("  ")
                .append(audioRecord.date)
                .toString());

        // A playing entry shows the pause icon and any other shows the play icon; it is set on
        // each bind so recycled rows stay correct.
        holder.ivPlay.setImageResource(audioRecord.isPlay ?R.mipmap.icon_record_pause: R.mipmap.icon_record_play);

        // Only the icon is clickable, not the whole row; the listener is read at tap time and
        // skipped while null.
        holder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClickItem(audioRecord, position);
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPlay;
        public TextView tvDate;
        public TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPlay = itemView.findViewById(R.id.item_record_list_ivPlay);
            tvDate = itemView.findViewById(R.id.item_record_list_tvSizeDate);
            tvTitle = itemView.findViewById(R.id.item_record_list_tvTitle);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<AudioRecord> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onClickItem(T t, int position);
    }
}
