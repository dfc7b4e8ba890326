/*
 * Drives the home screen: it fills a profile header from the cached user, routes each tappable
 * tile to a screen, a WeChat mini program, the store page or a popup, and shows a membership crown
 * fetched from the server. View fields and the click handler are connected by
 * IndexFragment_ViewBinding, so the layout must contain every bound id. showView runs on each
 * resume. lazyLoad shows the mini-program row only when ads are allowed and WeChat is installed,
 * and it requests member info only on its first visible pass. The RxBus registration made in
 * initData is undone in onDestroy.
 */
package com.weltario.kalinba.frag;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.lxj.xpopup.XPopup;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weltario.kalinba.MApp;
import com.weltario.kalinba.R;
import com.weltario.kalinba.act.play.BeatActivity;
import com.weltario.kalinba.act.play.PlayActivity;
import com.weltario.kalinba.act.qingpu.QingPuListActivity;
import com.weltario.kalinba.act.tuning.TuningActivity;
import com.weltario.kalinba.act.user.AboutActivity;
import com.weltario.kalinba.act.user.FeedbackActivity;
import com.weltario.kalinba.act.user.MemberActivity;
import com.weltario.kalinba.act.user.UserSetActivity;
import com.weltario.kalinba.bean.UserMemberInfo;
import com.weltario.kalinba.common.UserDataCacheManager;
import com.weltario.kalinba.http.MYEnpcryptionRetrofitWrapper;
import com.weltario.kalinba.utils.CommonBizUtils;
import com.weltario.kalinba.view.dialog.ZFBRedDialogView;
import com.weltario.lib.fragment.BaseFragment;
import com.weltario.lib.imageloader.CommonImageLoader;
import com.weltario.lib.utils.ToastUtil;
import com.weltario.lib.view.CircleImageView;

import io.reactivex.functions.Consumer;

/**
 * Relies on BaseFragment for mContext, mSubscriptions and the isInit, isVisible and isLoad flags
 * that lazyLoad reads.
 */
public class IndexFragment extends BaseFragment {

    /**
     * Avatar, name and ID line are display targets and also click targets; all three lead to the
     * same login-gated case in onViewClicked.
     */
    @BindView(R.id.frag_index_iv_headImg)
    CircleImageView headImg;
    @BindView(R.id.frag_index_tvGongde)
    TextView tvGongde;
    @BindView(R.id.frag_index_tvName)
    TextView tvName;
    @BindView(R.id.frag_index_tv_tuningTitle)
    TextView tvtuning;
    @BindView(R.id.frag_index_tv_playTitle)
    TextView tvplay;
    /**
     * Crown badge; it keeps its layout state until getMemberInfo matches a known member tag.
     */
    @BindView(R.id.frag_index_iv_huangGuan)
    ImageView ivHuangGuan;
    /**
     * Row of mini-program tiles, shown or hidden by lazyLoad on each visible pass.
     */
    @BindView(R.id.frag_index_minapp)
    LinearLayout llMinapp;

    /**
     * Registers this fragment with the bus; the registration must stay paired with the unregister
     * in onDestroy, or the bus keeps a reference to a destroyed fragment.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        RxBus.get().register(this);
    }

    /**
     * Reads the cached user on every call instead of keeping a copy, so the header follows the
     * current sign-in state.
     */
    private void showView() {

        if (UserDataCacheManager.getInstance().isLogin()) {
            // The avatar loads only when a URL is present; the placeholder covers the load and the
            // error image covers a failed one, while an empty URL leaves the current image in
            // place.
            if(UserDataCacheManager.getInstance().isLogin() && !TextUtils.isEmpty(UserDataCacheManager.getInstance().getUserInfo().avatarUrl)){
                CommonImageLoader.getInstance().load(UserDataCacheManager.getInstance().getUserInfo().avatarUrl).error(R.mipmap.icon_defaut_head).placeholder(R.mipmap.icon_defaut_head).into(headImg);
            }

            if(UserDataCacheManager.getInstance().isLogin() && !TextUtils.isEmpty(UserDataCacheManager.getInstance().getUserInfo().nickname)){
                tvName.setText(UserDataCacheManager.getInstance().getUserInfo().nickname);
            }
            // For a user whose id is 1234 this shows "ID：1234", with the same full-width colon as
            // the logged-out text.
            tvGongde.setText(new StringBuffer().append("ID：").append(UserDataCacheManager.getInstance().getUserInfo().id).toString());
        } else {
            // Logged-out users see a fixed "ID：0000"; avatar and name are not touched on this
            // branch.
            tvGongde.setText(new StringBuffer().append("ID：").append("0000").toString());
        }
    }

