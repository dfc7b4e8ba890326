/*
 * The three plans are built locally in initView, and the first stays selected until the adapter
 * reports a click. initData shows the cached member flag at once, then, for a signed-in user, asks
 * the server and stores its answer both in MApp and in the persisted reward flag that MApp.isCanAd
 * reads to decide on ads. buy creates an order for the selected plan and, when that succeeds, runs
 * initData again so the screen shows the server's new state.
 */
package com.weltario.kalinba.act.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltario.kalinba.MApp;
import com.weltario.kalinba.R;
import com.weltario.kalinba.adpt.MemberConfigRvAdapter;
import com.weltario.kalinba.bean.MemberConfignfo;
import com.weltario.kalinba.common.UserDataCacheManager;
import com.weltario.kalinba.http.MYEnpcryptionRetrofitWrapper;
import com.weltario.kalinba.http.MYRetrofitUtil;
import com.weltario.kalinba.utils.CommonBizUtils;
import com.weltario.kalinba.utils.FStatusBarUtil;
import com.weltario.kalinba.view.view.CustomerToast;
import com.weltario.lib.act.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Membership: the user's member state and the plans. Buying a plan asks the server for an order;
 * payment goes through WeChat, and the member state always comes back from the server.
 */
public class MemberActivity extends BaseActivity {

    TextView tvState;
    RecyclerView rvPlans;

    private final List<MemberConfignfo> plans = new ArrayList<>();
    /**
     * Never null: it is set to the first plan before the list can be clicked.
     */
    private MemberConfignfo selectedPlan;

    public static void startAct(Context context) {
        context.startActivity(new Intent(context, MemberActivity.class));
    }

    @Override
    protected int getChildContentLayoutRes() {
        return R.layout.act_member;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        FStatusBarUtil.setTransparentForImageView(this, null);
        tvState = findViewById(R.id.act_member_tv_state);
        rvPlans = findViewById(R.id.act_member_rv);
        findViewById(R.id.act_member_iv_back).setOnClickListener(this::onViewClicked);
        findViewById(R.id.act_member_btn_buy).setOnClickListener(this::onViewClicked);
        plans.add(new MemberConfignfo("月费会员", "30天内无广告、无限时弹奏", 12.0));
        plans.add(new MemberConfignfo("年费会员", "365天内无广告、无限时弹奏", 68.0));
        plans.add(new MemberConfignfo("永久会员", "永久无广告、无限时弹奏", 128.0));
        selectedPlan = plans.get(0);
        MemberConfigRvAdapter adapter = new MemberConfigRvAdapter(mContext, plans);
        adapter.setOnItemClickListener((item, position) -> selectedPlan = item);
        rvPlans.setLayoutManager(new LinearLayoutManager(mContext));
        rvPlans.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Shown from the cache first, so the screen is filled before the request answers, or when
        // nobody is signed in.
        showState();
        if (UserDataCacheManager.getInstance().isLogin()) {
            // If the request fails, the cached flag is simply shown again.
            mSubscriptions.add(MYEnpcryptionRetrofitWrapper.getInstance().getMemberInfo().subscribe(info -> {
                MApp.getInstance().setUserMemberInfo(info);
                // A non-empty memberTag counts as member; the flag is saved in SharedPreferences
                // and turns ads off through MApp.isCanAd.
                UserDataCacheManager.getInstance().setReward(!TextUtils.isEmpty(info.memberTag));
                showState();
            }, throwable -> showState()));
        }
    }

    private void showState() {
        tvState.setText(UserDataCacheManager.getInstance().isReward() ? "已开通会员" : "未开通会员");
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_member_iv_back:
                finish();
                break;
            case R.id.act_member_btn_buy:
                buy();
                break;
        }
    }

    private void buy() {
        if (!CommonBizUtils.isLogin(mContext)) {
            return;
        }
        // Checked before any request, so no order is created for a user who cannot open WeChat.
        if (!MApp.getInstance().getWxapi().isWXAppInstalled()) {
            CustomerToast.showToast(mContext, "请先安装微信客户端！", false);
            return;
        }
        showLoadDialog();
        // Only the plan title identifies the plan to the server; the price held in MemberConfignfo
        // is not sent.
        mSubscriptions.add(MYEnpcryptionRetrofitWrapper.getInstance().createMemberOrder(selectedPlan.title).subscribe(o -> {
            hideLoadDialog();
            // Reloads the member state instead of setting it here, so the server's answer decides
            // what is shown.
            initData();
        }, throwable -> {
            hideLoadDialog();
            if (throwable instanceof MYRetrofitUtil.APIException) {
                CustomerToast.showToast(mContext, ((MYRetrofitUtil.APIException) throwable).message, false);
            } else {
                CustomerToast.showToast(mContext, throwable.getMessage(), false);
            }
        }));
    }
}
