/*
 * Drives the "mine" profile tab: it shows the logged-in user's avatar, name and ID, today's and
 * total merit counts, a member crown and an optional ad slot, and routes taps to settings, about,
 * feedback, membership screens, a dialog, or WeChat mini programs. lazyLoad does the on-screen
 * work each time the tab is initialised and visible, filling views from cached data first and then
 * requesting fresh user info over the network. Fresh user data reaches showUserData by three
 * paths: the network reply, pull-to-refresh, and an RxBus event. The bus registration made in
 * initData is released in onDestroy.
 */
package com.weltario.kalinba.frag;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weltario.kalinba.MApp;
import com.weltario.kalinba.R;
import com.weltario.kalinba.act.user.AboutActivity;
import com.weltario.kalinba.act.user.FeedbackActivity;
import com.weltario.kalinba.act.user.MemberActivity;
import com.weltario.kalinba.act.user.UserSetActivity;
import com.weltario.kalinba.bean.UserInfo;
import com.weltario.kalinba.bean.UserMemberInfo;
import com.weltario.kalinba.common.UserDataCacheManager;
import com.weltario.kalinba.config.ADCallBackUtils;
import com.weltario.kalinba.http.MYEnpcryptionRetrofitWrapper;
import com.weltario.kalinba.http.MYRetrofitUtil;
import com.weltario.kalinba.utils.CommonBizUtils;
import com.weltario.kalinba.view.dialog.DoubleTipsDialogView;
import com.weltario.kalinba.view.dialog.ZFBRedDialogView;
import com.weltario.kalinba.view.view.CustomerToast;
import com.weltario.lib.fragment.BaseFragment;
import com.weltario.lib.imageloader.CommonImageLoader;
import com.weltario.lib.utils.ToastUtil;
import com.weltario.lib.view.CircleImageView;

import io.reactivex.functions.Consumer;

/**
 * Most view fields are bound by ButterKnife from the layout returned by getChildViewLayoutRes, so
 * they are only usable after the base class has bound that layout.
 */
public class MineFragment extends BaseFragment {

    @BindView(R.id.frag_mine_iv_headImg)
    CircleImageView ivHeadImg;
    @BindView(R.id.frag_mine_tv_name)
    TextView tvName;
    @BindView(R.id.frag_mine_tv_account)
    TextView tvAccount;

    /**
     * Pull-to-refresh container; every path that ends a refresh (success, failure, not logged in,
     * showUserData) calls finishRefresh on it so the spinner does not stay stuck.
     */
    @BindView(R.id.frag_mine_srl_view)
    SmartRefreshLayout mSrlView;

    /**
     * Row of mini-program shortcuts, made visible in lazyLoad only when isCanAd(false) is true and
     * WeChat is installed.
     */
    @BindView(R.id.frag_mine_minapp)
    LinearLayout llMinapp;

    @Override
    protected int getChildViewLayoutRes() {
        return R.layout.frag_mine;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers for RxBus events such as USER_DATA_UPDATE; the matching unregister is in
        // onDestroy, and dropping either side would leave the fragment either deaf to updates or
        // held by the bus after destruction.
        RxBus.get().register(this);
    }