    /**
     * Single handler for every listed id; a new tile needs its id in this list, a matching case
     * below and a view in the layout.
     */
    @OnClick({R.id.frag_index_iv_about, R.id.frag_index_music, R.id.frag_index_yundong,
            R.id.frag_index_rl_tuning, R.id.frag_index_rl_play, R.id.frag_index_songzhufu,
            R.id.frag_index_iv_feedback, R.id.frag_index_toupiao, R.id.frag_index_shixiang,
            R.id.frag_index_jizhang, R.id.frag_index_rl_qingpu, R.id.frag_index_iv_headImg,
            R.id.frag_index_tvName, R.id.frag_index_tvGongde, R.id.frag_index_rl_reward,
            R.id.frag_index_iv_haoping, R.id.frag_index_rl_beat, R.id.frag_index_iv_zfbred})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.frag_index_iv_headImg:
            case R.id.frag_index_tvName:
            case R.id.frag_index_tvGongde:

                // Header taps open user settings only for a signed-in user; otherwise the handler
                // returns without navigating.
                if (!CommonBizUtils.isLogin(mContext)) {
                    return;
                }
                UserSetActivity.startActivity(mContext);
                break;
            case R.id.frag_index_iv_about:
                AboutActivity.startActivity(mContext);
                break;
            case R.id.frag_index_iv_feedback:
                // Feedback is login-gated the same way as the header.
                if(!CommonBizUtils.isLogin(mContext)){
                    return;
                }
                FeedbackActivity.startActivity(mContext);
                break;
            case R.id.frag_index_music:
                // Each mini-program case checks WeChat through the app-wide API object first and
                // only shows a toast when the client is missing, so no request is sent.
                if(!MApp.getInstance().getWxapi().isWXAppInstalled()){
                    ToastUtil.showMiddleToast("请先安装微信客户端！");
                    return;
                }

