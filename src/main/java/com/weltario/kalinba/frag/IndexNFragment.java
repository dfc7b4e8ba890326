/*
 * Drives a home screen that combines feature shortcuts, an ad slot, a banner and today's ranking.
 * The ranking comes from loadRank. For a logged-in user it zips the ranking request with that
 * user's own like list. The first three entries then fill three podium slots
 * (clockTodayRankingRecordOne to Three) drawn by showTopRanking, and the rest go into
 * clockTodayRankingRecords, which the RecyclerView adapter shows. Like taps on a podium slot or a
 * list row go to the two doLikeOrCancel overloads, which call the like endpoint, change the shared
 * entry in place and redraw. initData must build the adapter before lazyLoad, pull to refresh or a
 * like response touches it.
 */
package com.weltario.kalinba.frag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.weltario.kalinba.MApp;
import com.weltario.kalinba.R;
import com.weltario.kalinba.act.play.BeatActivity;
import com.weltario.kalinba.act.play.PlayActivity;
import com.weltario.kalinba.act.play.PlayRankingActivity;
import com.weltario.kalinba.act.qingpu.QingPuListActivity;
import com.weltario.kalinba.act.tuning.TuningActivity;
import com.weltario.kalinba.adpt.GongDeRankingRvAdapter;
import com.weltario.kalinba.bean.TodayLikeItem;
import com.weltario.kalinba.bean.UserInfo;
import com.weltario.kalinba.bean.gongde.GongDeRankingItem;
import com.weltario.kalinba.common.UserDataCacheManager;
import com.weltario.kalinba.config.ADCallBackUtils;
import com.weltario.kalinba.http.MYEnpcryptionRetrofitWrapper;
import com.weltario.kalinba.http.MYRetrofitUtil;
import com.weltario.kalinba.http.resp.ConstantBooleanResp;
import com.weltario.kalinba.utils.CalcUtils;
import com.weltario.kalinba.utils.CommonBizUtils;
import com.weltario.kalinba.utils.CustomerAdUtils;
import com.weltario.kalinba.view.dialog.DoubleTipsDialogView;
import com.weltario.kalinba.view.view.CustomerToast;
import com.weltario.lib.fragment.BaseFragment;
import com.weltario.lib.imageloader.CommonImageLoader;
import com.weltario.lib.utils.ToastUtil;
import com.weltario.lib.view.CircleImageView;
import com.weltario.lib.view.YLCircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Binds its views with ButterKnife fields and click annotations. It keeps the ranking state in
 * plain fields that the network callbacks and the click handler share.
 */
public class IndexNFragment extends BaseFragment {


    /**
     * Pull-to-refresh container around the page. A pull calls loadRank, and each loadRank outcome,
     * success or error, stops the spinner with finishRefresh.
     */
    @BindView(R.id.frag_index_n_srl_view)
    SmartRefreshLayout mSrlView;

    /**
     * Adapter for the ranking entries after the first three. initData creates it with type 1,
     * parsed from rankingType.
     */
    private GongDeRankingRvAdapter todayRankingRvAdapter;
    /**
     * Entries the logged-in user has liked today, as returned alongside the ranking. loadRank
     * replaces its contents in the zip step and empties it for logged-out users. It then compares
     * each targetId with an entry's userId to set isLike to 1.
     */
    private final List<TodayLikeItem> todayLikeItems = new ArrayList<TodayLikeItem>();
    /**
     * Ranking entries from index 3 onward. The same list instance is handed to the adapter,
     * cleared and refilled by loadRank, and edited in place by the list like handler, and
     * setChangedData is called again after each change.
     */
    private final List<GongDeRankingItem> clockTodayRankingRecords = new ArrayList<GongDeRankingItem>();



    @BindView(R.id.frag_index_n_rv_todayRanking)
    RecyclerView rvTodayRanking;
    /**
     * Empty-state text, shown only when loadRank leaves all three podium slots null and the list
     * empty.
     */
    @BindView(R.id.frag_index_n_tvNo)
    TextView tvNo;

    /**
     * Containers of the three podium slots. When a slot is null, showTopRanking sets it INVISIBLE
     * rather than GONE, so it keeps its space in the layout.
     */
    @BindView(R.id.frag_index_n_one_fl)
    FrameLayout rankingOnefl;
    @BindView(R.id.frag_index_n_two_fl)
    FrameLayout rankingTwofl;
    @BindView(R.id.frag_index_n_three_fl)
    FrameLayout rankingThreefl;

    /**
     * Ad container. lazyLoad shows and fills it after a 300 ms delay when both ad checks pass, and
     * hides it otherwise.
     */
    @BindView(R.id.frag_index_n_fl_ad)
    FrameLayout flAd;

    /**
     * Banner, loaded once on the first visible lazyLoad when MApp.getInstance().isCanAd(true)
     * returns true.
     */
    @BindView(R.id.ad_banner)
    Banner adBanner;

    @BindView(R.id.frag_index_minapp)
    LinearLayout llMinapp;


    /**
     * Views of the first podium slot. showTopRanking writes the avatar, name, like icon, like
     * count and today value into them from clockTodayRankingRecordOne.
     */
    @BindView(R.id.frag_index_n_iv_headImg_one)
    CircleImageView rankingOneIvHeadimg;
    @BindView(R.id.frag_index_n_one_tvName)
    TextView rankingOnetvName;
    @BindView(R.id.frag_index_n_one_ivLike)
    ImageView rankingOneivLike;
    @BindView(R.id.frag_index_n_one_tvLikeNumber)
    TextView rankingOnetvLikeNumber;
    @BindView(R.id.frag_index_n_one_tvStep)
    TextView rankingOnetvStep;