    /**
     * Only installs the pull-to-refresh listener; lazyLoad calls it once, guarded by isLoad, so
     * the listener is not re-created on every visit.
     */
    private void loadData() {
        mSrlView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // When nobody is logged in there is nothing to fetch, so the refresh is closed at
                // once instead of waiting for a reply that never comes.
                if (UserDataCacheManager.getInstance().isLogin()) {
                    loadUserInfo();
                } else {
                    mSrlView.finishRefresh();
                }
            }
        });
    }

    /**
     * Container for the native ad, shown and filled in lazyLoad when isCanAd(true) allows it and
     * hidden otherwise.
     */
    @BindView(R.id.frag_mine_fl_ad)
    FrameLayout flAd;

    @BindView(R.id.act_user_set_tv_todayGongDe)
    TextView tvTodayGongDe;//功德
    @BindView(R.id.act_user_set_tv_totalGongDe)
    TextView tvTotalGongDe;//功德

    /**
     * Crown icon whose image is chosen by showMember from the member tag.
     */
    @BindView(R.id.frag_mine_iv_huangGuan)
    ImageView ivHuangGuan;


    @BindView(R.id.frag_n_mine_ll_zfbred)
    LinearLayout llZfbRed;

    @BindView(R.id.frag_n_mine_ll_reward)
    LinearLayout llReward;

    /**
     * One handler serves every listed view id and branches on the id; an id added here needs its
     * own case below, or the tap does nothing.
     */
    @OnClick({R.id.frag_mine_iv_headImg, R.id.frag_mine_ll_name, R.id.frag_mine_ll_setting
            , R.id.frag_mine_shixiang, R.id.frag_mine_jizhang, R.id.frag_mine_music,
            R.id.frag_mine_ll_abount, R.id.frag_mine_ll_feelback,
            R.id.frag_n_mine_ll_zfbred
            , R.id.frag_mine_songzhufu, R.id.frag_n_mine_ll_reward, R.id.frag_mine_yundong})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The five mini-program cases share one pattern and differ only in the userName they
            // send.
            case R.id.frag_mine_yundong:
                // Without WeChat installed the launch request cannot be handled, so the user gets
                // a toast and nothing else happens.
                if (!MApp.getInstance().getWxapi().isWXAppInstalled()) {
                    ToastUtil.showMiddleToast("请先安装微信客户端！");
                    return;
                }
                // If either ad check fails, the user must confirm in a dialog before the mini
                // program opens; only when both checks pass is it launched straight away. Both
                // branches build the same request.
                if (!MApp.getInstance().isCanAd(true) || !MApp.getInstance().isCanHAd(true)) {
                    DoubleTipsDialogView tipsDialog = new DoubleTipsDialogView(mContext, "您确定打开该小程序？");
                    tipsDialog.setOnClickSubmitListener(new DoubleTipsDialogView.SubmitListener() {
                        @Override
                        public void onClickSubmit() {
                            // A fresh IWXAPI is created for each launch here rather than reusing
                            // MApp's instance, which is used only for the install check.
                            IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID"); //自己移动应用的AppId
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = "YOUR_MINI_PROGRAM_ID_YUNDONG"; // 填小程序原始id
                            req.path = "";                         //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                            iwxapi.sendReq(req);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                    // XPopup shows the confirm dialog; onClickCancel is empty, so cancelling just
                    // closes it.
                    new XPopup.Builder(getContext()).asCustom(tipsDialog).show();
                } else {

                    IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID"); //自己移动应用的AppId
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID_YUNDONG"; // 填小程序原始id
                    req.path = "";                         //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                    iwxapi.sendReq(req);
                }
                break;
            case R.id.frag_n_mine_ll_reward:
                MemberActivity.startAct(mContext);
                break;
            case R.id.frag_n_mine_ll_zfbred:
                // The dialog's exit callback is empty, so closing it has no side effect in this
                // fragment.
                ZFBRedDialogView zfbRedDialog = new ZFBRedDialogView(mContext);
                zfbRedDialog.setOnClickListener(new ZFBRedDialogView.ClickListener() {
                    @Override
                    public void exit() {

                    }
                });
                new XPopup.Builder(mContext).asCustom(zfbRedDialog).show();
                break;
            case R.id.frag_mine_iv_headImg:
            case R.id.frag_mine_ll_name:

                // If CommonBizUtils.isLogin returns false, the handler returns without opening the
                // screen.
                if (!CommonBizUtils.isLogin(mContext)) {
                    return;
                }

                // The avatar and name rows go through UserSetActivity's own start helper, while
                // the settings row below builds a plain Intent to the same activity.
                UserSetActivity.startActivity(mContext);

                break;
            case R.id.frag_mine_ll_setting:

                if (!CommonBizUtils.isLogin(mContext)) {
                    return;
                }

                startActivity(new Intent(mContext, UserSetActivity.class));
                break;
            case R.id.frag_mine_shixiang:
                if (!MApp.getInstance().getWxapi().isWXAppInstalled()) {
                    ToastUtil.showMiddleToast("请先安装微信客户端！");
                    return;
                }
                if (!MApp.getInstance().isCanAd(true) || !MApp.getInstance().isCanHAd(true)) {

                    DoubleTipsDialogView tipsDialog = new DoubleTipsDialogView(mContext, "您确定打开该小程序？");
                    tipsDialog.setOnClickSubmitListener(new DoubleTipsDialogView.SubmitListener() {
                        @Override
                        public void onClickSubmit() {
                            IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID"); //自己移动应用的AppId
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = "YOUR_MINI_PROGRAM_ID_SHIXIANG"; // 填小程序原始id
                            req.path = "";                         //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                            iwxapi.sendReq(req);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                    new XPopup.Builder(getContext()).asCustom(tipsDialog).show();
                } else {
                    IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID"); //自己移动应用的AppId
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID_SHIXIANG"; // 填小程序原始id
                    req.path = "";                         //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                    iwxapi.sendReq(req);
                }
                break;
            case R.id.frag_mine_jizhang:
                if (!MApp.getInstance().getWxapi().isWXAppInstalled()) {
                    ToastUtil.showMiddleToast("请先安装微信客户端！");
                    return;
                }


                if (!MApp.getInstance().isCanAd(true) || !MApp.getInstance().isCanHAd(true)) {

                    DoubleTipsDialogView tipsDialog = new DoubleTipsDialogView(mContext, "您确定打开该小程序？");
                    tipsDialog.setOnClickSubmitListener(new DoubleTipsDialogView.SubmitListener() {
                        @Override
                        public void onClickSubmit() {
                            IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID"); //自己移动应用的AppId
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = "YOUR_MINI_PROGRAM_ID_JIZHANG"; // 填小程序原始id
                            req.path = "";                         //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                            iwxapi.sendReq(req);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                    new XPopup.Builder(getContext()).asCustom(tipsDialog).show();
                } else {
                    IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID"); //自己移动应用的AppId
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID_JIZHANG"; // 填小程序原始id
                    req.path = "";                         //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                    iwxapi.sendReq(req);
                }
                break;
            case R.id.frag_mine_music:
                if (!MApp.getInstance().getWxapi().isWXAppInstalled()) {
                    ToastUtil.showMiddleToast("请先安装微信客户端！");
                    return;
                }
                if (!MApp.getInstance().isCanAd(true) || !MApp.getInstance().isCanHAd(true)) {


                    DoubleTipsDialogView tipsDialog = new DoubleTipsDialogView(mContext, "您确定打开该小程序？");
                    tipsDialog.setOnClickSubmitListener(new DoubleTipsDialogView.SubmitListener() {
                        @Override
                        public void onClickSubmit() {
                            IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID"); //自己移动应用的AppId
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = "YOUR_MINI_PROGRAM_ID_MUSIC"; // 填小程序原始id
                            req.path = "";                         //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                            iwxapi.sendReq(req);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                    new XPopup.Builder(getContext()).asCustom(tipsDialog).show();
                } else {
                    IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID"); //自己移动应用的AppId
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID_MUSIC"; // 填小程序原始id
                    req.path = "";                         //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                    iwxapi.sendReq(req);
                }

                break;
            case R.id.frag_mine_songzhufu:
                if (!MApp.getInstance().getWxapi().isWXAppInstalled()) {
                    ToastUtil.showMiddleToast("请先安装微信客户端！");
                    return;
                }
                if (!MApp.getInstance().isCanAd(true) || !MApp.getInstance().isCanHAd(true)) {

                    DoubleTipsDialogView tipsDialog = new DoubleTipsDialogView(mContext, "您确定打开该小程序？");
                    tipsDialog.setOnClickSubmitListener(new DoubleTipsDialogView.SubmitListener() {
                        @Override
                        public void onClickSubmit() {

                            IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID"); //自己移动应用的AppId
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = "YOUR_MINI_PROGRAM_ID_SONGZHUFU"; // 填小程序原始id
                            req.path = "";                         //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                            iwxapi.sendReq(req);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                    new XPopup.Builder(getContext()).asCustom(tipsDialog).show();
                } else {
                    IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID"); //自己移动应用的AppId
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID_SONGZHUFU"; // 填小程序原始id
                    req.path = "";                         //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                    iwxapi.sendReq(req);
                }

                break;
            case R.id.frag_mine_ll_abount:
                AboutActivity.startActivity(mContext);
                break;
            case R.id.frag_mine_ll_feelback:

                // Feedback needs a logged-in user; about does not, so only this case is gated.
                if (!CommonBizUtils.isLogin(mContext)) {
                    return;
                }

                FeedbackActivity.startActivity(mContext);
                break;

        }
    }

    /**
     * Picks the crown image by matching memberTag against five fixed tag strings. If there is no
     * member info, or the tag matches none of them, the crown is left exactly as it was; it is
     * never hidden here.
     */
    private void showMember() {

        UserMemberInfo userMemberInfo = MApp.getInstance().getUserMemberInfo();
        if (userMemberInfo == null) {
            return;
        }

        if ("打赏会员".equals(userMemberInfo.memberTag)) {
            ivHuangGuan.setVisibility(View.VISIBLE);
            ivHuangGuan.setImageResource(R.mipmap.icon_member_huangguang_dashang);
        } else if ("体验会员".equals(userMemberInfo.memberTag)) {
            ivHuangGuan.setVisibility(View.VISIBLE);
            ivHuangGuan.setImageResource(R.mipmap.icon_member_huangguan_tiyan);
        } else if ("月费会员".equals(userMemberInfo.memberTag)) {
            ivHuangGuan.setVisibility(View.VISIBLE);
            ivHuangGuan.setImageResource(R.mipmap.icon_member_huangguan_yue);
        } else if ("年费会员".equals(userMemberInfo.memberTag)) {

            ivHuangGuan.setVisibility(View.VISIBLE);
            ivHuangGuan.setImageResource(R.mipmap.icon_member_huangguan_nian);
        } else if ("永久会员".equals(userMemberInfo.memberTag)) {

            ivHuangGuan.setVisibility(View.VISIBLE);
            ivHuangGuan.setImageResource(R.mipmap.icon_member_huangguang_yongjiu);
        }

    }


    @Override
    protected void lazyLoad() {
        // isInit and isVisible come from the base fragment; both must be true, so this runs only
        // once the view exists and the tab is actually shown.
        if (!isInit || !isVisible) {
            return;
        }
        // isLoad is set true only at the end, so the refresh listener is installed on the first
        // successful pass and skipped on later visits.
        if (!isLoad) {
            loadData();
        }

        // Passing true asks the ad check in its stricter form; the same flag with false decides
        // the mini-program row below, so the two views can differ.
        if (MApp.getInstance().isCanAd(true)) {
            flAd.setVisibility(View.VISIBLE);
            ADCallBackUtils.showInfoCSJAD(mContext, flAd, false, true);
        } else {
            flAd.setVisibility(View.GONE);
        }


        // Merit counts fall back to 0 when no merit info is cached; StringBuffer.append turns the
        // number into text, e.g. a todayGongde of 12 becomes "12".
        if (MApp.getInstance().getUserGongDeInfo() != null) {
            tvTodayGongDe.setText(new StringBuffer().append(MApp.getInstance().getUserGongDeInfo().todayGongde).toString());
            tvTotalGongDe.setText(new StringBuffer().append(MApp.getInstance().getUserGongDeInfo().totalGongde).toString());
        } else {
            tvTodayGongDe.setText(new StringBuffer().append(0).toString());
            tvTotalGongDe.setText(new StringBuffer().append(0).toString());
        }

        // The mini-program row needs both the ad check and an installed WeChat; otherwise it is
        // removed from layout with GONE.
        if (MApp.getInstance().isCanAd(false) && MApp.getInstance().getWxapi().isWXAppInstalled()) {
            llMinapp.setVisibility(View.VISIBLE);
        } else {
            llMinapp.setVisibility(View.GONE);
        }

        // Logged-in users first see the cached profile at once, then a network fetch replaces it,
        // and the crown is updated from MApp's member info; logged-out users keep whatever the
        // views already show.
        if (UserDataCacheManager.getInstance().isLogin()) {
            showUserData(UserDataCacheManager.getInstance().getUserInfo());
            loadUserInfo();
            showMember();
        }

        isLoad = true;
    }


    // 获取用户信息
    private void loadUserInfo() {
        mSubscriptions.add(MYEnpcryptionRetrofitWrapper.getInstance()
                .getUserInfo().subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        // Ends any pull-to-refresh before updating views, whatever started the
                        // request.
                        mSrlView.finishRefresh();
                        // The reply is saved to the cache and then read back, so what is shown is
                        // the cached copy that other screens also see.
                        UserDataCacheManager.getInstance().saveUserInfo(userInfo);
                        showUserData(UserDataCacheManager.getInstance().getUserInfo());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The failure path also closes the refresh and calls hideLoadDialog before
                        // showing a toast.
                        mSrlView.finishRefresh();
                        hideLoadDialog();
                        // APIException carries a server-side message field, which is shown instead
                        // of the generic exception text.
                        if (throwable instanceof MYRetrofitUtil.APIException) {
                            CustomerToast.showToast(mContext, ((MYRetrofitUtil.APIException) throwable).message, false);
                        } else {
                            CustomerToast.showToast(mContext, throwable.getMessage(), false);
                        }
                    }
                }));
    }


    /**
     * Receives UserInfo posted on RxBus under the USER_DATA_UPDATE tag, delivered on the main
     * thread so the views can be set directly.
     */
    @Subscribe(tags = {
            @Tag("USER_DATA_UPDATE")
    }, thread = EventThread.MAIN_THREAD)
    public void onUpdateUserInfo(UserInfo userInfo) {
        showUserData(userInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy stops bus deliveries to a fragment whose views are
        // gone.
        RxBus.get().unregister(this);
    }


    /**
     * Fills the header from a UserInfo; called from the cache, the network reply and the bus
     * event, and it also closes any refresh in progress.
     */
    private void showUserData(UserInfo userInfo) {
        mSrlView.finishRefresh();
        // An empty or null avatar URL skips the image loader and shows the default head image;
        // otherwise the same default covers loading and load errors.
        if (!TextUtils.isEmpty(userInfo.avatarUrl)) {
            CommonImageLoader.getInstance().load(userInfo.avatarUrl)
                    .error(R.mipmap.icon_defaut_head)
                    .placeholder(R.mipmap.icon_defaut_head)
                    .into(ivHeadImg);
        } else {
            ivHeadImg.setImageResource(R.mipmap.icon_defaut_head);
        }
        tvName.setText(String.valueOf(userInfo.nickname));
        // The account line is the id with a fixed prefix, e.g. id 1024 shows as "ID: 1024".
        tvAccount.setText("ID: " + userInfo.id);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Adds nothing to the base lifecycle; refreshing happens in lazyLoad, not on resume.
     */
    @Override
    public void onResume() {
        super.onResume();

    }
}
