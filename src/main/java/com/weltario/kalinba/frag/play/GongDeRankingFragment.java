/*
 * Shows a paged gongde ranking: the first three entries of page one go into a three-slot podium
 * and every later entry goes into a RecyclerView list, and a logged-in user can like an entry. The
 * first load starts from lazyLoad and later pages come from the refresh layout's load-more
 * callback; both go through loadRank, which asks for page pageNum of pageSize items for the
 * current location and rankingType. When logged in, loadRank zips that request with the user's own
 * today-like list, so each item's isLike can be set from the TodayLikeItem targets before display.
 * A podium like goes through the three-argument doLikeOrCancel and redraws with showTopRanking; a
 * list like goes through the one-argument overload and hands clockTodayRankingRecords back to the
 * adapter. The podium fields, the list, todayLikeItems and pageNum are shared state that every
 * load and like callback reads and rewrites.
 */
package com.weltario.kalinba.frag.play;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.weltario.kalinba.R;
import com.weltario.kalinba.adpt.GongDeRankingRvAdapter;
import com.weltario.kalinba.bean.TodayLikeItem;
import com.weltario.kalinba.bean.UserInfo;
import com.weltario.kalinba.bean.gongde.GongDeRankingItem;
import com.weltario.kalinba.common.UserDataCacheManager;
import com.weltario.kalinba.http.MYEnpcryptionRetrofitWrapper;
import com.weltario.kalinba.http.MYRetrofitUtil;
import com.weltario.kalinba.http.resp.ConstantBooleanResp;
import com.weltario.kalinba.utils.CalcUtils;
import com.weltario.kalinba.utils.CommonBizUtils;
import com.weltario.kalinba.view.view.CustomerToast;
import com.weltario.lib.fragment.BaseFragment;
import com.weltario.lib.imageloader.CommonImageLoader;
import com.weltario.lib.view.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment holding one ranking type, given by the "type" argument, with its podium views bound by
 * ButterKnife and its list rows drawn by GongDeRankingRvAdapter.
 */
public class GongDeRankingFragment extends BaseFragment {
    @BindView(R.id.frag_muyu_ranking_list_srl)
    SmartRefreshLayout mSrlView;
    @BindView(R.id.frag_muyu_ranking_rv_todayRanking)
    RecyclerView rvTodayRanking;
    /**
     * Podium entry for index 0 of page one; while null, showTopRanking hides its slot and a tap on
     * its like area does nothing.
     */
    private GongDeRankingItem clockTodayRankingRecordOne;
    @BindView(R.id.frag_muyu_ranking_one_ivLike)
    ImageView rankingOneivLike;
    @BindView(R.id.frag_muyu_ranking_one_tvLikeNumber)
    TextView rankingOnetvLikeNumber;
    @BindView(R.id.frag_muyu_ranking_one_tvName)
    TextView rankingOnetvName;
    @BindView(R.id.frag_muyu_ranking_iv_headImg_one)
    CircleImageView rankingOneIvHeadimg;
    @BindView(R.id.frag_muyu_ranking_one_tvStep)
    TextView rankingOnetvStep;
    @BindView(R.id.frag_muyu_ranking_iv_headImg_one_iv_huangGuan)
    ImageView rankingOneIvHuangGuan;
    @BindView(R.id.frag_muyu_ranking_one_fl)
    FrameLayout rankingOnefl;
    /**
     * Podium entry for index 1 of page one, with the same null rule as the first slot.
     */
    private GongDeRankingItem clockTodayRankingRecordTwo;
    @BindView(R.id.frag_muyu_ranking_two_ivLike)
    ImageView rankingTwoivLike;
    @BindView(R.id.frag_muyu_ranking_two_tvLikeNumber)
    TextView rankingTwotvLikeNumber;
    @BindView(R.id.frag_muyu_ranking_two_tvName)
    TextView rankingTwotvName;
    @BindView(R.id.frag_muyu_ranking_iv_headImg_two)
    CircleImageView rankingTwoIvHeadimg;
    @BindView(R.id.frag_muyu_ranking_two_tvStep)
    TextView rankingTwotvStep;
    @BindView(R.id.frag_muyu_ranking_iv_headImg_two_iv_huangGuan)
    ImageView rankingTwoIvHuangGuan;
    @BindView(R.id.frag_muyu_ranking_two_fl)
    FrameLayout rankingTwofl;
    /**
     * Podium entry for index 2 of page one, with the same null rule as the first slot.
     */
    private GongDeRankingItem clockTodayRankingRecordThree;
    @BindView(R.id.frag_muyu_ranking_three_ivLike)
    ImageView rankingThreeivLike;
    @BindView(R.id.frag_muyu_ranking_three_tvLikeNumber)
    TextView rankingThreetvLikeNumber;
    @BindView(R.id.frag_muyu_ranking_three_tvName)
    TextView rankingThreetvName;
    @BindView(R.id.frag_muyu_ranking_iv_headImg_three)
    CircleImageView rankingThreeIvHeadimg;
    @BindView(R.id.frag_muyu_ranking_three_tvStep)
    TextView rankingThreetvStep;
    @BindView(R.id.frag_muyu_ranking_three_fl)
    FrameLayout rankingThreefl;
    @BindView(R.id.frag_muyu_ranking_iv_headImg_three_iv_huangGuan)
    ImageView rankingThreeIvHuangGuan;
    /**
     * Empty-state text, shown only when the list and all three podium slots are empty after a
     * load.
     */
    @BindView(R.id.frag_muyu_ranking_tvNo)
    TextView tvNo;
    private GongDeRankingRvAdapter todayRankingRvAdapter;
    /**
     * Users the current user has liked today. Each logged-in load replaces its contents, and
     * logged-out loads also read it, so there it holds whatever the last logged-in load left, or
     * nothing if none ran.
     */
    private final List<TodayLikeItem> todayLikeItems = new ArrayList<>();
    /**
     * Entries after the podium, gathered across pages: a page-one response clears it, and later
     * pages append to it in server order.
     */
    private final List<GongDeRankingItem> clockTodayRankingRecords = new ArrayList<>();


