/*
 * Shows a full-screen splash ad and closes the screen when the ad ends or when the sources run
 * out, trying three ad SDKs in a fixed chain. initData starts the chain. If MApp allows ads, the
 * CSJSplashAd path loads through AdSplashManager; a load or render failure moves to
 * requestSplashScreenKSAdOne, and a failure there moves to requestSplashScreenGDTAdTwo. Each
 * source that succeeds puts its view into mSplashContainer, and its close, end, skip or no-ad
 * callback calls goToMainActivity, which finishes the activity. Back and home key presses are
 * consumed while the screen is up.
 */
package com.weltario.kalinba.act;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.SplashAdExtraData;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.weltario.kalinba.MApp;
import com.weltario.kalinba.R;
import com.weltario.kalinba.config.UIUtils;
import com.weltario.kalinba.config.manager.AdSplashManager;
import com.weltario.kalinba.utils.FStatusBarUtil;
import com.weltario.lib.act.BaseActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class SplashRepeatActivity extends BaseActivity{

    private static final String TAG = "SplashTwoActivity";
    @BindView(R.id.activity_two_splash_container_csj)
    FrameLayout mSplashContainer;
    private final boolean mForceLoadBottom = true;
    private AdSplashManager mAdSplashManager;

    /**
     * Every non-null, still-live entry is disposed in onDestroy, and then the list is emptied.
     */
    protected ArrayList<Disposable> mSubscriptions = new ArrayList<>();

    @Override
    protected void initData() {
        // Starts the ad chain as soon as data setup runs; every ad path writes into
        // mSplashContainer, so that binding must already be in place.
        loadAdWithCallback();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //加入FLAG_KEEP_SCREEN_ON标志，保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        FStatusBarUtil.setTransparentForImageView(this, null);

    }

    private String getToken(){
        return null;
    }

    private void loadAdWithCallback(){

        showpbStep();

        // When ads are not allowed, the chain is skipped and the screen finishes at once.
        if(MApp.getInstance().isCanAd(true)) {
            delayLoadAd();

        }else {
            goToMainActivity();
        }
    }

    private void loadSplashAdGroMore(){

        // The first listener handles loading and rendering, the second the ad on screen; both
        // failure callbacks move on to the next SDK instead of finishing.
        mAdSplashManager = new AdSplashManager(this, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                requestSplashScreenKSAdOne();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // The ad view is detached from any earlier parent and the container is emptied
                // first, since addView throws if the child still has a parent.
                View splashView = csjSplashAd.getSplashView();
                UIUtils.removeFromParent(splashView);
                mSplashContainer.removeAllViews();
                //把SplashView 添加到ViewGroup中
                mSplashContainer.addView(splashView);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                requestSplashScreenKSAdOne();
            }
        }, new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                // Any close ends the screen; the int argument is not checked.
                goToMainActivity();
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
            }
        });
        // The ID string goes to AdSplashManager unchanged; results come back through the listeners
        // passed to its constructor.
        mAdSplashManager.loadSplashAd("YOUR_CSJ_SPLASH_CODE_ID");

    }

    /**
     * Finishes the activity instead of starting another one, so the user returns to the screen
     * beneath it; it is protected, so a subclass can change the exit.
     */
    protected void goToMainActivity() {
        finish();
    }

    private void delayLoadAd() {

        // Repeats the isCanAd(true) check before loading, so the screen still finishes directly if
        // the answer has changed since loadAdWithCallback asked.
        if(MApp.getInstance().isCanAd(true)) {
            loadSplashAdGroMore();
        }else{
            goToMainActivity();
        }
    }

    public void requestSplashScreenKSAdOne() {

        SplashAdExtraData splashAdExtraData = new SplashAdExtraData();
        splashAdExtraData.setDisableShakeStatus(true);
        //快手开屏广告位 ID（占位）
        KsScene scene = new KsScene.Builder(0L).build();
        // If the KsAdSDK load manager is unavailable, the chain jumps straight to
        // requestSplashScreenGDTAdTwo.
        if (KsAdSDK.getLoadManager() != null) {
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {

                @Override
                public void onError(int i, String s) {
                    // A load error logs its code and message and falls through to the last source.
                    Log.e(TAG, "load feed ks ad error : " + i + ", " + s);
                    requestSplashScreenGDTAdTwo();

                }

                @Override
                public void onRequestResult(int i) {
                    // Only logs the value and takes no other action.
                    Log.e(TAG, "load feed ks ad error :\u5f00\u5c4f\u2f34\u544a\u2f34\u544a\u8bf7\u6c42\u586b\u5145 " + i);
                }

                @Override
                public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                    // The interaction listener decides the exits: a show error falls through to
                    // requestSplashScreenGDTAdTwo, while the end of display or a skip finishes the
                    // screen.
                    View splashView = ksSplashScreenAd.getView(mContext, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                        @Override
                        public void onAdClicked() {}

                        @Override
                        public void onAdShowError(int i, String s) {
                            requestSplashScreenGDTAdTwo();
                        }

                        @Override
                        public void onAdShowStart() {}

                        @Override
                        public void onAdShowEnd() {goToMainActivity();}

                        @Override
                        public void onSkippedAd() {

                            goToMainActivity();
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {

                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {
                        }

                        @Override
                        public void onDownloadTipsDialogCancel() {
                        }
                    });
                    // The view is sized to fill the container on both axes before it is added.
                    splashView.setLayoutParams(new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    mSplashContainer.addView(splashView);
                }
            });
        }else{
            requestSplashScreenGDTAdTwo();
        }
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
    protected void onDestroy() {
        super.onDestroy();

        if(mSubscriptions!=null){
            for(Disposable disposable : mSubscriptions){
                if(disposable!=null){
                    if(!disposable.isDisposed())
                        disposable.dispose();
                }
            }
            mSubscriptions.clear();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back and home presses so the base handling never sees them;
        // every other key goes to the base class.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }else if(keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void requestSplashScreenGDTAdTwo() {

        // Last source in the chain: a dismiss and a no-ad result both call goToMainActivity, so
        // the screen closes even when all three sources fail; the no-ad path first logs the error
        // code and message.
        SplashAD splashAD = new SplashAD(mContext, "YOUR_GDT_SPLASH_POS_ID", new SplashADListener() {
            @Override
            public void onADDismissed() {
                goToMainActivity();
            }

            @Override
            public void onNoAD(AdError error) {
                Log.d(TAG,"\u5168\u5c4f\u89c6\u9891\u2f34\u544a\u8bf7\u6c42\u5931\u8d25" +error.getErrorCode() +error.getErrorMsg());
                goToMainActivity();
            }

            @Override
            public void onADPresent() {}

            @Override
            public void onADClicked() {}

            @Override
            public void onADTick(long millisUntilFinished) {}

            @Override
            public void onADExposure() {}

            @Override
            public void onADLoaded(long expireTimestamp) {}
        }, 0);
        // The container is cleared before showAd so that a view left by an earlier source does not
        // stay under this ad.
        mSplashContainer.removeAllViews();
        splashAD.showAd(mSplashContainer);
    }

    private void showpbStep() {
    }

    @Override
    protected int getChildContentLayoutRes() {
        // The layout must contain activity_two_splash_container_csj, which the binding class looks
        // up as a required view.
        return R.layout.act_splash;
    }

}
