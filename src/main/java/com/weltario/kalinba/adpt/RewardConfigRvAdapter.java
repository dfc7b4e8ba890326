/*
 * Shows reward configuration options as a RecyclerView list, one row per entry showing its money
 * value, and reports row taps to a listener. The list can be given in the constructor and later
 * replaced through updateData, which redraws all rows. Clicks read the listener field when they
 * happen, so it may be set before or after binding.
 */
package com.weltario.kalinba.adpt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltario.kalinba.R;
import com.weltario.kalinba.bean.reward.RewardConfignfo;

import java.util.List;

public class RewardConfigRvAdapter extends RecyclerView.Adapter<RewardConfigRvAdapter.ViewHolder> {
    private final Context mContext;
    private List<RewardConfignfo> withdrawalConfignfos;
    private OnItemClickListener<RewardConfignfo> onItemClickListener;

    /**
     * data may be null; getItemCount then returns 0 and no row is bound.
     */
    public RewardConfigRvAdapter(Context mContext, List<RewardConfignfo> data) {
        withdrawalConfignfos = data;
        this.mContext = mContext;
    }

    public void setonItemClickListener(OnItemClickListener<RewardConfignfo> listener) {
        onItemClickListener = listener;
    }

    /**
     * The new list is kept by reference and every row is rebound.
     */
    public void updateData(List<RewardConfignfo> list) {
        withdrawalConfignfos = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_reward_config, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RewardConfigRvAdapter.ViewHolder holder, final int position) {
        final RewardConfignfo withdrawalConfignfo = withdrawalConfignfos.get(position);

        // Appending "" gives the value's string form, so the text overload of setText is used and
        // not an int overload that would read the number as a resource id.
        holder.title.setText(withdrawalConfignfo.money + "");

        holder.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps before a listener is set are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(withdrawalConfignfo, position);

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return withdrawalConfignfos == null ? 0 : withdrawalConfignfos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout llParent;
        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.layout_reward_config_tvMoney);
            llParent = itemView.findViewById(R.id.layout_reward_config_llParent);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T t, int position);
    }
}