    /**
     * Page length sent to the server; a response of exactly this many items is taken to mean
     * another page may follow.
     */
    private final int pageSize = 10;
    /**
     * One-based page index for the next request; it advances only after a full page arrives.
     */
    private int pageNum = 1;
    /**
     * Ranking type sent with every request and used to choose todayGongde or totalGongde. initData
     * replaces this default with the "type" argument, which must parse as an int for the adapter.
     */
    private String rankingType = "1";
    /**
     * Location scope sent unchanged with every ranking request.
     */
    private String location="country";
    /**
     * Likes a podium entry; type 1, 2 or 3 names the slot the tap came from. It returns without a
     * request when the user isn't logged in or the entry already has isLike 1. On success the
     * slot's entry flips its like state and count and the podium is redrawn; on failure a toast
     * shows the error message.
     */
    private void doLikeOrCancel(GongDeRankingItem bean, int type) {
        if (!CommonBizUtils.isLogin(mContext)) {
            return;
        }
        if(bean.isLike==1){
            return;
        }
        // The load dialog opened here is hidden in both the success and the error callback.
        showLoadDialog();
        // The request names the target by its userId as a string, and the subscription joins the
        // fragment's other requests in mSubscriptions.
        mSubscriptions.add(MYEnpcryptionRetrofitWrapper.getInstance().doTodayStepRankLikeOrCancel(String.valueOf(bean.userId))
                .subscribe(new Consumer<ConstantBooleanResp>() {
                    @Override
                    public void accept(ConstantBooleanResp resp) throws Exception {
                        hideLoadDialog();

                        // When the liked user is the signed-in user, the cached UserInfo's
                        // todayLikeCount goes up by one and is saved back to the cache.
                        UserInfo localuserInfo = UserDataCacheManager.getInstance().getUserInfo();
                        if (localuserInfo != null && localuserInfo.id == bean.userId) {
                            localuserInfo.todayLikeCount++;
                            UserDataCacheManager.getInstance().saveUserInfo(localuserInfo);
                        }
                        // The slot number is mapped back to the current field, so the change lands
                        // on whatever entry holds that slot when the response arrives. The userId
                        // check below skips the change if a reload has since put a different user
                        // in that slot.
                        GongDeRankingItem likerankingItem = null;
                        if (type == 1) {
                            likerankingItem = clockTodayRankingRecordOne;
                        } else if (type == 2) {
                            likerankingItem = clockTodayRankingRecordTwo;
                        } else if (type == 3) {
                            likerankingItem = clockTodayRankingRecordThree;
                        }
                        // Toggles the entry: a liked entry becomes unliked with one less like,
                        // otherwise it becomes liked with one more. Example: isLike 0 and
                        // likeCount 4 become isLike 1 and likeCount 5.
                        if (bean.userId == likerankingItem.userId) {
                            if (likerankingItem.isLike == 1) {
                                likerankingItem.isLike = 0;
                                likerankingItem.likeCount = likerankingItem.likeCount - 1;
                            } else {
                                likerankingItem.isLike = 1;
                                likerankingItem.likeCount++;
                            }
                        }
                        // Stores the edited entry back in its slot field before showTopRanking
                        // reads the fields.
                        if (type == 1) {
                            clockTodayRankingRecordOne = likerankingItem;
                        } else if (type == 2) {
                            clockTodayRankingRecordTwo = likerankingItem;
                        } else if (type == 3) {
                            clockTodayRankingRecordThree = likerankingItem;
                        }
                        //更新头像区域
                        showTopRanking();


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoadDialog();
                        // APIException carries the server's text in its message field; any other
                        // failure shows the throwable's own message.
                        if (throwable instanceof MYRetrofitUtil.APIException) {
                            CustomerToast.showToast(mContext, ((MYRetrofitUtil.APIException) throwable).message, false);
                        } else {
                            CustomerToast.showToast(mContext, throwable.getMessage(), false);
                        }
                    }
                }));
    }

