/*
 * Shows QingPu items in a RecyclerView, each row with a title, an optional VIP badge and a cover
 * image, and reports row taps to a listener. setChangedData stores the list reference and redraws
 * every row. getItemCount and onBindViewHolder then read that list by position. Each row is
 * inflated from one layout, and its ViewHolder looks up the child views once, so binding only sets
 * content.
 */
package com.weltario.kalinba.adpt;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltario.kalinba.R;
import com.weltario.kalinba.bean.QingPu;
import com.weltario.lib.imageloader.CommonImageLoader;

import java.util.List;

public class QingPuListRvAdapter extends RecyclerView.Adapter<QingPuListRvAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Kept by reference, not copied, and null until setChangedData runs; while it is null,
     * getItemCount reports 0.
     */
    private List<QingPu> qingPus;
    private OnItemClickListener<QingPu> onItemClickListener;

    public QingPuListRvAdapter(Context context) {
        mContext = context;
    }


    /**
     * Swaps in the whole list and rebinds every visible row through notifyDataSetChanged.
     */
    public void setChangedData(List<QingPu> data) {
        qingPus = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qingpu_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final QingPu qingPu = qingPus.get(position);
        holder.tvTitle.setText(qingPu.title);

        // Set both ways on every bind because holders are recycled; a row reused from a VIP item
        // would otherwise keep the badge.
        holder.ivVip.setVisibility(qingPu.isVip ?View.VISIBLE :View.GONE);

        // A null or empty URL skips the loader and sets the default picture, so a recycled row
        // never shows the previous item's image.
        if (!TextUtils.isEmpty(qingPu.imgUrl)){
            CommonImageLoader.getInstance()
                    .load(qingPu.imgUrl)
                    .error(R.mipmap.icon_zhuanzhu_music_no)
                    .placeholder(R.mipmap.icon_zhuanzhu_music_no)
                    .into(holder.img);
        }else{
            holder.img.setImageResource(R.mipmap.icon_zhuanzhu_music_no);
        }

        // The listener field is read at tap time, so a listener set after binding still gets taps;
        // the position is the one captured at bind.
        holder.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClickItem(qingPu, position);
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        return qingPus == null ? 0 : qingPus.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llParent;
        public ImageView img;
        public ImageView ivVip;
        public TextView tvTitle;
        public CheckBox cb;

        public ViewHolder(View itemView) {
            super(itemView);
            llParent = itemView.findViewById(R.id.item_qingpu_list_llParent);
            img = itemView.findViewById(R.id.item_qingpu_list_img);
            ivVip = itemView.findViewById(R.id.item_qingpu_list_vip);
            tvTitle = itemView.findViewById(R.id.item_qingpu_list_title);
        }
    }

    public void setOnItemClickListener(QingPuListRvAdapter.OnItemClickListener<QingPu> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onClickItem(T t, int position);
    }
}
