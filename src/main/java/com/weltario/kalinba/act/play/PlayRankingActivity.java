/*
 * Shows a two-page ranking screen: a ViewPager holding two GongDeRankingFragment pages, with a tab
 * strip of titles above it. initView builds the pages, tells each its ranking kind through a
 * "type" argument, and hands them to the pager adapter. It then calls initViewPagerIndication to
 * build the tab strip. Pages and titles sit in two parallel lists, so the title at index i names
 * the page at index i, and tab clicks and swipes keep both in step. The activity registers itself
 * on RxBus while it is built and unregisters when it is destroyed.
 */
package com.weltario.kalinba.act.play;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.weltario.kalinba.R;
import com.weltario.kalinba.frag.play.GongDeRankingFragment;
import com.weltario.kalinba.utils.FStatusBarUtil;
import com.weltario.lib.act.BaseActivity;
import com.weltario.lib.view.viewpagerindicator.ViewPagerHelper;
import com.weltario.lib.view.viewpagerindicator.ViewPagerIndicator;
import com.weltario.lib.view.viewpagerindicator.buildins.UIUtil;
import com.weltario.lib.view.viewpagerindicator.buildins.commonnavigator.CommonNavigator;
import com.weltario.lib.view.viewpagerindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.weltario.lib.view.viewpagerindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.weltario.lib.view.viewpagerindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.weltario.lib.view.viewpagerindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.weltario.lib.view.viewpagerindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.weltario.lib.view.viewpagerindicator.ext.ColorFlipPagerTitleView;
import com.weltario.lib.view.viwpager.AssetsRecordViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlayRankingActivity extends BaseActivity {

    @BindView(R.id.act_common_ranking_tv_title)
    TextView tvTitle;

    /**
     * Launcher with no extras, so the screen always opens the same two pages.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, PlayRankingActivity.class));
    }

    /**
     * The back arrow is the only bound click target, so the switch has one case; it closes the
     * screen and sets no result.
     */
    @OnClick({R.id.act_common_ranking_iv_back})
    public void onViewClicked(View v) {

        switch (v.getId()) {

            case R.id.act_common_ranking_iv_back:

                finish();

                break;

        }

    }


    @Override
    public void initData() {
        // initData only sets the header text; no ranking data is requested here.
        tvTitle.setText("弹奏排行榜");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The matching unregister is in onDestroy; the two calls must stay paired so the bus never
        // keeps this activity after it ends.
        RxBus.get().register(this);
        //透明状态栏的设置请在initView中调用
        FStatusBarUtil.setTransparentForImageView(this, null);
        //今日
        GongDeRankingFragment gongDeTodayRankingFragment = new GongDeRankingFragment();
        // The "1" type goes to the first page, which the first title "今日" labels; changing the add
        // order here without changing the title order would mislabel the pages.
        Bundle todayArgs = new Bundle();
        todayArgs.putString("type", "1");
        gongDeTodayRankingFragment.setArguments(todayArgs);
        mFragmentList.add(gongDeTodayRankingFragment);
        //累计
        GongDeRankingFragment gongDeTotalRankingFragment = new GongDeRankingFragment();
        Bundle totalArgs = new Bundle();
        // The second page gets type "0" and is labelled by the second title.
        totalArgs.putString("type", "0");
        gongDeTotalRankingFragment.setArguments(totalArgs);
        mFragmentList.add(gongDeTotalRankingFragment);
        // The adapter gets the list after both pages are added, so it sees two pages.
        assetsRecordViewPageAdapter = new AssetsRecordViewPageAdapter((getSupportFragmentManager()), mFragmentList);
        mViewPager.setAdapter(assetsRecordViewPageAdapter);
        //给ViewPager添加标题指示器
        initViewPagerIndication();
    }

    /**
     * Fills the title list and wires a navigator whose adapter reads that list on demand; getCount
     * returns mIndicatorList.size(), so the strip shows one tab per title added here, two in all.
     */
    private void initViewPagerIndication() {
        mIndicatorList.add("今日");
        mIndicatorList.add("累计");

        viewPagerIndicator.setBackgroundResource(R.color.common_020609);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mIndicatorList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(mIndicatorList.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setWidth(DensityUtil.dp2px(50f));
                simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 100));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#ffffff"));
                return indicator;
            }
        });

        viewPagerIndicator.setNavigator(commonNavigator);
        // Binding ties pager scrolling to the strip, so swiping moves the indicator just as tab
        // clicks move the pager.
        ViewPagerHelper.bind(viewPagerIndicator, mViewPager);
    }

    /**
     * Pages handed to the adapter; their order defines the page indices.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Tab titles, index-aligned with mFragmentList.
     */
    private final List<String> mIndicatorList = new ArrayList<>();
    private AssetsRecordViewPageAdapter assetsRecordViewPageAdapter;  //viewpage的adapter
    @BindView(R.id.act_common_ranking_vp)
    ViewPager mViewPager;
    @BindView(R.id.act_common_ranking_vpIndicator)
    ViewPagerIndicator viewPagerIndicator;


    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);//注销
    }

    @Override
    protected int getChildContentLayoutRes() {
        return R.layout.act_common_ranking;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity through finish, the same as the back arrow.
        finish();
    }
}