    /**
     * List-row version of the like. It has no login check because the adapter's click listener set
     * up in initData checks first. Like the podium version, it sends no request for an entry that
     * already has isLike 1.
     */
    private void doLikeOrCancel(GongDeRankingItem bean) {
        if(bean.isLike==1){
            return;
        }
        // Shown here and hidden in both callbacks, as in the podium version.
        showLoadDialog();
        mSubscriptions.add(MYEnpcryptionRetrofitWrapper.getInstance().doTodayStepRankLikeOrCancel(String.valueOf(bean.userId))
                .subscribe(new Consumer<ConstantBooleanResp>() {
                    @Override
                    public void accept(ConstantBooleanResp resp) throws Exception {
                        hideLoadDialog();

                        UserInfo localuserInfo = UserDataCacheManager.getInstance().getUserInfo();
                        if (localuserInfo != null && localuserInfo.id == bean.userId) {
                            localuserInfo.todayLikeCount++;
                            UserDataCacheManager.getInstance().saveUserInfo(localuserInfo);
                        }
                        // Every row with the liked userId is toggled, not only the first, so
                        // repeated rows for one user stay in step.
                        for (int i = 0; i < clockTodayRankingRecords.size(); i++) {
                            GongDeRankingItem likerankingItem = clockTodayRankingRecords.get(i);
                            if (bean.userId == likerankingItem.userId) {
                                if (likerankingItem.isLike == 1) {
                                    likerankingItem.isLike = 0;
                                    likerankingItem.likeCount = likerankingItem.likeCount - 1;
                                } else {
                                    likerankingItem.isLike = 1;
                                    likerankingItem.likeCount++;
                                }
                                // Puts the toggled entry back at its index in the shared list.
                                clockTodayRankingRecords.set(i, likerankingItem);
                            }
                        }
                        // Hands the whole updated list to the adapter so the rows redraw with the
                        // new like state and count.
                        todayRankingRvAdapter.setChangedData(clockTodayRankingRecords);


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoadDialog();
                        if (throwable instanceof MYRetrofitUtil.APIException) {
                            CustomerToast.showToast(mContext, ((MYRetrofitUtil.APIException) throwable).message, false);
                        } else {
                            CustomerToast.showToast(mContext, throwable.getMessage(), false);
                        }
                    }
                }));
    }


    /**
     * Layout resource that this fragment's view is built from; the podium views and the list above
     * are bound from it.
     */
    @Override
    protected int getChildViewLayoutRes() {
        return R.layout.fragment_ranking_common;
    }

    @Override
    protected void lazyLoad() {
        // Runs the first load only once the fragment is initialised and visible, and only if no
        // load has run yet. isLoad is set after the call, so later visibility changes don't load
        // page one again.
        if (!isInit || !isVisible || isLoad) {
            return;
        }
        // Starts with whatever pageNum holds, which is 1 on a new fragment.
        loadMoreHistoryData();
        isLoad = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the RxBus registration made in initData.
        RxBus.get().unregister(this);
    }

