/*
 * Shows UserInfoList entries in a RecyclerView, one title per row, and passes a tapped row's item
 * and position to a listener. setChangedData stores the list reference and rebinds every row.
 * getItemCount returns 0 until a list is given, and onBindViewHolder reads the same list by
 * position.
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
import com.weltario.kalinba.bean.UserInfoList;

import java.util.List;

public class UserInfoListRvAdapter extends RecyclerView.Adapter<UserInfoListRvAdapter.ViewHolder> {
    private final Context mContext;
    private List<UserInfoList> userInfoLists;
    private OnItemClickListener<UserInfoList> onItemClickListener;

    public UserInfoListRvAdapter(Context context) {
        mContext = context;
    }


    /**
     * The whole list is replaced; since only the reference is kept, later edits to the caller's
     * list show only after this call or another notify call.
     */
    public void setChangedData(List<UserInfoList> data) {
        userInfoLists = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_userinfo_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final UserInfoList userInfoList = userInfoLists.get(position);
        holder.tvTitle.setText(userInfoList.title);

        // Each bind sets a new click listener, so a recycled row reports the item it now shows,
        // with the position captured at bind time.
        holder.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped while no listener is set.
                if (onItemClickListener != null) {
                    onItemClickListener.onClickItem(userInfoList, position);
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        return userInfoLists == null ? 0 : userInfoLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llParent;
        public TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            llParent = itemView.findViewById(R.id.item_userinfo_list_llParent);
            tvTitle = itemView.findViewById(R.id.item_userinfo_list_title);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<UserInfoList> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onClickItem(T t, int position);
    }
}
