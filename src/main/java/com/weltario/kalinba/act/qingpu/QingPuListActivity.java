/*
 * Shows a fixed list of QingPu entries in a vertical RecyclerView and opens the detail screen for
 * a tapped entry. initView builds the layout manager, divider and adapter, and initData then fills
 * the list and hands it to that adapter, so initData relies on initView having run first. Item
 * taps are throttled to one per second through lastClick. An entry marked VIP opens only for a
 * rewarded user; a logged-in user without the reward gets a dialog leading to MemberActivity
 * instead.
 */
package com.weltario.kalinba.act.qingpu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.weltario.kalinba.R;
import com.weltario.kalinba.act.user.MemberActivity;
import com.weltario.kalinba.adpt.QingPuListRvAdapter;
import com.weltario.kalinba.bean.QingPu;
import com.weltario.kalinba.common.UserDataCacheManager;
import com.weltario.kalinba.utils.CommonBizUtils;
import com.weltario.kalinba.utils.FStatusBarUtil;
import com.weltario.kalinba.view.dialog.DoubleTipsDialogView;
import com.weltario.kalinba.view.recy.GridItemDecoration;
import com.weltario.lib.act.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class QingPuListActivity extends BaseActivity {

    @BindView(R.id.act_qingpu_list_rvList)
    RecyclerView recyclerView;

    /**
     * Owned by this activity and only appended to, so running initData twice would list every
     * entry twice.
     */
    private final List<QingPu> qingPus = new ArrayList<>();

    private QingPuListRvAdapter qingPuListRvAdapter;

    /**
     * Read from the optional "select" extra with a default of 1; the startActivity helper here
     * sets no such extra.
     */
    private int select = 1;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, QingPuListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getChildContentLayoutRes() {
        return R.layout.act_qingpu_list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {
        select = getIntent().getIntExtra("select", 1);
        // Each entry is built from a number, a title, an image URL and a boolean, and the list
        // keeps the order in which they are added here.
        qingPus.add(new QingPu(1, "像鱼", "http://cdn.example/bg_image/kalinba/像鱼.jpg", false));
        qingPus.add(new QingPu(2, "不染", "http://cdn.example/bg_image/kalinba/不染.jpg", false));
        qingPus.add(new QingPu(2, "天空之城", "http://cdn.example/bg_image/kalinba/天空之城.jpg", false));
        qingPus.add(new QingPu(2, "知否知否", "http://cdn.example/bg_image/kalinba/知否知否.jpg", false));
        qingPus.add(new QingPu(2, "送别", "http://cdn.example/bg_image/kalinba/送别.jpg", false));
        qingPus.add(new QingPu(2, "猪之歌", "http://cdn.example/bg_image/kalinba/猪之歌.jpg", false));
        qingPus.add(new QingPu(2, "梁祝", "http://cdn.example/bg_image/kalinba/梁祝.jpg", false));
        qingPus.add(new QingPu(2, "十年", "http://cdn.example/bg_image/kalinba/十年.jpg", false));
        qingPus.add(new QingPu(2, "路过人间", "http://cdn.example/bg_image/kalinba/路过人间.jpg", false));
        qingPus.add(new QingPu(2, "锦鲤抄", "http://cdn.example/bg_image/kalinba/锦鲤抄.jpg", false));
        qingPus.add(new QingPu(2, "千与千寻", "http://cdn.example/bg_image/kalinba/千与千寻.jpg", false));
        qingPus.add(new QingPu(2, "找朋友", "http://cdn.example/bg_image/kalinba/找朋友.jpg", false));
        qingPus.add(new QingPu(2, "牵丝戏", "http://cdn.example/bg_image/kalinba/牵丝戏.jpg", false));
        qingPus.add(new QingPu(2, "两只老虎", "http://cdn.example/bg_image/kalinba/两只老虎.jpg", false));

        // The list is handed over once, after every entry has been added.
        qingPuListRvAdapter.setChangedData(qingPus);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        FStatusBarUtil.setTransparentForImageView(this, null);

        // Vertical and not reversed, so the first added entry is at the top.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // Draws the bg_active_line drawable as the divider between rows.
        GridItemDecoration dividerLine = new GridItemDecoration(mContext, RecyclerView.VERTICAL);
        dividerLine.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_active_line));
        recyclerView.addItemDecoration(dividerLine);

        // Must exist before initData calls setChangedData on it.
        qingPuListRvAdapter = new QingPuListRvAdapter(mContext);
        qingPuListRvAdapter.setOnItemClickListener(new QingPuListRvAdapter.OnItemClickListener<QingPu>() {
            @Override
            public void onClickItem(QingPu data, int position) {
                // Throttle example: a tap at 5000 ms after an accepted tap at 4500 ms is dropped
                // because 500 < 1000; a tap at 5600 ms passes and becomes the new lastClick.
                Long currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClick < 1000) {
                    return;
                }
                lastClick = currentClickTime;

                // Only VIP items are gated, and only for a non-member (removing the ads makes no
                // member). Everything else opens the detail directly.
                if (data.isVip && !UserDataCacheManager.getInstance().isReward()) {
                    //判断会员
                    boolean isLogin = CommonBizUtils.isLogin(mContext);
                    // When isLogin reports false, the tap ends here without showing the member
                    // dialog.
                    if (!isLogin) {
                        return;
                    }
                    // Confirming opens MemberActivity; cancelling does nothing further in this
                    // listener.
                    DoubleTipsDialogView doubleTipsDialogCreator = new DoubleTipsDialogView(mContext, "该课程需要会员方可体验");
                    doubleTipsDialogCreator.setOnClickSubmitListener(new DoubleTipsDialogView.SubmitListener() {
                        @Override
                        public void onClickSubmit() {
                            MemberActivity.startAct(mContext);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                    // XPopup shows the custom dialog view as a popup over this screen.
                    new XPopup.Builder(mContext).asCustom(doubleTipsDialogCreator).show();
                } else {
                    // Reached for entries not marked VIP and for any entry when the user is
                    // rewarded.
                    QingPuDetailActivity.startActivity(mContext, data);
                }


            }
        });
        recyclerView.setAdapter(qingPuListRvAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Time of the last accepted item tap in milliseconds; it starts at 0, so the first tap always
     * passes the one-second check.
     */
    private long lastClick = 0;


    @OnClick(R.id.act_qingpu_list_ivBack)
    public void onViewClicked(View view) {
        // Back finishes this screen without setting a result.
        if (view.getId() == R.id.act_qingpu_list_ivBack) {
            finish();
        }
    }

}