    /**
     * The same set of views for the second slot, filled from clockTodayRankingRecordTwo.
     */
    @BindView(R.id.frag_index_n_iv_headImg_two)
    CircleImageView rankingTwoIvHeadimg;
    @BindView(R.id.frag_index_n_two_tvName)
    TextView rankingTwotvName;
    @BindView(R.id.frag_index_n_two_ivLike)
    ImageView rankingTwoivLike;
    @BindView(R.id.frag_index_n_two_tvLikeNumber)
    TextView rankingTwotvLikeNumber;
    @BindView(R.id.frag_index_n_two_tvStep)
    TextView rankingTwotvStep;

    /**
     * The same set of views for the third slot, filled from clockTodayRankingRecordThree.
     */
    @BindView(R.id.frag_index_n_iv_headImg_three)
    CircleImageView rankingThreeIvHeadimg;
    @BindView(R.id.frag_index_n_three_tvName)
    TextView rankingThreetvName;
    @BindView(R.id.frag_index_n_three_ivLike)
    ImageView rankingThreeivLike;
    @BindView(R.id.frag_index_n_three_tvLikeNumber)
    TextView rankingThreetvLikeNumber;
    @BindView(R.id.frag_index_n_three_tvStep)
    TextView rankingThreetvStep;

    /**
     * Also a click target: its id is bound in onViewClicked and opens BeatActivity.
     */
    @BindView(R.id.frag_index_n_beet)
    YLCircleImageView beet;

    /**
     * Crown overlays for the three slots. showTopRanking picks one of five images by memberTag, or
     * hides the overlay.
     */
    @BindView(R.id.frag_index_n_iv_headImg_one_iv_huangGuan)
    ImageView rankingOneIvHuangGuan;
    @BindView(R.id.frag_index_n_iv_headImg_two_iv_huangGuan)
    ImageView rankingTwoIvHuangGuan;
    @BindView(R.id.frag_index_n_iv_headImg_three_iv_huangGuan)
    ImageView rankingThreeIvHuangGuan;

    /**
     * The three podium entries, taken from response indexes 0, 1 and 2. Null means the slot is
     * empty and drawn INVISIBLE. loadRank sets them, and the podium like handler flips isLike and
     * likeCount on them before redrawing.
     */
    private GongDeRankingItem clockTodayRankingRecordOne,clockTodayRankingRecordTwo,clockTodayRankingRecordThree;

    /**
     * Ranking query parameters, sent as strings. Only page 1 with size 10 is requested, and
     * initData turns off load more, so no later page is fetched. rankingType "1" is also parsed
     * into the int given to the adapter.
     */
    private final int pageSize = 10;
    private final String rankingType = "1";
    private final String location = "country";
    private final int pageNum = 1;


    /**
     * Layout resource id handed to the base fragment for this screen's views.
     */
    @Override
    protected int getChildViewLayoutRes() {
        return R.layout.frag_index_n;
    }


