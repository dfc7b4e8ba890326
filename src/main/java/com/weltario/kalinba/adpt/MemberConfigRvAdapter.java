/*
 * Shows MemberConfignfo entries in a RecyclerView, each with a title, price, description and a
 * coin line computed from the price. The list can come from the constructor and be replaced later
 * with updateData. A tap on a row's parent layout goes to the listener set with
 * setOnItemClickListener, which receives the entry and its position; with no listener set, the tap
 * does nothing.
 */
package com.weltario.kalinba.adpt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltario.kalinba.R;
import com.weltario.kalinba.bean.MemberConfignfo;

import java.util.List;

public class MemberConfigRvAdapter extends RecyclerView.Adapter<MemberConfigRvAdapter.ViewHolder> {

    private List<MemberConfignfo> memberConfigInfos;
    private final Context mContext;

    /**
     * The initial list may be null; getItemCount then reports no rows until updateData supplies
     * one.
     */
    public MemberConfigRvAdapter(Context context, List<MemberConfignfo> memberConfigInfos) {
        this.memberConfigInfos = memberConfigInfos;
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener<MemberConfignfo> listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void updateData(List<MemberConfignfo> memberConfigInfos) {
        this.memberConfigInfos = memberConfigInfos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_member_config, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final MemberConfignfo memberConfigInfo = memberConfigInfos.get(position);
        // If title or des is a null reference, String.valueOf shows the word null instead of an
        // empty field.
        holder.tvTitle.setText(String.valueOf(memberConfigInfo.title));
        holder.tvMoney.setText("￥" + memberConfigInfo.money);
        holder.tvDes.setText(String.valueOf(memberConfigInfo.des));
        // The coin line is the price times 1000 as a double, appended after the prefix, so a money
        // of 6 gives the prefix followed by 6000.0.
        holder.tvCoins.setText(new StringBuffer().append("送").append(memberConfigInfo.money.doubleValue() * 1000.0).toString());

        // The entry and position are captured at bind time and passed to the listener only if one
        // is set when tapped.
        holder.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(memberConfigInfo, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return memberConfigInfos == null ? 0 : memberConfigInfos.size();
    }

    public interface OnItemClickListener<T> {

        void onItemClick(T t, int position);
    }

    private OnItemClickListener<MemberConfignfo> onItemClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvMoney;
        public TextView tvCoins;
        public TextView tvTitle;
        public TextView tvDes;
        public LinearLayout llParent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMoney = itemView.findViewById(R.id.layout_reward_config_tvMoney);
            tvTitle = itemView.findViewById(R.id.layout_reward_config_tvTitle);
            tvDes = itemView.findViewById(R.id.layout_reward_config_tvDes);
            llParent = itemView.findViewById(R.id.layout_reward_config_llParent);
            tvCoins = itemView.findViewById(R.id.layout_reward_config_tvCoins);
        }
    }
}
