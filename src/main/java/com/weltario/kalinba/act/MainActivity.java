/*
 * Main two-tab screen: a home fragment and a mine fragment in a NoScrollViewPager, switched by a
 * RadioGroup, an "index" intent extra or the RxBus "TO_NEW_TAB" event. initData reports activity
 * and conversion events through AdCommonBizUtils when the stored ad ECPM values reach thresholds
 * parsed from the app's version-code strings. initView builds the pager, registers RxBus and a
 * screen-on receiver, fetches member and merit data for logged-in users, and starts a one-second
 * ticker that adds to today's play time in UserDataCacheManager. onResume uses that play time:
 * above 1800 it refreshes membership or shows a membership prompt, otherwise it schedules an
 * interstitial ad, and it pushes local merit counts to the server when they drift.
 */
package com.weltario.kalinba.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.lxj.xpopup.XPopup;
import com.weltario.kalinba.MApp;
import com.weltario.kalinba.R;
import com.weltario.kalinba.act.user.MemberActivity;
import com.weltario.kalinba.bean.UserMemberInfo;
import com.weltario.kalinba.bean.gongde.UserGongDeInfo;
import com.weltario.kalinba.common.UserDataCacheManager;
import com.weltario.kalinba.config.ADCallBackUtils;
import com.weltario.kalinba.config.ADFloatUtils;
import com.weltario.kalinba.frag.IndexNFragment;
import com.weltario.kalinba.frag.MineFragment;
import com.weltario.kalinba.http.MYEnpcryptionRetrofitWrapper;
import com.weltario.kalinba.http.MYRetrofitUtil;
import com.weltario.kalinba.http.req.UpdateUserGongDeRequest;
import com.weltario.kalinba.utils.ADCallBack;
import com.weltario.kalinba.utils.AdCommonBizUtils;
import com.weltario.kalinba.utils.CommonBizUtils;
import com.weltario.kalinba.utils.CustomerAdUtils;
import com.weltario.kalinba.utils.FStatusBarUtil;
import com.weltario.kalinba.view.dialog.MemberTipDialogView;
import com.weltario.kalinba.view.view.CustomerToast;
import com.weltario.lib.act.BaseMActivity;
import com.weltario.lib.view.NoScrollViewPager;
import com.weltario.lib.view.viwpager.MainViewPagerAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseMActivity {
    /**
     * Log tag used by the lifecycle logging below.
     */
    private static final String TAG = "MainActivity1";
    /**
     * Read by AppShortcutManager when it resolves the play shortcut's target, as it reads
     * CleanActivity.DEFAULT_VALUE for the clean shortcut.
     */
    public static final int DEFAULT_VALUE = 0;
    @BindView(R.id.act_main_vp)
    NoScrollViewPager mViewPager;
    @BindView(R.id.act_main_tab_rg)
    RadioGroup mRadioGroup;
    @BindView(R.id.act_main_tab_rb_mine)
    RadioButton mRbMine;
    @BindView(R.id.act_main_tab_rb_sheep)
    RadioButton mSheep;



    /**
     * Index of the current tab: 0 for the home page (mSheep button), 1 for the mine page. Both the
     * radio listener and showTab write it.
     */
    private int position = 0;
    private List<Fragment> mFragmentList;
    private MainViewPagerAdapter mMainViewPagerAdapter;

    /**
     * Time in milliseconds of the last back press that was acted on, used to drop presses within 2
     * seconds of it.
     */
    private Long lastClick = 0L;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void initData() {
        // Called every time initData runs, with no threshold check.
        AdCommonBizUtils.uploadActiveNextDay(mSubscriptions);

        // The string is read as a minimum ECPM. A null or non-numeric value makes parseInt throw,
        // and the threshold falls back to 100. For example, "80" with getAdECPM() at 95 calls
        // uploadActive, while "abc" with 95 does not (95 < 100).
        String customerVersionCode = MApp.getInstance().getCustomerVersionCode();
        int minEcpm = 0;
        try {
            minEcpm =  Integer.parseInt(customerVersionCode);;
        } catch (Exception e) {
            e.printStackTrace();
            minEcpm = 100;//默认100；
        }

        Log.d("ttttt", "getAdECPM: "+MApp.getInstance().getAdECPM());
        Log.d("ttttt", "ecpmb: "+minEcpm);
        if (MApp.getInstance().getAdECPM() >= minEcpm){
            AdCommonBizUtils.uploadActive(mSubscriptions);
        }

        // Second threshold, read the same way. If this string fails to parse there is no fallback,
        // so neither uploadRegister nor uploadPay runs.
        String customerMiniAppVersionCode = MApp.getInstance().getCustomerMiniAppVersionCode();
        try {
            int minEcpm2 = Integer.parseInt(customerMiniAppVersionCode);
            if (MApp.getInstance().getAdECPM2() >= minEcpm2){
                AdCommonBizUtils.uploadRegister(mSubscriptions);
                AdCommonBizUtils.uploadPay(mSubscriptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }




    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without an "index" extra this is -1, and showTab then resets to tab 0.
        int index = intent.getIntExtra("index", -1);
        showTab(index);
    }

    @Override
    protected void initView() {
        FStatusBarUtil.setTransparentForImageView(MainActivity.this, null);
        // Both this registration and the receiver below are undone in onDestroy.
        RxBus.get().register(this);
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_ON));

        mFragmentList = new ArrayList<>();
        // Kept in a field so getMemberInfo can call resetView on it after member data arrives.
        indexNFragment = new IndexNFragment();
        mFragmentList.add(indexNFragment);
        mFragmentList.add(new MineFragment());
        mMainViewPagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), mFragmentList);

        mViewPager.setAdapter(mMainViewPagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps the checked button to a page. Any other id leaves position as it was.
                switch (i) {
                    case R.id.act_main_tab_rb_sheep:
                        position = 0;
                        break;


                    case R.id.act_main_tab_rb_mine:
                        position = 1;
                        break;
                    default:
                        break;
                }
                if (null != mViewPager) {
                    // false switches pages without the scroll animation.
                    mViewPager.setCurrentItem(position, false);
                }

                // Every switch to the mine tab asks CustomerAdUtils.loadChaPing for an ad, if
                // isCanAd(true) allows it.
                if (position != 0){
                    if (MApp.getInstance().isCanAd(true)){
                        CustomerAdUtils.loadChaPing(mContext, mSubscriptions);
                    }

                }
            }
        });

        int index = getIntent().getIntExtra("index", -1);
        showTab(index);


        // Logged-in users only get the float ad through getMemberInfo(true), and only when they
        // are not members. Logged-out users get it here directly.
        if (UserDataCacheManager.getInstance().isLogin()){
            getMemberInfo(true);
            getUserGongDeInfo();
        }else{
            if (MApp.getInstance().isCanAd(true)){
                ADFloatUtils.showFloatAd(mContext);
            }
        }


        // Emits at once and then every 1000 ms, delivered on the main thread. Each tick adds 1, so
        // today's play time counts seconds while this subscription lives, including while the
        // activity is paused. The 600 and 1800 thresholds below are 10 and 30 minutes of that
        // count.
        mSubscriptions.add(
                Observable.interval(
                        0,
                        1000,
                        TimeUnit.MILLISECONDS)//执行间隔1s
                        .subscribeOn(Schedulers.io())//在IO线程进行
                        .observeOn(AndroidSchedulers.mainThread())//取到主线程
                        .subscribeWith(new DisposableObserver<Long>() {
                            @Override
                            public void onNext(Long value) {
                                UserDataCacheManager.getInstance().setTodayPlayTime(UserDataCacheManager.getInstance().getTodayPlayTime() + 1);
                            }

                            // Errors are ignored, and an error ends the interval, which stops the
                            // counting.
                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        })

        );

    }

    private void getUserGongDeInfo() {
        mSubscriptions.add(MYEnpcryptionRetrofitWrapper.getInstance().getUserGongDeInfo().subscribe(new Consumer<UserGongDeInfo>() {
            @Override
            public void accept(UserGongDeInfo userGongDeInfo) throws Exception {
                // Dismisses any loading dialog on both the success and error paths.
                hideLoadDialog();

                // Local counters only move up to the server's value, never down. For example,
                // server total 500 and local 420 sets local to 500, while server 300 and local 420
                // leaves 420.
                if (userGongDeInfo.totalGongde > UserDataCacheManager.getInstance().getTotalGongDe()){
                    UserDataCacheManager.getInstance().setTotalGongde(Integer.parseInt(String.valueOf(userGongDeInfo.totalGongde)));
                }
                if (userGongDeInfo.todayGongde > UserDataCacheManager.getInstance().getTodayGongDe()){
                    UserDataCacheManager.getInstance().setTodayGongde(Integer.parseInt(String.valueOf(userGongDeInfo.todayGongde)));
                }
                // Stored as the server baseline that updateUserGongDeInfo compares local counts
                // against.
                MApp.getInstance().setUserGongDeInfo(userGongDeInfo);
            }
        },new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideLoadDialog();
                // APIException carries a server message that is shown as is. Other errors show
                // getMessage().
                if (throwable instanceof MYRetrofitUtil.APIException) {
                    CustomerToast.showToast(mContext, ((MYRetrofitUtil.APIException)throwable).message, false);
                } else {
                    CustomerToast.showToast(mContext, throwable.getMessage(), false);
                }
            }
        }));
    }

    /**
     * isInit is true only for the call from initView, where a non-member may also get the float
     * ad. onResume passes false.
     */
    private void getMemberInfo(boolean isInit) {
        mSubscriptions.add(MYEnpcryptionRetrofitWrapper.getInstance().getMemberInfo().subscribe(new Consumer<UserMemberInfo>() {
            @Override
            public void accept(UserMemberInfo userMemberInfo) throws Exception {
                MApp.getInstance().setUserMemberInfo(userMemberInfo);

                // A non-empty memberTag marks a member. The reward flag is set and no prompt
                // follows.
                if (!TextUtils.isEmpty(userMemberInfo.memberTag)){
                    UserDataCacheManager.getInstance().setReward(true);
                }else{
                    if (isInit){
                        if (MApp.getInstance().isCanAd(true)){
                            ADFloatUtils.showFloatAd(mContext);
                        }
                    }
                    UserDataCacheManager.getInstance().setReward(false);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date();

                    // After more than 600 counted seconds, non-members get the membership prompt.
                    // isShowMemberTips keeps a second prompt from stacking while one is open, and
                    // that early return also skips resetView below.
                    if (UserDataCacheManager.getInstance().getTodayPlayTime() > 600){
                        if (isShowMemberTips){
                            return;
                        }
                        isShowMemberTips = true;
                        MemberTipDialogView memberTipDialogView = new MemberTipDialogView(mContext);
                        memberTipDialogView.setOnClickSubmitListener(new MemberTipDialogView.SubmitListener() {
                            @Override
                            public void onClickSubmit() {
                                isShowMemberTips = false;
                                MemberActivity.startAct(mContext);
                            }

                            @Override
                            public void onClickCancel() {
                                isShowMemberTips = false;
                                // Cancelling the prompt ends the whole process.
                                System.exit(0);
                            }
                        });
                        new XPopup.Builder(mContext)
                                .asCustom(memberTipDialogView)
                                .show();
                    }
                }

                // Refreshes the home page after each successful member response, unless the early
                // return above was taken.
                if (indexNFragment !=null){
                    indexNFragment.resetView();
                }

            }
        }, new Consumer<Throwable>() {
            // Failures are ignored, so the cached member state stays as it was.
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));
    }

    /**
     * Handles the "TO_NEW_TAB" RxBus event on the main thread. num must be a decimal string,
     * otherwise parseInt throws. "-1" resets to tab 0.
     */
    @Subscribe(
            tags = {
                    @Tag("TO_NEW_TAB")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void toNewTab(String num) {
        int index = Integer.parseInt(num);
        showTab(index);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. The receiver was registered in initView, so it is registered
        // here.
        RxBus.get().unregister(this);
        unregisterReceiver(receiver);
    }

    private void showTab(int index) {
        // For 0 or 1, checking the matching button also fires the radio listener, which sets
        // position again and, for 1, may load an ad. Other non-negative values move the pager
        // without checking a button.
        if (index != -1) {
            position = index;
            mViewPager.setCurrentItem(index);
            switch (index) {

                case 0:
                    mSheep.setChecked(true);
                    break;
                case 1:
                    mRbMine.setChecked(true);
                    break;
            }
        } else {
            // -1 means no tab was asked for, so page 0 is shown without touching the radio
            // buttons.
            position = 0;
            mViewPager.setCurrentItem(0);
        }

    }

    /**
     * Shared by both prompt paths, in getMemberInfo and onResume, so at most one membership prompt
     * is open. Cleared when the user taps submit or cancel.
     */
    private boolean isShowMemberTips = false;
    /**
     * Time in milliseconds when the screen-on receiver last passed its 60-second check.
     */
    private long lastSplashTime = 0;
    private IndexNFragment indexNFragment;

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        Log.d(TAG, "onResume");
        // Past 1800 counted seconds: members (isReward) get nothing, logged-in non-members
        // re-fetch member info, which shows the prompt because the 600 threshold is also passed,
        // and logged-out users get the prompt directly. An early return here also skips the merit
        // sync below.
        if (UserDataCacheManager.getInstance().getTodayPlayTime() > 1800){
            //需要弹窗的
            if (UserDataCacheManager.getInstance().isLogin()){
                if (!UserDataCacheManager.getInstance().isReward()){
                    getMemberInfo(false);
                }

            }else{

                if (isShowMemberTips){
                    return;
                }
                isShowMemberTips = true;
                MemberTipDialogView memberTipDialogView = new MemberTipDialogView(mContext);
                memberTipDialogView.setOnClickSubmitListener(new MemberTipDialogView.SubmitListener() {
                    @Override
                    public void onClickSubmit() {
                        isShowMemberTips = false;
                        // In the logged-out prompt, submit goes to MemberActivity only when
                        // CommonBizUtils.isLogin(mContext) returns true.
                        if (!CommonBizUtils.isLogin(mContext)) {
                            return;
                        }
                        MemberActivity.startAct(mContext);
                    }

                    @Override
                    public void onClickCancel() {
                        isShowMemberTips = false;
                        System.exit(0);
                    }
                });
                new XPopup.Builder(mContext)
                        .asCustom(memberTipDialogView)
                        .show();


            }
        }else{
            // Below the threshold, an interstitial is scheduled on every resume.
            showAd();
        }


        //已有功德信息时，同步数据
        if (MApp.getInstance().getUserGongDeInfo() != null){
            updateUserGongDeInfo();
        }
    }

    private void showAd() {


        // Waits 1500 ms, then loads a CSJ interstitial on the main thread. Its close and click
        // callbacks do nothing.
        mSubscriptions.add(Observable.timer(1500l, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())//在IO线程进行
                .observeOn(AndroidSchedulers.mainThread())//取到主线程
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long value) {     ADCallBackUtils.loadCSJInteractionCSJAd(mContext, "YOUR_CSJ_AD_ID",11812000075l, new ADCallBack() {
                        @Override
                        public void onClose() {

                        }

                        @Override
                        public void onClick() {

                        }
                    }, true);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                })
        );
    }

    private void updateUserGongDeInfo() {

        // Skips the sync while today's local count is within 30 of the last server value. For
        // example, server 100 and local 125 skips it, while local 130 sends both local totals.
        if (Math.abs(MApp.getInstance().getUserGongDeInfo().todayGongde - UserDataCacheManager.getInstance().getTodayGongDe()) < 30){
            return;
        }

        UpdateUserGongDeRequest request = new UpdateUserGongDeRequest();
        request.todayGongde = UserDataCacheManager.getInstance().getTodayGongDe();
        request.totalGongde = UserDataCacheManager.getInstance().getTotalGongDe();

        mSubscriptions.add(MYEnpcryptionRetrofitWrapper.getInstance().updateUserGongDeInfo(request).subscribe(new Consumer<UserGongDeInfo>() {
            @Override
            public void accept(UserGongDeInfo userGongDeInfo) throws Exception {
                // The response becomes the new baseline, so the next drift check starts from it.
                MApp.getInstance().setUserGongDeInfo(userGongDeInfo);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (throwable instanceof MYRetrofitUtil.APIException) {
                    CustomerToast.showToast(mContext, ((MYRetrofitUtil.APIException)throwable).message, false);
                } else {
                    CustomerToast.showToast(mContext, throwable.getMessage(), false);
                }
            }
        }));

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    @OnClick({})
    public void onViewClicked(View view) {

    }

    @Override
    public void onBackPressed() {

        // Presses within 2000 ms of the last accepted one are ignored. Accepted presses send the
        // user to the home screen instead of finishing this activity.
        if (System.currentTimeMillis() - lastClick < 2000){
            return;
        }
        lastClick = System.currentTimeMillis();
        doHomeKey(mContext);


    }


    /*方法调用：返回系统桌面*/
    private void doHomeKey(Context context) {
        // ACTION_MAIN with CATEGORY_HOME opens the launcher. NEW_TASK lets this start from any
        // Context.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(i);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Registered only for ACTION_SCREEN_ON in initView, and does nothing while isCanAd(true) is
     * false.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!MApp.getInstance().isCanAd(true)){
                return;
            }
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                //点亮亮屏
                //间隔一分钟以上才重新加载开屏广告


                if (System.currentTimeMillis() - lastSplashTime > 60000){
                    // The timestamp is updated before the activity check, so a screen-on while a
                    // splash is in front still starts a new 60000 ms window.
                    lastSplashTime = System.currentTimeMillis();

                    // Starts the repeat splash only when a current activity is known and it is
                    // neither splash screen.
                    if (MApp.getInstance().getCurActivity() != null && !(MApp.getInstance().getCurActivity() instanceof SplashActivity) && !(MApp.getInstance().getCurActivity() instanceof SplashRepeatActivity)){

                        mContext.startActivity(new Intent(mContext, SplashRepeatActivity.class));
                        // Applies the enter and exit animations to the SplashRepeatActivity
                        // launch.
                        overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
                    }
                }


            }
        }
    };

    @Override
    protected int getChildContentLayoutRes() {
        // This layout must contain the four ids that MainActivity_ViewBinding looks up.
        return R.layout.act_main;
    }
}
