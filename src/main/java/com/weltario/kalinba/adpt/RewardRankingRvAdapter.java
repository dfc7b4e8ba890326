/*
 * Shows a ranking list in a RecyclerView, each row with a rank, an avatar, a shortened name and a
 * money amount. The rank comes only from the row's position. The first three rows show a medal
 * image, and later rows show the number position + 1. Data arrives through setChangedData, which
 * stores the list reference and redraws every row.
 */
package com.weltario.kalinba.adpt;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltario.kalinba.R;
import com.weltario.kalinba.bean.reward.RewardRankingInfo;
import com.weltario.lib.imageloader.CommonImageLoader;

import java.util.List;

public class RewardRankingRvAdapter extends RecyclerView.Adapter<RewardRankingRvAdapter.ViewHolder> {
    private Context mContext;
    private List<RewardRankingInfo> rankingItems;
    private OnItemClickListener<RewardRankingInfo> onItemClickListener;

    public RewardRankingRvAdapter(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Kept by reference and null until called; getItemCount reports 0 until then.
     */
    public void setChangedData(List<RewardRankingInfo> data) {
        rankingItems = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward_ranking, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final RewardRankingInfo rankingItem = rankingItems.get(position);
        // Every branch sets the visibility of both views because holders are recycled; a holder
        // that showed the first medal at position 0 may be reused at position 7 and must hide the
        // image and show the number again.
        if (position == 0){
            holder.ivNumber.setVisibility(View.VISIBLE);
            holder.tvNumber.setVisibility(View.GONE);
            holder.ivNumber.setImageResource(R.mipmap.icon_ranking_one);

        }else if (position == 1){
            holder.ivNumber.setVisibility(View.VISIBLE);
            holder.tvNumber.setVisibility(View.GONE);
            holder.ivNumber.setImageResource(R.mipmap.icon_ranking_two);
        }else if (position == 2){
            holder.ivNumber.setVisibility(View.VISIBLE);
            holder.tvNumber.setVisibility(View.GONE);
            holder.ivNumber.setImageResource(R.mipmap.icon_ranking_three);
        }else{
            holder.ivNumber.setVisibility(View.GONE);
            holder.tvNumber.setVisibility(View.VISIBLE);
        }
        // Written for every row, even where hidden, so the text is current whenever it is shown;
        // position 4 shows "5".
        holder.tvNumber.setText(String.valueOf(position + 1));


        String name = rankingItem.name;
        // A null or empty name is passed on unchanged. A name over six chars keeps its first six
        // plus "...", so "Alexandria" becomes "Alexan...", while a name of six chars or fewer
        // stays as it is.
        if (!TextUtils.isEmpty(name)){
            if (name.length() > 6){
                StringBuffer buffer = new StringBuffer();
                buffer.append(name.substring(0,6)).append("...");
                name = buffer.toString();
            }
        }

        holder.tvName.setText(name);
        // The amount's string form followed by the character 元, so 12.5 gives "12.5元".
        holder.tvMoney.setText(rankingItem.money + "元");

        // With no avatar URL, the default head image is set directly so a recycled row does not
        // keep another user's picture.
        if (!TextUtils.isEmpty(rankingItem.headImg)){
            CommonImageLoader.getInstance()
                    .load(rankingItem.headImg)
                    .error(R.mipmap.icon_defaut_head)
                    .placeholder(R.mipmap.icon_defaut_head)
                    .into(holder.ivImg);
        }else{
            holder.ivImg.setImageResource(R.mipmap.icon_defaut_head);
        }

    }



    @Override
    public int getItemCount() {
        return rankingItems == null ? 0 : rankingItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivNumber;
        public TextView tvNumber;

        public ImageView ivImg;

        public TextView tvName;
        public TextView tvMoney;

        public ViewHolder(View itemView) {
            super(itemView);
            ivNumber = itemView.findViewById(R.id.item_reward_ranking_iv_number);
            tvNumber = itemView.findViewById(R.id.item_reward_ranking_tv_number);
            ivImg = itemView.findViewById(R.id.item_reward_ranking_iv_img);
            tvName = itemView.findViewById(R.id.item_reward_ranking_tv_name);
            tvMoney = itemView.findViewById(R.id.item_reward_ranking_tv_money);

        }
    }


    public void setOnItemClickListener(RewardRankingRvAdapter.OnItemClickListener<RewardRankingInfo> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onClickLike(T t, int position);
    }
}
