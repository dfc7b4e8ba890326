/*
 * Loads and shows interstitial and banner ads through the mimo SDK, keeping at most one live
 * instance of each kind in static fields. Each entry point can enforce a three-minute gap per ad
 * kind using a shared timestamp. It then destroys the previous instance, builds ADParams from the
 * given unit id and requests a load. Display happens inside the SDK load callbacks, which cast the
 * Context to Activity, so callers must pass an Activity. Interstitial outcomes reach the caller
 * through ADCallBack, and destroy() releases whichever instances exist.
 */
package com.weltario.kalinba.config;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson2.a.DensityUtil;
import com.miui.zeus.mimo.sdk.ADParams;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.weltario.kalinba.MApp;
import com.weltario.kalinba.utils.ADCallBack;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class MiADCallBackUtils {
    public static final String TAG = "ADCallBackUtils";
    public static ArrayList<Disposable> mSubscriptions = new ArrayList<>();
    public static int number = 0;

    /**
     * Current instances. The load callbacks read these static fields rather than a local, so each
     * callback acts on whatever instance the field holds when it fires.
     */
    public static BannerAd bannerAd;
    public static InterstitialAd interstitialAd;
    /**
     * Epoch milliseconds of the last interstitial request that passed the throttle, where 0 means
     * none yet and skips the check. The value is stamped before loading, so a failed load still
     * blocks the next request for three minutes.
     */
    public static long lastInterstitialShow = 0; //上次插屏广告展示时间
    public static long lastInfoShow = 0;  //上次信息流广告展示时间
    public static int lastInfoShowNumber = 0;//上次信息流广告展示次数
    public static int lastInterstitialShowNumber = 0;//上次插屏广告展示次数

    public static void destroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * 小米插屏广告
     */
    public static void loadMiInteractionAd(Context mContext, String adUnitId, String ttadUnitId, long gmadUnitId, ADCallBack adCallBack, boolean isCheckTime) {
        // With isCheckTime true, a request within 3 * 60 * 1000 = 180000 ms of the last one
        // returns silently, without calling adCallBack. For example, a last request at 1,000,000
        // and a current time of 1,100,000 give 100,000 < 180,000, so the request returns. Passing
        // false skips both the check and the timestamp update.
        if (isCheckTime) {
            long curTime = System.currentTimeMillis();
            if (lastInterstitialShow != 0) {
                if (curTime - lastInterstitialShow < 3 * 60 * 1000) {
                    return;
                }
            }

            lastInterstitialShow = curTime;
        }


        // Only one interstitial is kept, so the old one is destroyed before the field is replaced.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        interstitialAd = new InterstitialAd();

        ADParams adParams = new ADParams.Builder()
                .setUpId(adUnitId)         // set the positionId here
                .build();

        // Showing is chained to load success, so the ad appears as soon as it has been fetched.
        interstitialAd.loadAd(adParams, new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdRequestSuccess() {
                Log.i(TAG, "tttttt success: onAdRequestSuccess ");
            }


            @Override
            public void onAdLoadSuccess() {
                // The Activity cast runs inside the SDK callback, so a non-Activity context fails
                // here rather than at the call site.
                interstitialAd.showAd((Activity) mContext, new InterstitialAd.InterstitialAdInteractionListener() {
                    @Override
                    public void onRenderFail(int type, String msg) {

                    }

                    @Override
                    public void onAdShow() {


                    }

                    @Override
                    public void onAdClick() {
                        // A click records a fixed 100 for both eCPM values before the caller is
                        // notified.
                        MApp.getInstance().setAdECPM(100);
                        MApp.getInstance().setAdECPM2(100);
                        if (adCallBack != null) {
                            adCallBack.onClick();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        if (adCallBack != null) {
                            adCallBack.onClose();
                        }
                    }

                    @Override
                    public void onVideoStart() {

                    }

                    @Override
                    public void onVideoPause() {

                    }

                    @Override
                    public void onVideoResume() {

                    }

                    @Override
                    public void onVideoEnd() {

                    }
                });
                Log.i(TAG, "tttttt success: onAdLoadSuccess ");
            }

            @Override
            public void onAdLoadFailed(int errCode, String errMsg) {

                Log.i(TAG, "tttttt success: onAdLoadFailed " + errCode + errMsg);

                // A failed load reports onClose, so a caller waiting on the ad continues the same
                // way as after a normal close.
                if (adCallBack != null) {
                    adCallBack.onClose();
                }
            }

        });
    }


    /**
     * 信息流广告
     */
    public static void showInfoCSJAD(Context mContext, String adUnitId, String ttadUnitId, long gmadUnitId,
                                     FrameLayout flAd, boolean isCheckTime, boolean ad_test) {

        // Returns before the throttle when ad_test is false, so such calls never change
        // lastInfoShow.
        if (!ad_test) {
            return;
        }

        // This is the same 180000 ms gate as the interstitial, checked against lastInfoShow and
        // only once that value is positive.
        if (isCheckTime) {
            long curTime = System.currentTimeMillis();
            if (lastInfoShow > 0) {
                if (curTime - lastInfoShow < 3 * 60 * 1000) {
                    return;
                }
            }
            lastInfoShow = curTime;
        }

        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }

        bannerAd = new BannerAd();

        ADParams adParams = new ADParams.Builder()
                .setUpId(adUnitId)         // set the positionId here
                .build();

        bannerAd.loadAd(adParams, new BannerAd.BannerLoadListener() {
            @Override
            public void onAdLoadFailed(int errCode, String errMsg) {
                Log.i(TAG, "tttttt showInfoCSJAD : onAdLoadFailed " + errCode + errMsg);
            }

            @Override
            public void onBannerAdLoadSuccess() {
                Log.i(TAG, "tttttt showInfoCSJAD : onBannerAdLoadSuccess ");
                // Each successful load wraps the banner in a new FrameLayout. The wrapper has a 10
                // dp bottom padding converted to pixels by DensityUtil and is appended to flAd at
                // full width with wrapped height.
                FrameLayout container = new FrameLayout(mContext);
                container.setPadding(0, 0, 0, DensityUtil.dp2px(10.0F));

                flAd.addView(container, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                bannerAd.showAd((Activity) mContext, container, new BannerAd.BannerInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        Log.i(TAG, "tttttt showInfoCSJAD onAdDismiss  ");
                        // Dismissal removes only this wrapper and leaves any other children of
                        // flAd in place.
                        flAd.removeView(container);
                    }

                    @Override
                    public void onAdShow() {
                        Log.i(TAG, "tttttt showInfoCSJAD onAdShow  ");

                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onRenderSuccess() {
                        Log.i(TAG, "tttttt showInfoCSJAD onRenderSuccess  ");

                    }

                    @Override
                    public void onRenderFail(int type, String msg) {

                        Log.i(TAG, "tttttt showInfoCSJAD onRenderFail : onRenderFail " + type + msg);
                    }
                });
            }
        });


    }


}