    /**
     * One-time view setup. todayRankingRvAdapter is created here and both loadRank and the list
     * like handler dereference it, so this must run before either of them. The refresh listener is
     * also attached here.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered with RxBus here and unregistered in onDestroy, so these two calls have to
        // stay paired.
        RxBus.get().register(this);
        // Only refresh is enabled. The ranking is a single page, so there is no request behind
        // loading more.
        mSrlView.setEnableLoadMore(false);
        mSrlView.setEnableRefresh(true);
        mSrlView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新.
                loadRank();
            }
        });

        // Vertical, non-reversed layout for ranks four onward.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,
                OrientationHelper.VERTICAL, false);
        rvTodayRanking.setLayoutManager(linearLayoutManager);
        todayRankingRvAdapter = new GongDeRankingRvAdapter(mContext);
        // rankingType is "1", so the adapter receives 1. A non-numeric rankingType would make
        // parseInt throw here during setup.
        todayRankingRvAdapter.setType(Integer.parseInt(rankingType));
        // List like taps are gated on CommonBizUtils.isLogin here, because the single-argument
        // doLikeOrCancel makes no login check of its own. When not logged in, the tap goes no
        // further in this class.
        todayRankingRvAdapter.setOnItemClickListener(new GongDeRankingRvAdapter.OnItemClickListener<GongDeRankingItem>() {
            @Override
            public void onClickLike(GongDeRankingItem item, int position) {
                boolean isLogin = CommonBizUtils.isLogin(mContext);
                if (!isLogin) {
                    return;
                }
                doLikeOrCancel(item);
            }
        });
        rvTodayRanking.setAdapter(todayRankingRvAdapter);
        // Passes the shared list, which is empty at this point, so the list stays blank until
        // loadRank fills it.
        todayRankingRvAdapter.setChangedData(clockTodayRankingRecords);
    }



    /**
     * Runs its body only when the inherited isInit and isVisible flags are both true. Each such
     * call re-runs the delayed ad check, but the banner and the ranking load only on the first.
     */
    @Override
    protected void lazyLoad() {
        if (!isInit || !isVisible) {
            return;
        }
        // Waits 300 ms, then decides on the ad on the main thread, because the callback changes
        // flAd. The timer is kept in mSubscriptions with the fragment's other requests, and its
        // error and completion callbacks are ignored.
        mSubscriptions.add(Observable
                .timer(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        // isCanAd(true) and isCanHAd(true) must both return true for the ad to
                        // show. If either is false, the container is hidden instead.
                        if (MApp.getInstance().isCanAd(true)&&MApp.getInstance().isCanHAd(true)) {
                            flAd.setVisibility(View.VISIBLE);
                            // The container is made visible before it is handed to
                            // ADCallBackUtils.showInfoCSJAD along with the context.
                            ADCallBackUtils.showInfoCSJAD(mContext, flAd, false, true);
                        } else {
                            flAd.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
        // isLoad is set true just after this block and nothing in this class clears it. Later
        // visible calls therefore skip the banner and the ranking, and fresh ranking data then
        // comes only from pull to refresh.
        if (!isLoad) {
            // The banner needs only the first ad check. It is handed mSubscriptions along with the
            // view and the context.
            if (MApp.getInstance().isCanAd(true)) {
                CustomerAdUtils.loadBanner(adBanner, mContext, mSubscriptions);
            }
            loadRank();
        }
        // Set even if the first loadRank later fails, so a failed first load can be retried only
        // by pulling to refresh.
        isLoad = true;
    }

    /**
     * Single handler for thirteen bound ids: five open WeChat mini programs, five start
     * activities, and three send likes for the podium slots.
     */
    @OnClick({R.id.frag_index_n_qinpu, R.id.frag_index_n_play, R.id.frag_index_n_tuning, R.id.frag_index_yundong, R.id.frag_index_shixiang, R.id.frag_index_jizhang, R.id.frag_index_n_beet, R.id.frag_index_n_ll_todayRankingMore, R.id.frag_index_songzhufu, R.id.frag_index_music, R.id.frag_index_n_one_llLike, R.id.frag_index_n_two_llLike, R.id.frag_index_n_three_llLike})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Mini program flow, repeated for five ids with only req.userName differing. The
            // WeChat install check runs first, then the mini program opens either at once or after
            // a confirm dialog.
            case R.id.frag_index_jizhang:
                // The return leaves the whole handler, so neither the launch nor the dialog
                // happens without the WeChat client.
                if (!MApp.getInstance().getWxapi().isWXAppInstalled()) {
                    ToastUtil.showMiddleToast("请先安装微信客户端！");
                    return;
                }
                // When both ad checks pass, the mini program opens directly; otherwise the user
                // must confirm first. lazyLoad uses the same pair of checks to decide on the ad.
                if (MApp.getInstance().isCanAd(true)&&MApp.getInstance().isCanHAd(true)) {
                    // A new IWXAPI is created for each launch, while the install check above used
                    // the instance from MApp. sendReq hands the request to the WeChat client.
                    IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    // req.userName picks which mini program opens. It is the only field that
                    // differs between the five mini program cases.
                    req.userName = "YOUR_MINI_PROGRAM_ID_JIZHANG"; // 填小程序原始id
                    req.path = "";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req);
                } else {
                    // Confirmation path: the request, identical to the direct branch, is built
                    // only when the user submits, and cancel does nothing.
                    DoubleTipsDialogView c = new DoubleTipsDialogView(mContext, "您确定打开该小程序？");
                    c.setOnClickSubmitListener(new DoubleTipsDialogView.SubmitListener() {
                        @Override
                        public void onClickSubmit() {
                            IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = "YOUR_MINI_PROGRAM_ID_JIZHANG"; // 填小程序原始id
                            req.path = "";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                            api.sendReq(req);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                    // XPopup shows the dialog view as a custom popup. The builder takes
                    // getContext(), while the dialog itself was built with mContext.
                    new XPopup.Builder(getContext())
                            .asCustom(c)
                            .show();
                }
                break;
            // Same install check, ad-check choice and confirm dialog as the case above, for a
            // different req.userName.
            case R.id.frag_index_music:
                if (!MApp.getInstance().getWxapi().isWXAppInstalled()) {
                    ToastUtil.showMiddleToast("请先安装微信客户端！");
                    return;
                }
                if (MApp.getInstance().isCanAd(true)&&MApp.getInstance().isCanHAd(true)) {
                    IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID_MUSIC"; // 填小程序原始id
                    req.path = "";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req);
                } else {
                    DoubleTipsDialogView c = new DoubleTipsDialogView(mContext, "您确定打开该小程序？");
                    c.setOnClickSubmitListener(new DoubleTipsDialogView.SubmitListener() {
                        @Override
                        public void onClickSubmit() {
                            IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = "YOUR_MINI_PROGRAM_ID_MUSIC"; // 填小程序原始id
                            req.path = "";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                            api.sendReq(req);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                    new XPopup.Builder(getContext())
                            .asCustom(c)
                            .show();
                }
                break;

            // Third copy of the mini program flow; only the userName differs.
            case R.id.frag_index_shixiang:
                if (!MApp.getInstance().getWxapi().isWXAppInstalled()) {
                    ToastUtil.showMiddleToast("请先安装微信客户端！");
                    return;
                }
                if (MApp.getInstance().isCanAd(true)&&MApp.getInstance().isCanHAd(true)) {
                    IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID_SHIXIANG"; // 填小程序原始id
                    req.path = "";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req);
                } else {
                    DoubleTipsDialogView c = new DoubleTipsDialogView(mContext, "您确定打开该小程序？");
                    c.setOnClickSubmitListener(new DoubleTipsDialogView.SubmitListener() {
                        @Override
                        public void onClickSubmit() {
                            IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = "YOUR_MINI_PROGRAM_ID_SHIXIANG"; // 填小程序原始id
                            req.path = "";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                            api.sendReq(req);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                    new XPopup.Builder(getContext())
                            .asCustom(c)
                            .show();
                }
                break;
            // Fourth copy of the mini program flow; only the userName differs.
            case R.id.frag_index_songzhufu:
                if (!MApp.getInstance().getWxapi().isWXAppInstalled()) {
                    ToastUtil.showMiddleToast("请先安装微信客户端！");
                    return;
                }
                if (MApp.getInstance().isCanAd(true)&&MApp.getInstance().isCanHAd(true)) {
                    IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID_SONGZHUFU"; // 填小程序原始id
                    req.path = "";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req);
                } else {
                    DoubleTipsDialogView c = new DoubleTipsDialogView(mContext, "您确定打开该小程序？");
                    c.setOnClickSubmitListener(new DoubleTipsDialogView.SubmitListener() {
                        @Override
                        public void onClickSubmit() {
                            IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = "YOUR_MINI_PROGRAM_ID_SONGZHUFU"; // 填小程序原始id
                            req.path = "";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                            api.sendReq(req);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                    new XPopup.Builder(getContext())
                            .asCustom(c)
                            .show();
                }
                break;
            // Fifth copy of the mini program flow; only the userName differs.
            case R.id.frag_index_yundong:
                if (!MApp.getInstance().getWxapi().isWXAppInstalled()) {
                    ToastUtil.showMiddleToast("请先安装微信客户端！");
                    return;
                }
                if (MApp.getInstance().isCanAd(true)&&MApp.getInstance().isCanHAd(true)) {
                    IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID_YUNDONG"; // 填小程序原始id
                    req.path = "";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req);
                } else {
                    DoubleTipsDialogView c = new DoubleTipsDialogView(mContext, "您确定打开该小程序？");
                    c.setOnClickSubmitListener(new DoubleTipsDialogView.SubmitListener() {
                        @Override
                        public void onClickSubmit() {
                            IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = "YOUR_MINI_PROGRAM_ID_YUNDONG"; // 填小程序原始id
                            req.path = "";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                            api.sendReq(req);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                    new XPopup.Builder(getContext())
                            .asCustom(c)
                            .show();
                }
                break;
            // These five ids each start an activity through its static startActivity helper with
            // mContext. No login or ad check applies to them.
            case R.id.frag_index_n_tuning:
                TuningActivity.startActivity(mContext);
                break;
            case R.id.frag_index_n_qinpu:
                QingPuListActivity.startActivity(mContext);
                break;
            case R.id.frag_index_n_play:
                PlayActivity.startActivity(mContext);
                break;
            case R.id.frag_index_n_beet:
                BeatActivity.startActivity(mContext);
                break;
            case R.id.frag_index_n_ll_todayRankingMore:
                PlayRankingActivity.startActivity(mContext);
                break;
            // Podium like taps. The slot number 1 to 3 tells the two-argument doLikeOrCancel which
            // field to update afterwards. A null slot sends nothing, which happens when the
            // ranking had fewer entries than that slot's rank.
            case R.id.frag_index_n_one_llLike:
                if (clockTodayRankingRecordOne != null) {
                    this.doLikeOrCancel(clockTodayRankingRecordOne, 1);
                }
                break;
            case R.id.frag_index_n_two_llLike:
                if (clockTodayRankingRecordTwo != null) {
                    this.doLikeOrCancel(clockTodayRankingRecordTwo, 2);
                }
                break;
            case R.id.frag_index_n_three_llLike:
                if (clockTodayRankingRecordThree != null) {
                    this.doLikeOrCancel(clockTodayRankingRecordThree, 3);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows or hides the ad container by isCanAd(true) alone, without the isCanHAd check that
     * lazyLoad also makes. It loads no ad content itself.
     */
    public void resetView() {
        if (MApp.getInstance().isCanAd(true)) {
            flAd.setVisibility(View.VISIBLE);
        } else {
            flAd.setVisibility(View.GONE);
        }
    }


    /**
     * 点赞或取消点赞
     */
    private void doLikeOrCancel(final GongDeRankingItem bean, final int type) {
        // Podium like. It requires login, then skips entries that are already liked, so a request
        // is sent only when isLike is not 1. On success, the slot chosen by type is updated and
        // the podium is redrawn.
        boolean isLogin = CommonBizUtils.isLogin(mContext);
        if (!isLogin) {
            return;
        }

        int isLike = bean.isLike;
        if (isLike == 1) {
            //已经点赞
            return;
        }

        // The load dialog covers the request, and both the success and the error consumers hide
        // it.
        showLoadDialog();
        // Sends the liked user's id as a string. The resulting subscription is added to
        // mSubscriptions at the end.
        Disposable subscribe = MYEnpcryptionRetrofitWrapper
                .getInstance()
                .doTodayStepRankLikeOrCancel(String.valueOf(bean.userId))
                .subscribe(new Consumer<ConstantBooleanResp>() {
                               @Override
                               public void accept(ConstantBooleanResp resp) throws Exception {
                                   hideLoadDialog();
                                   // If the liked user is the cached current user, that cached
                                   // todayLikeCount grows by one and is saved back. Example: your
                                   // own entry with todayLikeCount 4 is saved with 5.
                                   UserInfo userInfo = UserDataCacheManager.getInstance().getUserInfo();
                                   if (userInfo != null && userInfo.id == bean.userId) {
                                       userInfo.todayLikeCount += 1;
                                       UserDataCacheManager.getInstance().saveUserInfo(userInfo);
                                   }
                                   // Looks the slot up again by type rather than using bean, then
                                   // checks that the same user still holds it. If a refresh has
                                   // put a different user in that slot meanwhile, the flip is
                                   // skipped.
                                   GongDeRankingItem rankingItem = null;
                                   if(type == 1){
                                       rankingItem = clockTodayRankingRecordOne;
                                   }else if(type == 2){
                                       rankingItem = clockTodayRankingRecordTwo;
                                   }else if(type == 3){
                                       rankingItem = clockTodayRankingRecordThree;
                                   }
                                   // Mirrors the server change locally. isLike 0 with likeCount 12
                                   // becomes isLike 1 with likeCount 13, and the opposite branch
                                   // subtracts one.
                                   if (bean.userId == rankingItem.userId) {
                                       //更新点赞状态
                                       if (rankingItem.isLike == 1) {
                                           rankingItem.isLike = 0;
                                           rankingItem.likeCount = rankingItem.likeCount - 1;
                                       } else {
                                           rankingItem.isLike = 1;
                                           rankingItem.likeCount = rankingItem.likeCount + 1;
                                       }

                                   }
                                   // Stores the same object back into its field. showTopRanking
                                   // then redraws all three slots from the fields.
                                   if(type == 1){
                                       clockTodayRankingRecordOne = rankingItem;
                                   }else if(type == 2){
                                       clockTodayRankingRecordTwo = rankingItem;
                                   }else if(type == 3){
                                       clockTodayRankingRecordThree = rankingItem;
                                   }
                                   showTopRanking();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideLoadDialog();
                                // Server API errors show their own message; any other throwable
                                // shows getMessage().
                                if (throwable instanceof MYRetrofitUtil.APIException) {
                                    MYRetrofitUtil.APIException apiException = ((MYRetrofitUtil.APIException) throwable);
                                    CustomerToast.showToast(mContext, apiException.message, false);
                                } else {
                                    CustomerToast.showToast(mContext, throwable.getMessage(), false);
                                }
                            }
                        });
        mSubscriptions.add(subscribe);
    }

    /**
     * 点赞或取消点赞
     */
    private void doLikeOrCancel(final GongDeRankingItem bean) {
        // List like. The login check is done by the adapter listener in initData, not here.
        // Entries with isLike 1 are skipped without a request.
        int isLike = bean.isLike;
        if (isLike == 1) {
            //已经点赞
            return;
        }

        showLoadDialog();
        Disposable subscribe = MYEnpcryptionRetrofitWrapper
                .getInstance()
                .doTodayStepRankLikeOrCancel(String.valueOf(bean.userId))
                .subscribe(new Consumer<ConstantBooleanResp>() {
                               @Override
                               public void accept(ConstantBooleanResp resp) throws Exception {
                                   hideLoadDialog();
                                   UserInfo userInfo = UserDataCacheManager.getInstance().getUserInfo();
                                   if (userInfo != null && userInfo.id == bean.userId) {
                                       userInfo.todayLikeCount += 1;
                                       UserDataCacheManager.getInstance().saveUserInfo(userInfo);
                                   }
                                   // Every list entry with the liked userId is flipped, so
                                   // duplicates stay in step. Podium slots are not scanned here.
                                   // The whole list is then pushed to the adapter again.
                                   for (int i = 0; i < clockTodayRankingRecords.size(); i++) {
                                       GongDeRankingItem rankingItem = clockTodayRankingRecords.get(i);
                                       if (bean.userId == rankingItem.userId) {
                                           //更新点赞状态
                                           if (rankingItem.isLike == 1) {
                                               rankingItem.isLike = 0;
                                               rankingItem.likeCount = rankingItem.likeCount - 1;
                                           } else {
                                               rankingItem.isLike = 1;
                                               rankingItem.likeCount = rankingItem.likeCount + 1;
                                           }
                                           clockTodayRankingRecords.set(i, rankingItem);
                                       }
                                   }
                                   todayRankingRvAdapter.setChangedData(clockTodayRankingRecords);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideLoadDialog();
                                if (throwable instanceof MYRetrofitUtil.APIException) {
                                    MYRetrofitUtil.APIException apiException = ((MYRetrofitUtil.APIException) throwable);
                                    CustomerToast.showToast(mContext, apiException.message, false);
                                } else {
                                    CustomerToast.showToast(mContext, throwable.getMessage(), false);
                                }
                            }
                        });
        mSubscriptions.add(subscribe);
    }


    /**
     * 今日排行榜
     */
    private void loadRank() {
        // Picks the request by UserDataCacheManager's login state, while the like handlers ask
        // CommonBizUtils.isLogin instead.
        if (UserDataCacheManager.getInstance().isLogin()) {
            // zip waits for one result from each request before combining them, so the ranking is
            // shown only when both the like list and the ranking succeed. A failure of either goes
            // to the error consumer, and the old content stays.
            Disposable subscribe = Observable.zip(MYEnpcryptionRetrofitWrapper.getInstance().getMineTodayLikeList(),
                    MYEnpcryptionRetrofitWrapper.getInstance().getGongDeRankingByType(
                            String.valueOf(pageNum), String.valueOf(pageSize),
                            location, rankingType),
                    new BiFunction<ArrayList<TodayLikeItem>, ArrayList<GongDeRankingItem>,
                            ArrayList<GongDeRankingItem>>() {
                        @Override
                        public ArrayList<GongDeRankingItem> apply(ArrayList<TodayLikeItem> todayLikeItemArrayList,
                                                                  ArrayList<GongDeRankingItem> itemList) throws Exception {
                            // Side effect inside the combiner: todayLikeItems is replaced before
                            // the consumer runs, so the matching loops below see this response's
                            // likes. The ranking list itself passes through unchanged.
                            todayLikeItems.clear();
                            todayLikeItems.addAll(todayLikeItemArrayList);
                            return itemList;
                        }
                    })
                    .subscribe(new Consumer<ArrayList<GongDeRankingItem>>() {
                        @Override
                        public void accept(ArrayList<GongDeRankingItem> timeRankingResp) throws Exception {
                            // The spinner is stopped first. finishLoadMore has nothing pending,
                            // because load more is disabled.
                            mSrlView.finishRefresh();
                            mSrlView.finishLoadMore();
                            int recordsCount = timeRankingResp.size();
                            // Nulling the slots before the loop means a response with fewer than
                            // three entries leaves the unused slots null, and showTopRanking then
                            // hides them.
                            clockTodayRankingRecordOne = null;
                            clockTodayRankingRecordTwo = null;
                            clockTodayRankingRecordThree = null;
                            showTopRanking();
                            // The shared list is emptied in place, which keeps the instance the
                            // adapter holds.
                            clockTodayRankingRecords.clear();
                            List<GongDeRankingItem> temps = new ArrayList<GongDeRankingItem>();
                            for (int i = 0; i < timeRankingResp.size(); i++) {
                                GongDeRankingItem item = timeRankingResp.get(i);
                                // Indexes 0, 1 and 2 go to the podium, and everything else is
                                // collected in temps. Example: a 10-entry response fills all three
                                // slots and puts 7 entries in the list, while a 2-entry response
                                // fills slots one and two and leaves the list empty.
                                if (i == 0) {
                                    clockTodayRankingRecordOne = item;
                                    // An entry is marked liked when any of today's likes targets
                                    // its userId. Matching only ever sets 1, so an entry without a
                                    // match keeps the isLike value the response carried.
                                    for (TodayLikeItem todayLikeItem : todayLikeItems) {
                                        if (todayLikeItem.targetId == item.userId) {
                                            clockTodayRankingRecordOne.isLike = 1;
                                            break;
                                        }
                                    }
                                } else if (i == 1) {
                                    clockTodayRankingRecordTwo = item;
                                    for (TodayLikeItem todayLikeItem : todayLikeItems) {
                                        if (todayLikeItem.targetId == item.userId) {
                                            clockTodayRankingRecordTwo.isLike = 1;
                                            break;
                                        }
                                    }
                                } else if (i == 2) {
                                    clockTodayRankingRecordThree = item;
                                    for (TodayLikeItem todayLikeItem : todayLikeItems) {
                                        if (todayLikeItem.targetId == item.userId) {
                                            clockTodayRankingRecordThree.isLike = 1;
                                            break;
                                        }
                                    }
                                } else {
                                    temps.add(item);
                                }
                            }
                            // Applies the same like matching to ranks four onward, and each entry
                            // then joins the shared list in response order.
                            for (int i = 0; i < temps.size(); i++) {
                                GongDeRankingItem item = temps.get(i);
                                for (TodayLikeItem todayLikeItem : todayLikeItems) {
                                    if (todayLikeItem.targetId == item.userId) {
                                        item.isLike = 1;
                                        break;
                                    }
                                }
                                clockTodayRankingRecords.add(item);
                            }
                            // Second redraw, now with the new slots, followed by handing the
                            // refilled list to the adapter.
                            showTopRanking();
                            todayRankingRvAdapter.setChangedData(clockTodayRankingRecords);
                            // The empty text shows only when nothing at all came back. Example: a
                            // 3-entry response hides it and, with the list empty, also hides the
                            // RecyclerView; an empty response shows it.
                            tvNo.setVisibility(clockTodayRankingRecords.size() > 0 || clockTodayRankingRecordThree != null ||
                                    clockTodayRankingRecordTwo != null || clockTodayRankingRecordOne != null ? View.GONE : View.VISIBLE);
                            // The RecyclerView is visible only when the response had at least four
                            // entries.
                            rvTodayRanking.setVisibility(clockTodayRankingRecords.size() > 0 ? View.VISIBLE : View.GONE);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure, the error is logged and the load dialog and spinner are
                            // stopped. The podium and list keep what the previous load drew.
                            throwable.printStackTrace();
                            hideLoadDialog();
                            mSrlView.finishRefresh();
                            mSrlView.finishLoadMore();
                        }
                    });
            // The subscription joins mSubscriptions, as every request in this class does.
            mSubscriptions.add(subscribe);
        } else {
            // This branch issues no like-list request; a signed-out user has no likes, so an
            // earlier account's likes are dropped before entries are matched.
            todayLikeItems.clear();
            // Same splitting, matching and visibility steps as the logged-in consumer, fed by the
            // ranking request alone. With todayLikeItems empty, the matching loops find nothing,
            // so each entry keeps the isLike value the response carried.
            Disposable subscribe = MYEnpcryptionRetrofitWrapper.getInstance().getGongDeRankingByType(
                    String.valueOf(pageNum), String.valueOf(pageSize),
                    location, rankingType)
                    .subscribe(new Consumer<ArrayList<GongDeRankingItem>>() {
                        @Override
                        public void accept(ArrayList<GongDeRankingItem> timeRankingResp) throws Exception {
                            mSrlView.finishRefresh();
                            mSrlView.finishLoadMore();
                            int recordsCount = timeRankingResp.size();
                            clockTodayRankingRecordOne = null;
                            clockTodayRankingRecordTwo = null;
                            clockTodayRankingRecordThree = null;
                            showTopRanking();
                            clockTodayRankingRecords.clear();
                            List<GongDeRankingItem> temps = new ArrayList<GongDeRankingItem>();
                            for (int i = 0; i < timeRankingResp.size(); i++) {
                                GongDeRankingItem item = timeRankingResp.get(i);
                                if (i == 0) {
                                    clockTodayRankingRecordOne = item;
                                    for (TodayLikeItem todayLikeItem : todayLikeItems) {
                                        if (todayLikeItem.targetId == item.userId) {
                                            clockTodayRankingRecordOne.isLike = 1;
                                            break;
                                        }
                                    }
                                } else if (i == 1) {
                                    clockTodayRankingRecordTwo = item;
                                    for (TodayLikeItem todayLikeItem : todayLikeItems) {
                                        if (todayLikeItem.targetId == item.userId) {
                                            clockTodayRankingRecordTwo.isLike = 1;
                                            break;
                                        }
                                    }
                                } else if (i == 2) {
                                    clockTodayRankingRecordThree = item;
                                    for (TodayLikeItem todayLikeItem : todayLikeItems) {
                                        if (todayLikeItem.targetId == item.userId) {
                                            clockTodayRankingRecordThree.isLike = 1;
                                            break;
                                        }
                                    }
                                } else {
                                    temps.add(item);
                                }
                            }
                            for (int i = 0; i < temps.size(); i++) {
                                GongDeRankingItem item = temps.get(i);
                                for (TodayLikeItem todayLikeItem : todayLikeItems) {
                                    if (todayLikeItem.targetId == item.userId) {
                                        item.isLike = 1;
                                        break;
                                    }
                                }
                                clockTodayRankingRecords.add(item);
                            }
                            showTopRanking();
                            todayRankingRvAdapter.setChangedData(clockTodayRankingRecords);
                            tvNo.setVisibility(clockTodayRankingRecords.size() > 0 || clockTodayRankingRecordThree != null ||
                                    clockTodayRankingRecordTwo != null || clockTodayRankingRecordOne != null ? View.GONE : View.VISIBLE);
                            rvTodayRanking.setVisibility(clockTodayRankingRecords.size() > 0 ? View.VISIBLE : View.GONE);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure this branch only logs the error and stops the spinner.
                            throwable.printStackTrace();
                            mSrlView.finishRefresh();
                            mSrlView.finishLoadMore();
                        }
                    });
            mSubscriptions.add(subscribe);
        }

    }


    /**
     * Draws each podium slot from its field. A null field hides the slot container; otherwise the
     * avatar, crown, truncated name, like count, like icon and today value are set. It reads only
     * the three fields, so callers update them first and call this afterwards.
     */
    private void showTopRanking() {
        if (clockTodayRankingRecordOne == null) {
            rankingOnefl.setVisibility(View.INVISIBLE);
        } else {
            rankingOnefl.setVisibility(View.VISIBLE);
            // An empty or null headImg sets the default head image directly. Otherwise the loader
            // shows that same image while loading and if loading fails.
            if (!TextUtils.isEmpty(clockTodayRankingRecordOne.headImg)) {
                CommonImageLoader.getInstance()
                        .load(clockTodayRankingRecordOne.headImg)
                        .error(R.mipmap.icon_defaut_head)
                        .placeholder(R.mipmap.icon_defaut_head)
                        .into(rankingOneIvHeadimg);
            } else {
                rankingOneIvHeadimg.setImageResource(R.mipmap.icon_defaut_head);
            }
            // Five memberTag strings each map to their own crown image, and any other tag, null
            // included, hides the crown. Calling equals on the literal keeps a null tag from
            // throwing.
            if ("打赏会员".equals(clockTodayRankingRecordOne.memberTag)) {
                rankingOneIvHuangGuan.setVisibility(View.VISIBLE);
                rankingOneIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguang_dashang);
            } else if ("体验会员".equals(clockTodayRankingRecordOne.memberTag)) {
                rankingOneIvHuangGuan.setVisibility(View.VISIBLE);
                rankingOneIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguan_tiyan);
            } else if ("月费会员".equals(clockTodayRankingRecordOne.memberTag)) {
                rankingOneIvHuangGuan.setVisibility(View.VISIBLE);
                rankingOneIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguan_yue);
            } else if ("年费会员".equals(clockTodayRankingRecordOne.memberTag)) {
                rankingOneIvHuangGuan.setVisibility(View.VISIBLE);
                rankingOneIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguan_nian);
            } else if ("永久会员".equals(clockTodayRankingRecordOne.memberTag)) {
                rankingOneIvHuangGuan.setVisibility(View.VISIBLE);
                rankingOneIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguang_yongjiu);
            } else {
                rankingOneIvHuangGuan.setVisibility(View.GONE);
            }
            // Names longer than six characters are cut to their first six and given "...".
            // Example: a nine-character name shows as six characters plus "...", while a
            // six-character name is shown whole. A null or empty name is set as is.
            String name = clockTodayRankingRecordOne.nickName;
            if (!TextUtils.isEmpty(name)) {
                if (name.length() > 6) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(name.substring(0, 6)).append("...");
                    name = sb.toString();
                }
            }
            rankingOnetvName.setText(name);
            rankingOnetvLikeNumber.setText(String.valueOf(clockTodayRankingRecordOne.likeCount));
            // Each slot has its own selected and default like icons, chosen by whether isLike is
            // 1.
            if (clockTodayRankingRecordOne.isLike == 1) {
                rankingOneivLike.setImageResource(R.mipmap.icon_like_select_one);
            } else {
                rankingOneivLike.setImageResource(R.mipmap.icon_like_default_one);
            }
            // The today value is formatted by CalcUtils.getWanText, and String.valueOf turns the
            // result into text.
            rankingOnetvStep.setText(String.valueOf(CalcUtils.getWanText(clockTodayRankingRecordOne.todayGongde)));
        }
        // Slot two follows the same steps with its own views and like icons.
        if (clockTodayRankingRecordTwo == null) {
            rankingTwofl.setVisibility(View.INVISIBLE);
        } else {
            rankingTwofl.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(clockTodayRankingRecordTwo.headImg)) {
                CommonImageLoader.getInstance()
                        .load(clockTodayRankingRecordTwo.headImg)
                        .error(R.mipmap.icon_defaut_head)
                        .placeholder(R.mipmap.icon_defaut_head)
                        .into(rankingTwoIvHeadimg);
            } else {
                rankingTwoIvHeadimg.setImageResource(R.mipmap.icon_defaut_head);
            }
            if ("打赏会员".equals(clockTodayRankingRecordTwo.memberTag)) {
                rankingTwoIvHuangGuan.setVisibility(View.VISIBLE);
                rankingTwoIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguang_dashang);
            } else if ("体验会员".equals(clockTodayRankingRecordTwo.memberTag)) {
                rankingTwoIvHuangGuan.setVisibility(View.VISIBLE);
                rankingTwoIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguan_tiyan);
            } else if ("月费会员".equals(clockTodayRankingRecordTwo.memberTag)) {
                rankingTwoIvHuangGuan.setVisibility(View.VISIBLE);
                rankingTwoIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguan_yue);
            } else if ("年费会员".equals(clockTodayRankingRecordTwo.memberTag)) {
                rankingTwoIvHuangGuan.setVisibility(View.VISIBLE);
                rankingTwoIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguan_nian);
            } else if ("永久会员".equals(clockTodayRankingRecordTwo.memberTag)) {
                rankingTwoIvHuangGuan.setVisibility(View.VISIBLE);
                rankingTwoIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguang_yongjiu);
            } else {
                rankingTwoIvHuangGuan.setVisibility(View.GONE);
            }
            String name = clockTodayRankingRecordTwo.nickName;
            if (!TextUtils.isEmpty(name)) {
                if (name.length() > 6) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(name.substring(0, 6)).append("...");
                    name = sb.toString();
                }
            }
            rankingTwotvName.setText(name);
            rankingTwotvLikeNumber.setText(String.valueOf(clockTodayRankingRecordTwo.likeCount));
            if (clockTodayRankingRecordTwo.isLike == 1) {
                rankingTwoivLike.setImageResource(R.mipmap.icon_like_select_two);
            } else {
                rankingTwoivLike.setImageResource(R.mipmap.icon_like_default_two);
            }
            rankingTwotvStep.setText(String.valueOf(CalcUtils.getWanText(clockTodayRankingRecordTwo.todayGongde)));
        }
        if (clockTodayRankingRecordThree == null) {
            rankingThreefl.setVisibility(View.INVISIBLE);
        } else {
            rankingThreefl.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(clockTodayRankingRecordThree.headImg)) {
                CommonImageLoader.getInstance()
                        .load(clockTodayRankingRecordThree.headImg)
                        .error(R.mipmap.icon_defaut_head)
                        .placeholder(R.mipmap.icon_defaut_head)
                        .into(rankingThreeIvHeadimg);
            } else {
                rankingThreeIvHeadimg.setImageResource(R.mipmap.icon_defaut_head);
            }
            // Slot three sets its value text before the crown. Only the order differs from the
            // other slots; the drawn result is built the same way.
            rankingThreetvStep.setText(String.valueOf(CalcUtils.getWanText(clockTodayRankingRecordThree.todayGongde)));
            if ("打赏会员".equals(clockTodayRankingRecordThree.memberTag)) {
                rankingThreeIvHuangGuan.setVisibility(View.VISIBLE);
                rankingThreeIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguang_dashang);
            } else if ("体验会员".equals(clockTodayRankingRecordThree.memberTag)) {
                rankingThreeIvHuangGuan.setVisibility(View.VISIBLE);
                rankingThreeIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguan_tiyan);
            } else if ("月费会员".equals(clockTodayRankingRecordThree.memberTag)) {
                rankingThreeIvHuangGuan.setVisibility(View.VISIBLE);
                rankingThreeIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguan_yue);
            } else if ("年费会员".equals(clockTodayRankingRecordThree.memberTag)) {
                rankingThreeIvHuangGuan.setVisibility(View.VISIBLE);
                rankingThreeIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguan_nian);
            } else if ("永久会员".equals(clockTodayRankingRecordThree.memberTag)) {
                rankingThreeIvHuangGuan.setVisibility(View.VISIBLE);
                rankingThreeIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguang_yongjiu);
            } else {
                rankingThreeIvHuangGuan.setVisibility(View.GONE);
            }
            String name = clockTodayRankingRecordThree.nickName;
            if (!TextUtils.isEmpty(name)) {
                if (name.length() > 6) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(name.substring(0, 6)).append("...");
                    name = sb.toString();
                }
            }
            rankingThreetvName.setText(name);
            rankingThreetvLikeNumber.setText(String.valueOf(clockTodayRankingRecordThree.likeCount));
            if (clockTodayRankingRecordThree.isLike == 1) {
                rankingThreeivLike.setImageResource(R.mipmap.icon_like_select_three);
            } else {
                rankingThreeivLike.setImageResource(R.mipmap.icon_like_default_three);
            }
        }
    }

    /**
     * Drops the RxBus registration made in initData, after the base class's own destroy work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }


    /**
     * This override and onResume below only call the base class and add no behaviour.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
