/*
 * Shows GongDeRankingItem rows in a RecyclerView, each with a rank number, nickname, place, a
 * gongde figure, an optional membership crown, an avatar and a like state. The owner supplies rows
 * with setChangedData and uses setType to choose whether the figure comes from todayGongde or
 * totalGongde; onBindViewHolder reads both settings at bind time. Taps on the like icon or like
 * count go to the listener set through setOnItemClickListener, with the row's item and position;
 * without a listener the tap does nothing.
 */
package com.weltario.kalinba.adpt;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltario.kalinba.R;
import com.weltario.kalinba.bean.gongde.GongDeRankingItem;
import com.weltario.kalinba.utils.CalcUtils;
import com.weltario.lib.imageloader.CommonImageLoader;

import java.util.List;

public class GongDeRankingRvAdapter extends RecyclerView.Adapter<GongDeRankingRvAdapter.ViewHolder> {

    private List<GongDeRankingItem> rankingItems;
    private final Context mContext;
    /**
     * A value of 1 selects todayGongde for the figure; any other value, including the default 0,
     * selects totalGongde.
     */
    private int type;

    /**
     * Does not notify the adapter, so the change shows only on rows bound afterwards unless the
     * caller refreshes.
     */
    public void setType(int type) {
        this.type = type;
    }

    public GongDeRankingRvAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the given list itself, and then redraws every row; later changes to that list appear
     * only after another notify.
     */
    public void setChangedData(List<GongDeRankingItem> rankingItems) {
        this.rankingItems = rankingItems;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gongde_ranking, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The list is non-null here because getItemCount returns 0 until a list is set, so no row
        // is bound before that.
        final GongDeRankingItem rankingItem = rankingItems.get(position);
        // Every visual property is set on each bind because RecyclerView reuses rows, and a row
        // would otherwise keep the previous item's state.
        holder.ivNumber.setVisibility(View.GONE);
        holder.tvNumber.setVisibility(View.VISIBLE);
        // Ranks start at four: position 0 shows "4", position 1 shows "5".
        holder.tvNumber.setText(String.valueOf(position + 4));
        String nickName = rankingItem.nickName;
        if (!TextUtils.isEmpty(nickName)) {
            // A name longer than six characters keeps its first six plus "...", so an
            // eight-character name becomes six characters followed by the dots; shorter or empty
            // names pass through unchanged.
            if (nickName.length() > 6) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(nickName.substring(0, 6)).append("...");
                nickName = buffer.toString();
            }
        }
        holder.tvName.setText(nickName);
        // An empty or null province or city becomes an empty string, so the place text is never
        // "null", though it can be just a space.
        String provinceStr = TextUtils.isEmpty(rankingItem.province) ? "" : rankingItem.province;
        String cityStr = TextUtils.isEmpty(rankingItem.city) ? "" : rankingItem.city;
        holder.tvCity.setText(provinceStr + " " + cityStr);
        // The figure comes from whichever field the type chooses and is formatted by
        // CalcUtils.getWanText.
        if (type == 1) {
            holder.tvTime.setText(String.valueOf(CalcUtils.getWanText(rankingItem.todayGongde.longValue())));
        } else {
            holder.tvTime.setText(String.valueOf(CalcUtils.getWanText(rankingItem.totalGongde.longValue())));
        }
        // Each of five membership tags shows its own crown image. Any other tag, including null,
        // hides the crown so a reused row shows no leftover crown; the constant comes first in
        // each equals call, so a null tag falls through.
        if ("打赏会员".equals(rankingItem.memberTag)) {
            holder.ivHuangGuan.setVisibility(View.VISIBLE);
            holder.ivHuangGuan.setImageResource(R.mipmap.icon_member_huangguang_dashang);
        } else if ("体验会员".equals(rankingItem.memberTag)) {
            holder.ivHuangGuan.setVisibility(View.VISIBLE);
            holder.ivHuangGuan.setImageResource(R.mipmap.icon_member_huangguan_tiyan);
        } else if ("月费会员".equals(rankingItem.memberTag)) {
            holder.ivHuangGuan.setVisibility(View.VISIBLE);
            holder.ivHuangGuan.setImageResource(R.mipmap.icon_member_huangguan_yue);
        } else if ("年费会员".equals(rankingItem.memberTag)) {
            holder.ivHuangGuan.setVisibility(View.VISIBLE);
            holder.ivHuangGuan.setImageResource(R.mipmap.icon_member_huangguan_nian);
        } else if ("永久会员".equals(rankingItem.memberTag)) {
            holder.ivHuangGuan.setVisibility(View.VISIBLE);
            holder.ivHuangGuan.setImageResource(R.mipmap.icon_member_huangguang_yongjiu);
        } else {
            holder.ivHuangGuan.setVisibility(View.GONE);
        }
        // Without an avatar address the default head image is set directly; otherwise the loader
        // shows it while loading and if loading fails.
        if (!TextUtils.isEmpty(rankingItem.headImg)) {
            CommonImageLoader.getInstance().load(rankingItem.headImg).error(R.mipmap.icon_defaut_head).placeholder(R.mipmap.icon_defaut_head).into(holder.ivImg);
        } else {
            holder.ivImg.setImageResource(R.mipmap.icon_defaut_head);
        }
        // A null likeCount shows as 0, and isLike equal to 1 marks both the icon and the count as
        // selected.
        holder.tvLike.setText(String.valueOf((rankingItem.likeCount == null ? 0 : rankingItem.likeCount.longValue())));
        holder.tvLike.setSelected(rankingItem.isLike == 1);
        holder.ivLike.setSelected(rankingItem.isLike == 1);
        // The icon and the count both report the same like tap, carrying the item and position
        // captured at this bind.
        holder.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClickLike(rankingItem, position);
                }
            }
        });
        holder.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClickLike(rankingItem, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows before the first setChangedData.
        return rankingItems == null ? 0 : rankingItems.size();
    }

    public interface OnItemClickListener<T> {

        void onClickLike(T t, int pos);
    }

    private OnItemClickListener<GongDeRankingItem> onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<GongDeRankingItem> listener) {
        this.onItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivNumber;
        public TextView tvNumber;
        public ImageView ivImg;
        public ImageView ivHuangGuan;
        public TextView tvName;
        public TextView tvTime;
        public ImageView ivLike;
        public TextView tvLike;
        public TextView tvCity;

        /**
         * Views are looked up once per inflated row, so binding does not search the view tree
         * again.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivNumber = itemView.findViewById(R.id.item_muyu_today_ranking_iv_number);
            tvNumber = itemView.findViewById(R.id.item_muyu_today_ranking_tv_number);
            ivImg = itemView.findViewById(R.id.item_muyu_today_ranking_iv_img);
            tvName = itemView.findViewById(R.id.item_muyu_today_ranking_tv_name);
            tvTime = itemView.findViewById(R.id.item_muyu_today_ranking_tv_time);
            ivLike = itemView.findViewById(R.id.item_muyu_today_ranking_iv_like);
            tvLike = itemView.findViewById(R.id.item_muyu_today_ranking_tv_likeNumber);
            tvCity = itemView.findViewById(R.id.item_muyu_today_ranking_tv_city);
            ivHuangGuan = itemView.findViewById(R.id.item_muyu_today_ranking_iv_huangGuan);
        }
    }
}
