/*
 * Shows GoodItem rows in a RecyclerView, each with a title, description, discount text and cover
 * image. The owner supplies the list through setChangedData, and onBindViewHolder fills a reused
 * row from the item at its position. A tap anywhere on a row's parent layout reaches the listener
 * set with setOnItemClickListener as onClickItem with the item and position; with no listener set
 * the tap is ignored.
 */
package com.weltario.kalinba.adpt;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltario.kalinba.R;
import com.weltario.kalinba.bean.good.GoodItem;
import com.weltario.lib.imageloader.CommonImageLoader;
import com.weltario.lib.view.YLCircleImageView;

import java.util.List;

public class GoodRvAdapter extends RecyclerView.Adapter<GoodRvAdapter.ViewHolder> {

    private List<GoodItem> goodItems;
    private final Context mContext;
    private int type;

    public GoodRvAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the given list itself and redraws all rows, so later changes to it need another call
     * or notify to appear.
     */
    public void setChangedData(List<GoodItem> goodItems) {
        this.goodItems = goodItems;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_good, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final GoodItem goodItem = goodItems.get(position);
        holder.tvName.setText(goodItem.title);
        holder.tvDes.setText(goodItem.des);
        holder.tvDiscount.setText(goodItem.discount);
        // An empty or null cover address sets the default image directly; otherwise the loader
        // shows that same image while loading and on failure.
        if (!TextUtils.isEmpty(goodItem.coverImg)) {
            CommonImageLoader.getInstance().load(goodItem.coverImg).error(R.mipmap.icon_common_defaut).placeholder(R.mipmap.icon_common_defaut).into(holder.ivImg);
        } else {
            holder.ivImg.setImageResource(R.mipmap.icon_common_defaut);
        }
        // The listener is looked up when the tap happens, so a listener set after binding still
        // receives taps.
        holder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClickItem(goodItem, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so nothing binds before data arrives.
        return goodItems == null ? 0 : goodItems.size();
    }

    public interface OnItemClickListener<T> {

        void onClickItem(T t, int pos);
    }

    private OnItemClickListener<GoodItem> onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<GoodItem> listener) {
        this.onItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rlParent;
        public YLCircleImageView ivImg;
        public TextView tvName;
        public TextView tvDes;
        public TextView tvDiscount;

        /**
         * Looks up each row view once when the row is inflated.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rlParent = itemView.findViewById(R.id.item_good_parent);
            ivImg = itemView.findViewById(R.id.item_good_ivImg);
            tvName = itemView.findViewById(R.id.item_good_tv_name);
            tvDes = itemView.findViewById(R.id.item_good_tv_des);
            tvDiscount = itemView.findViewById(R.id.item_good_tv_discount);
        }
    }
}