    /**
     * Handles like taps on the three podium slots. A slot whose field is null ignores the tap.
     * Each call passes the slot number that doLikeOrCancel uses to find the field again when the
     * response comes back.
     */
    @OnClick({R.id.frag_muyu_ranking_one_llLike, R.id.frag_muyu_ranking_three_llLike, R.id.frag_muyu_ranking_two_llLike})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.frag_muyu_ranking_one_llLike:
                if (clockTodayRankingRecordOne != null) {
                    doLikeOrCancel(clockTodayRankingRecordOne, 1);
                }
                break;
            case R.id.frag_muyu_ranking_two_llLike:
                if (clockTodayRankingRecordTwo != null) {
                    doLikeOrCancel(clockTodayRankingRecordTwo, 2);
                }
                break;
            case R.id.frag_muyu_ranking_three_llLike:
                if (clockTodayRankingRecordThree != null) {
                    doLikeOrCancel(clockTodayRankingRecordThree,3);
                }
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers with RxBus; onDestroy unregisters.
        RxBus.get().register(this);
        // Reads the ranking type from the arguments before the adapter is set up, because setType
        // below parses it as an int.
        rankingType = getArguments().getString("type");
        // Only load-more is used: pull-to-refresh is turned off and its listener is empty.
        mSrlView.setEnableLoadMore(true);
        mSrlView.setEnableRefresh(false);
        mSrlView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }
        });
        mSrlView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Each load-more asks for the page that pageNum points at now.
                loadMoreHistoryData();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvTodayRanking.setLayoutManager(layoutManager);
        todayRankingRvAdapter = new GongDeRankingRvAdapter(mContext);
        // Gives the adapter the numeric ranking type; a non-numeric "type" argument throws
        // NumberFormatException here.
        todayRankingRvAdapter.setType(Integer.parseInt(rankingType));
        todayRankingRvAdapter.setOnItemClickListener(new GongDeRankingRvAdapter.OnItemClickListener<GongDeRankingItem>() {
            @Override
            public void onClickLike(GongDeRankingItem bean,int position) {
                // Not logged in stops the tap here, before the one-argument doLikeOrCancel is
                // reached.
                if (!CommonBizUtils.isLogin(mContext)) {
                    return;
                }
                doLikeOrCancel(bean);
            }
        });
        rvTodayRanking.setAdapter(todayRankingRvAdapter);
        // Gives the adapter the list while it is still empty, before the first load fills it.
        todayRankingRvAdapter.setChangedData(clockTodayRankingRecords);
    }

    /**
     * Single entry point for both lazyLoad and load-more; it delegates to loadRank.
     */
    private void loadMoreHistoryData() {
            loadRank();
    }

    /**
     * Fetches page pageNum and splits it between podium and list, with one branch for logged-in
     * users and one for logged-out users. Both branches apply the same page-one reset, like
     * marking, paging rule and visibility rules.
     */
    private void loadRank() {
        if (UserDataCacheManager.getInstance().isLogin()) {
            // zip waits for both the like list and the ranking page and pairs their results. The
            // combiner stores the like list in the field before passing on the ranking page, so
            // the consumer below matches isLike against fresh likes. If either request fails, the
            // error consumer runs.
            mSubscriptions.add(Observable.zip(MYEnpcryptionRetrofitWrapper.getInstance().getMineTodayLikeList(), MYEnpcryptionRetrofitWrapper.getInstance().getGongDeRankingByType(String.valueOf(pageNum), String.valueOf(pageSize), location, rankingType),
                    new BiFunction<ArrayList<TodayLikeItem>, ArrayList<GongDeRankingItem>, ArrayList<GongDeRankingItem>>() {
                        @Override
                        public ArrayList<GongDeRankingItem> apply(ArrayList<TodayLikeItem> todayLikeItems, ArrayList<GongDeRankingItem> gongDeRankingItems) throws Exception {
                            GongDeRankingFragment.this.todayLikeItems.clear();
                            GongDeRankingFragment.this.todayLikeItems.addAll(todayLikeItems);
                            return gongDeRankingItems;
                        }
                    })
                    .subscribe(new Consumer<ArrayList<GongDeRankingItem>>() {
                        @Override
                        public void accept(ArrayList<GongDeRankingItem> gongDeRankingItems) throws Exception {
                            // Stops the load-more indicator before the response is processed.
                            mSrlView.finishLoadMore();

                            int dataSize = gongDeRankingItems.size();

                            // Page one starts over: the podium fields are cleared and drawn
                            // hidden, then the list is emptied, so a page-one response never mixes
                            // with entries from an earlier load.
                            if (pageNum == 1) {

                                clockTodayRankingRecordOne = null;
                                clockTodayRankingRecordTwo = null;
                                clockTodayRankingRecordThree = null;
                                //更新头像区域
                                showTopRanking();
                                clockTodayRankingRecords.clear();
                            }
                            List<GongDeRankingItem> gongDeRankingItemList = new ArrayList<>();
                            // On page one, indices 0, 1 and 2 fill the podium slots and index 3
                            // onward goes to the list; later pages go to the list whole. Example:
                            // ten items on page one give three podium entries and seven list rows,
                            // while two items fill slots one and two and leave slot three null.
                            if (pageNum == 1) {
                                a:
                                for (int i = 0; i < gongDeRankingItems.size(); i++) {
                                    GongDeRankingItem rankingItem = gongDeRankingItems.get(i);
                                    if (i == 0) {
                                        clockTodayRankingRecordOne = rankingItem;
                                        // Marks the slot's entry as liked when any TodayLikeItem
                                        // targets its userId; continue a skips the rest of the
                                        // like list and moves on to the next ranking index.
                                        for (TodayLikeItem todayLikeItem : todayLikeItems) {
                                            if (todayLikeItem.targetId == rankingItem.userId) {
                                                clockTodayRankingRecordOne.isLike = 1;
                                                continue a;
                                            }
                                        }
                                    } else if (i == 1) {
                                        clockTodayRankingRecordTwo = rankingItem;
                                        for (TodayLikeItem todayLikeItem : todayLikeItems) {
                                            if (todayLikeItem.targetId == rankingItem.userId) {
                                                clockTodayRankingRecordTwo.isLike = 1;
                                                continue a;
                                            }
                                        }
                                    } else if (i == 2) {
                                        clockTodayRankingRecordThree = rankingItem;
                                        for (TodayLikeItem todayLikeItem : todayLikeItems) {
                                            if (todayLikeItem.targetId == rankingItem.userId) {
                                                clockTodayRankingRecordThree.isLike = 1;
                                                continue a;
                                            }
                                        }
                                    } else {
                                        gongDeRankingItemList.add(rankingItem);
                                    }
                                }
                            } else {
                                gongDeRankingItemList.addAll(gongDeRankingItems);
                            }
                            // Exactly pageSize items advances pageNum and keeps load-more on;
                            // fewer, including none, turns load-more off. Example: ten items on
                            // page 1 set pageNum to 2, while seven items leave pageNum at 1 and
                            // stop further loads.
                            if (dataSize == pageSize) {
                                pageNum++;
                                mSrlView.setEnableLoadMore(true);
                            } else {
                                mSrlView.setEnableLoadMore(false);
                            }

                            // List rows get isLike the same way, stopping at the first matching
                            // target, and are then appended to clockTodayRankingRecords.
                            for (int i = 0; i < gongDeRankingItemList.size(); i++) {
                                GongDeRankingItem rankingItem = gongDeRankingItemList.get(i);
                                for (TodayLikeItem todayLikeItem : todayLikeItems) {
                                    if (todayLikeItem.targetId == rankingItem.userId) {
                                        rankingItem.isLike = 1;
                                        break;
                                    }
                                }
                                clockTodayRankingRecords.add(rankingItem);
                            }
                            //更新头像区域
                            showTopRanking();

                            // Redraws the list after the podium, using the accumulated rows from
                            // every page so far.
                            todayRankingRvAdapter.setChangedData(clockTodayRankingRecords);
                            // The empty-state text shows only when nothing at all was loaded. The
                            // list view hides whenever it has no rows, even if the podium has
                            // entries, as with a page one of three items.
                            tvNo.setVisibility(clockTodayRankingRecords.size() <= 0 && clockTodayRankingRecordThree == null && clockTodayRankingRecordTwo == null && clockTodayRankingRecordOne==null ? View.VISIBLE : View.GONE);
                            rvTodayRanking.setVisibility(clockTodayRankingRecords.size() <= 0 ? View.GONE : View.VISIBLE);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure the load dialog is hidden and both indicators are
                            // stopped. pageNum is unchanged, so the next load-more asks for the
                            // same page again.
                            throwable.printStackTrace();

                            hideLoadDialog();

                            mSrlView.finishRefresh();
                            mSrlView.finishLoadMore();
                        }
                    }));
        } else {
            // Logged out, only the ranking page is fetched and todayLikeItems is not refreshed.
            // isLike is therefore set from whatever that list already holds, which is nothing
            // unless a logged-in load ran earlier in this fragment.
            mSubscriptions.add(MYEnpcryptionRetrofitWrapper.getInstance().getGongDeRankingByType(String.valueOf(pageNum), String.valueOf(pageSize), location, rankingType
            ).subscribe(new Consumer<ArrayList<GongDeRankingItem>>() {
                @Override
                public void accept(ArrayList<GongDeRankingItem> gongDeRankingItems) throws Exception {
                    mSrlView.finishLoadMore();

                    int dataSize = gongDeRankingItems.size();

                    // Same page-one reset as the logged-in branch: the podium is cleared and drawn
                    // hidden, then the list is emptied.
                    if (pageNum == 1) {
                        clockTodayRankingRecordOne = null;
                        clockTodayRankingRecordTwo = null;
                        clockTodayRankingRecordThree = null;
                        //更新头像区域
                        showTopRanking();
                        clockTodayRankingRecords.clear();
                    }
                    List<GongDeRankingItem> gongDeRankingItemList = new ArrayList<>();
                    // Same split as the logged-in branch: indices 0 to 2 of page one fill the
                    // podium and the rest go to the list.
                    if (pageNum == 1) {
                        a:
                        for (int i = 0; i < gongDeRankingItems.size(); i++) {
                            GongDeRankingItem rankingItem = gongDeRankingItems.get(i);
                            if (i == 0) {
                                clockTodayRankingRecordOne = rankingItem;
                                for (TodayLikeItem todayLikeItem : todayLikeItems) {
                                    if (todayLikeItem.targetId == rankingItem.userId) {
                                        clockTodayRankingRecordOne.isLike = 1;
                                        continue a;
                                    }
                                }
                            } else if (i == 1) {
                                clockTodayRankingRecordTwo = rankingItem;
                                for (TodayLikeItem todayLikeItem : todayLikeItems) {
                                    if (todayLikeItem.targetId == rankingItem.userId) {
                                        clockTodayRankingRecordTwo.isLike = 1;
                                        continue a;
                                    }
                                }
                            } else if (i == 2) {
                                clockTodayRankingRecordThree = rankingItem;
                                for (TodayLikeItem todayLikeItem : todayLikeItems) {
                                    if (todayLikeItem.targetId == rankingItem.userId) {
                                        clockTodayRankingRecordThree.isLike = 1;
                                        continue a;
                                    }
                                }
                            } else {
                                gongDeRankingItemList.add(rankingItem);
                            }
                        }
                    } else {
                        gongDeRankingItemList.addAll(gongDeRankingItems);
                    }
                    // Same paging rule as the logged-in branch: only a full page of pageSize items
                    // advances pageNum.
                    if (dataSize == pageSize) {
                        pageNum++;
                        mSrlView.setEnableLoadMore(true);
                    } else {
                        mSrlView.setEnableLoadMore(false);
                    }

                    // List rows are marked against the existing like list and appended in server
                    // order.
                    for (int i = 0; i < gongDeRankingItemList.size(); i++) {
                        GongDeRankingItem rankingItem = gongDeRankingItemList.get(i);
                        for (TodayLikeItem todayLikeItem : todayLikeItems) {
                            if (todayLikeItem.targetId == rankingItem.userId) {
                                rankingItem.isLike = 1;
                                break;
                            }
                        }
                        clockTodayRankingRecords.add(rankingItem);
                    }
                    //更新头像区域
                    showTopRanking();

                    todayRankingRvAdapter.setChangedData(clockTodayRankingRecords);
                    // Same visibility rules as the logged-in branch: the empty text needs an empty
                    // list and podium, and the list view needs at least one row.
                    tvNo.setVisibility(clockTodayRankingRecords.size() <= 0 && clockTodayRankingRecordThree == null && clockTodayRankingRecordTwo == null && clockTodayRankingRecordOne==null ? View.VISIBLE : View.GONE);
                    rvTodayRanking.setVisibility(clockTodayRankingRecords.size() <= 0 ? View.GONE : View.VISIBLE);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Stops both indicators and leaves pageNum as it was, so the next load-more
                    // retries this page.
                    throwable.printStackTrace();
                    mSrlView.finishRefresh();
                    mSrlView.finishLoadMore();
                }
            }));
        }
    }

    /**
     * Draws the three podium slots from their fields, and runs after every load and every podium
     * like. A null field makes its slot INVISIBLE, which keeps its layout space so the other slots
     * stay where they are. Otherwise it fills in the avatar, crown, shortened name, like count,
     * like icon and gongde value.
     */
    private void showTopRanking() {
        if (clockTodayRankingRecordOne == null) {
            rankingOnefl.setVisibility(View.INVISIBLE);
        } else {
            rankingOnefl.setVisibility(View.VISIBLE);
            // An empty headImg sets the default head at once; otherwise the loader shows the
            // default head while loading and again if loading fails.
            if (!TextUtils.isEmpty(clockTodayRankingRecordOne.headImg)) {
                CommonImageLoader.getInstance().load(clockTodayRankingRecordOne.headImg)
                        .error(R.mipmap.icon_defaut_head)
                        .placeholder(R.mipmap.icon_defaut_head).into(rankingOneIvHeadimg);
            } else {
                rankingOneIvHeadimg.setImageResource(R.mipmap.icon_defaut_head);
            }
            // Each of five member tags selects its own crown image; any other tag, including null,
            // hides the crown.
            if("打赏会员".equals(clockTodayRankingRecordOne.memberTag)){
                rankingOneIvHuangGuan.setVisibility(View.VISIBLE);
                rankingOneIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguang_dashang);
            }else if("体验会员".equals(clockTodayRankingRecordOne.memberTag)){
                rankingOneIvHuangGuan.setVisibility(View.VISIBLE);
                rankingOneIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguan_tiyan);
            }else if("月费会员".equals(clockTodayRankingRecordOne.memberTag)){
                rankingOneIvHuangGuan.setVisibility(View.VISIBLE);
                rankingOneIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguan_yue);
            }else if("年费会员".equals(clockTodayRankingRecordOne.memberTag)){
                rankingOneIvHuangGuan.setVisibility(View.VISIBLE);
                rankingOneIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguan_nian);
            }else if("永久会员".equals(clockTodayRankingRecordOne.memberTag)){
                rankingOneIvHuangGuan.setVisibility(View.VISIBLE);
                rankingOneIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguang_yongjiu);
            }else{
                rankingOneIvHuangGuan.setVisibility(View.GONE);
            }
            // Names longer than six characters are cut to their first six plus "...", so an
            // eight-character name shows six characters and the ellipsis. Null or short names are
            // set unchanged.
            String nickName=clockTodayRankingRecordOne.nickName;
            if(!TextUtils.isEmpty(nickName)&&nickName.length()>6){
                StringBuffer buffer = new StringBuffer();
                buffer.append(nickName.substring(0,6)).append("...");
                nickName=buffer.toString();
            }
            rankingOnetvName.setText(nickName);
            rankingOnetvLikeNumber.setText(String.valueOf(clockTodayRankingRecordOne.likeCount));
            // isLike 1 picks this slot's selected like icon and any other value picks its default
            // one; each slot has its own pair of icons.
            if (clockTodayRankingRecordOne.isLike == 1) {
                rankingOneivLike.setImageResource(R.mipmap.icon_like_select_one);
            } else {
                rankingOneivLike.setImageResource(R.mipmap.icon_like_default_one);
            }
            // Type "1" shows todayGongde; every other type shows totalGongde. Both values are
            // formatted by CalcUtils.getWanText.
            if (rankingType.equals("1")) {
                rankingOnetvStep.setText(String.valueOf(CalcUtils.getWanText(clockTodayRankingRecordOne.todayGongde)));
            } else {
                rankingOnetvStep.setText(String.valueOf(CalcUtils.getWanText(clockTodayRankingRecordOne.totalGongde)));
            }
        }
        // Slot two follows the same steps as slot one with its own views and icons.
        if (clockTodayRankingRecordTwo == null) {
            rankingTwofl.setVisibility(View.INVISIBLE);
        } else {
            rankingTwofl.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(clockTodayRankingRecordTwo.headImg)) {
                CommonImageLoader.getInstance().load(clockTodayRankingRecordTwo.headImg)
                        .error(R.mipmap.icon_defaut_head)
                        .placeholder(R.mipmap.icon_defaut_head).into(rankingTwoIvHeadimg);
            } else {
                rankingTwoIvHeadimg.setImageResource(R.mipmap.icon_defaut_head);
            }
            if("打赏会员".equals(clockTodayRankingRecordTwo.memberTag)){
                rankingTwoIvHuangGuan.setVisibility(View.VISIBLE);
                rankingTwoIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguang_dashang);
            }else if("体验会员".equals(clockTodayRankingRecordTwo.memberTag)){
                rankingTwoIvHuangGuan.setVisibility(View.VISIBLE);
                rankingTwoIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguan_tiyan);
            }else if("月费会员".equals(clockTodayRankingRecordTwo.memberTag)){
                rankingTwoIvHuangGuan.setVisibility(View.VISIBLE);
                rankingTwoIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguan_yue);
            }else if("年费会员".equals(clockTodayRankingRecordTwo.memberTag)){
                rankingTwoIvHuangGuan.setVisibility(View.VISIBLE);
                rankingTwoIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguan_nian);
            }else if("永久会员".equals(clockTodayRankingRecordTwo.memberTag)){
                rankingTwoIvHuangGuan.setVisibility(View.VISIBLE);
                rankingTwoIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguang_yongjiu);
            }else{
                rankingTwoIvHuangGuan.setVisibility(View.GONE);
            }
            String nickName=clockTodayRankingRecordTwo.nickName;
            if(!TextUtils.isEmpty(nickName)&&nickName.length()>6){
                StringBuffer buffer = new StringBuffer();
                buffer.append(nickName.substring(0,6)).append("...");
                nickName=buffer.toString();
            }
            rankingTwotvName.setText(nickName);
            rankingTwotvLikeNumber.setText(String.valueOf(clockTodayRankingRecordTwo.likeCount));
            if (clockTodayRankingRecordTwo.isLike == 1) {
                rankingTwoivLike.setImageResource(R.mipmap.icon_like_select_two);
            } else {
                rankingTwoivLike.setImageResource(R.mipmap.icon_like_default_two);
            }
            // Same type rule as slot one: type "1" shows todayGongde, any other type shows
            // totalGongde.
            if (rankingType.equals("1")) {
                rankingTwotvStep.setText(String.valueOf(CalcUtils.getWanText(clockTodayRankingRecordTwo.todayGongde)));
            } else {
                rankingTwotvStep.setText(String.valueOf(CalcUtils.getWanText(clockTodayRankingRecordTwo.totalGongde)));
            }
        }
        // Slot three fills the same views as the others. Here the gongde text is set before the
        // crown, and this order doesn't change what is shown.
        if (clockTodayRankingRecordThree == null) {
            rankingThreefl.setVisibility(View.INVISIBLE);
        } else {
            rankingThreefl.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(clockTodayRankingRecordThree.headImg)) {
                CommonImageLoader.getInstance().load(clockTodayRankingRecordThree.headImg)
                        .error(R.mipmap.icon_defaut_head)
                        .placeholder(R.mipmap.icon_defaut_head).into(rankingThreeIvHeadimg);
            } else {
                rankingThreeIvHeadimg.setImageResource(R.mipmap.icon_defaut_head);
            }
            if (rankingType.equals("1")) {
                rankingThreetvStep.setText(String.valueOf(CalcUtils.getWanText(clockTodayRankingRecordThree.todayGongde)));
            } else {
                rankingThreetvStep.setText(String.valueOf(CalcUtils.getWanText(clockTodayRankingRecordThree.totalGongde)));
            }
            if("打赏会员".equals(clockTodayRankingRecordThree.memberTag)){
                rankingThreeIvHuangGuan.setVisibility(View.VISIBLE);
                rankingThreeIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguang_dashang);
            }else if("体验会员".equals(clockTodayRankingRecordThree.memberTag)){
                rankingThreeIvHuangGuan.setVisibility(View.VISIBLE);
                rankingThreeIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguan_tiyan);
            }else if("月费会员".equals(clockTodayRankingRecordThree.memberTag)){
                rankingThreeIvHuangGuan.setVisibility(View.VISIBLE);
                rankingThreeIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguan_yue);
            }else if("年费会员".equals(clockTodayRankingRecordThree.memberTag)){
                rankingThreeIvHuangGuan.setVisibility(View.VISIBLE);
                rankingThreeIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguan_nian);
            }else if("永久会员".equals(clockTodayRankingRecordThree.memberTag)){
                rankingThreeIvHuangGuan.setVisibility(View.VISIBLE);
                rankingThreeIvHuangGuan.setImageResource(R.mipmap.icon_member_huangguang_yongjiu);
            }else{
                rankingThreeIvHuangGuan.setVisibility(View.GONE);
            }
            // Same six-character cut as the other two slots.
            String nickName=clockTodayRankingRecordThree.nickName;
            if(!TextUtils.isEmpty(nickName)&&nickName.length()>6){
                StringBuffer buffer = new StringBuffer();
                buffer.append(nickName.substring(0,6)).append("...");
                nickName=buffer.toString();
            }
            rankingThreetvName.setText(nickName);
            rankingThreetvLikeNumber.setText(String.valueOf(clockTodayRankingRecordThree.likeCount));
            if (clockTodayRankingRecordThree.isLike == 1) {
                rankingThreeivLike.setImageResource(R.mipmap.icon_like_select_three);
            } else {
                rankingThreeivLike.setImageResource(R.mipmap.icon_like_default_three);
            }
        }
    }
}