                // Builds a launch request naming the mini program and asking for its release
                // build; sendReq hands it to WeChat, which opens it outside this app.
                IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID_MUSIC"; // 填小程序原始id
                req.path = "";                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                iwxapi.sendReq(req);
                break;
            case R.id.frag_index_yundong:
                if(!MApp.getInstance().getWxapi().isWXAppInstalled()){
                    ToastUtil.showMiddleToast("请先安装微信客户端！");
                    return;
                }
                // Same launch steps as the music tile, differing only in the mini program named.
                IWXAPI iwxapi2 = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req2 = new WXLaunchMiniProgram.Req();
                req2.userName = "YOUR_MINI_PROGRAM_ID_YUNDONG"; // 填小程序原始id
                req2.path = "";                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                req2.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                iwxapi2.sendReq(req2);
                break;
            case R.id.frag_index_songzhufu:
                if(!MApp.getInstance().getWxapi().isWXAppInstalled()){
                    ToastUtil.showMiddleToast("请先安装微信客户端！");
                    return;
                }
                // Same launch steps again, for the blessing tile's mini program.
                IWXAPI iwxapi3 = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req3 = new WXLaunchMiniProgram.Req();
                req3.userName = "YOUR_MINI_PROGRAM_ID_SONGZHUFU"; // 填小程序原始id
                req3.path = "";                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                req3.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                iwxapi3.sendReq(req3);
                break;
            case R.id.frag_index_toupiao:
                if(!MApp.getInstance().getWxapi().isWXAppInstalled()){
                    ToastUtil.showMiddleToast("请先安装微信客户端！");
                    return;
                }
                // Same launch steps, for the voting tile's mini program.
                IWXAPI iwxapi5 = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req5 = new WXLaunchMiniProgram.Req();
                req5.userName = "YOUR_MINI_PROGRAM_ID_TOUPIAO"; // 填小程序原始id
                req5.path = "";                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                req5.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                iwxapi5.sendReq(req5);
                break;
            case R.id.frag_index_shixiang:
                if(!MApp.getInstance().getWxapi().isWXAppInstalled()){
                    ToastUtil.showMiddleToast("请先安装微信客户端！");
                    return;
                }
                // Same launch steps, for this tile's mini program.
                IWXAPI iwxapi4 = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req4 = new WXLaunchMiniProgram.Req();
                req4.userName = "YOUR_MINI_PROGRAM_ID_SHIXIANG"; // 填小程序原始id
                req4.path = "";                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                req4.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                iwxapi4.sendReq(req4);
                break;
            case R.id.frag_index_jizhang:
                if(!MApp.getInstance().getWxapi().isWXAppInstalled()){
                    ToastUtil.showMiddleToast("请先安装微信客户端！");
                    return;
                }
                // Same launch steps, for the bookkeeping tile's mini program.
                IWXAPI iwxapi6 = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req6 = new WXLaunchMiniProgram.Req();
                req6.userName = "YOUR_MINI_PROGRAM_ID_JIZHANG"; // 填小程序原始id
                req6.path = "";                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                req6.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                iwxapi6.sendReq(req6);
                break;
            // Tuning, play, beat, score-list and reward tiles open their screens with no login
            // check.
            case R.id.frag_index_rl_tuning:
                TuningActivity.startActivity(mContext);
                break;
            case R.id.frag_index_rl_play:
                PlayActivity.startActivity(mContext);
                break;
            case R.id.frag_index_rl_beat:
                BeatActivity.startActivity(mContext);
                break;
            case R.id.frag_index_rl_qingpu:
                QingPuListActivity.startActivity(mContext);
                break;
            case R.id.frag_index_rl_reward:
                MemberActivity.startAct(mContext);
                break;
            case R.id.frag_index_iv_haoping:
                Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.frag_index_iv_zfbred:
                // XPopup shows the dialog as a custom popup; the exit callback passed to the
                // dialog does nothing here.
                ZFBRedDialogView dialog = new ZFBRedDialogView(mContext);
                dialog.setOnClickListener(new ZFBRedDialogView.ClickListener() {
                    @Override
                    public void exit() {

                    }
                });
                new XPopup.Builder(mContext)
                        .asCustom(dialog)
                        .show();
                break;
        }
    }

    /**
     * Acts only once the view is initialised and the fragment is visible, so work is deferred
     * until the user actually sees the page.
     */
    @Override
    protected void lazyLoad() {
        if (isInit && isVisible) {
            // Recomputed on every visible pass, so a change in ad permission or WeChat
            // installation shows the next time the page becomes visible.
            if ( MApp.getInstance().isCanAd(false) && MApp.getInstance().getWxapi().isWXAppInstalled()) {
                llMinapp.setVisibility(View.VISIBLE);
            } else {
                llMinapp.setVisibility(View.GONE);
            }
            // isLoad is set after the first qualifying pass, so the first pass fetches member info
            // and later passes skip it.
            if (!isLoad) {
                getMemberInfo();
            }
            isLoad = true;
        }
    }

    /**
     * Subscribes to the member-info request and collects the subscription in mSubscriptions
     * alongside the fragment's other requests.
     */
    private void getMemberInfo() {
        mSubscriptions.add(MYEnpcryptionRetrofitWrapper.getInstance().getMemberInfo().subscribe(new Consumer<UserMemberInfo>() {
            @Override
            public void accept(UserMemberInfo userMemberInfo) throws Exception {
                // Each of five tags maps to its own crown image. The constant is the receiver of
                // equals, so a null tag matches nothing instead of throwing, and an unknown tag
                // leaves the crown unchanged.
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
        }, new Consumer<Throwable>() {
            // Errors are consumed without any change on screen, so a failed request leaves the
            // crown as the layout or an earlier result left it.
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }));
    }

    /**
     * Undoes the bus registration made in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so changes to the cached user made on other screens, a sign-out
        // too, appear on return.
        showView();
    }

    /**
     * Layout resource handed to the base class; every id looked up in IndexFragment_ViewBinding
     * must exist in it, since each lookup there is required.
     */
    @Override
    protected int getChildViewLayoutRes() {
        return R.layout.frag_index;
    }
}
