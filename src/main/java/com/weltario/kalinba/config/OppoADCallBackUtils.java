/*
 * Loads and shows interstitial and banner ads through the heytap mobad SDK. When a load fails with
 * an error code and MApp allows it, the ADCallBackUtils loaders take over. The current instances
 * live in AtomicReferences, and every path that destroys one first takes it out with
 * getAndSet(null). As a result, destroy(), a newer load and the ad's own close callback never all
 * release the same instance. Each entry point applies an optional three-minute throttle, tears
 * down the previous instance, builds a new ad on the Activity cast from the Context, attaches a
 * listener and starts loading, and onAdReady does the display.
 */
package com.weltario.kalinba.config;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.weltario.kalinba.MApp;
import com.weltario.kalinba.common.UserDataCacheManager;
import com.weltario.kalinba.utils.ADCallBack;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class OppoADCallBackUtils {
    public static final String TAG = "ADCallBackUtils";
    public static ArrayList<Disposable> mSubscriptions = new ArrayList<>();

    /**
     * These hold the live interstitial and banner, where null means nothing is pending. Callbacks
     * read these references instead of capturing the local, so clearing a reference keeps a late
     * onAdReady from acting on that ad.
     */
    private static final AtomicReference<InterstitialAd> interstitialAdRef = new AtomicReference<>();
    private static final AtomicReference<BannerAd> bannerAdRef = new AtomicReference<>();

    public static int number = 0;
    /**
     * Epoch milliseconds of the last accepted request, where 0 disables the interstitial check.
     * The value is recorded before loading, so failed loads still count toward the three-minute
     * gap.
     */
    public static long lastInterstitialShow = 0; //上次插屏广告展示时间
    public static long lastInfoShow = 0;  //上次信息流广告展示时间
    public static int lastInfoShowNumber = 0;//上次信息流广告展示次数
    public static int lastInterstitialShowNumber = 0;//上次插屏广告展示次数

    /**
     * Each reference is cleared before its ad is destroyed. SDK exceptions are logged and
     * swallowed, so a failure destroying the banner does not stop the interstitial from being
     * released.
     */
    public static void destroy() {
        com.heytap.msp.mobad.api.ad.BannerAd bannerAd = bannerAdRef.getAndSet(null);
        if (bannerAd != null) {
            try {
                bannerAd.destroyAd();
            } catch (Exception e) {
                Log.d(TAG, "destroy bannerAd Exception: " + e.getMessage());
            }
        }
        com.heytap.msp.mobad.api.ad.InterstitialAd interstitialAd = interstitialAdRef.getAndSet(null);
        if (interstitialAd != null) {
            try {
                interstitialAd.destroyAd();
            } catch (Exception e) {
                Log.d(TAG, "destroy interstitialAd Exception: " + e.getMessage());
            }
        }
    }

    /**
     * OPPO插屏广告
     */
    public static void loadOppoInteractionAd(Context mContext, String adUnitId, String ttadUnitId, long gmadUnitId, ADCallBack adCallBack, boolean isCheckTime) {
        // A request within 180000 ms (3 * 60 * 1000) of the last accepted one returns without
        // calling adCallBack. For example, requests at 0 + 500,000 and 600,000 differ by 100,000,
        // so the second one returns. isCheckTime false skips both the check and the update.
        if (isCheckTime) {
            long curTime = System.currentTimeMillis();
            if (lastInterstitialShow != 0) {
                if (curTime - lastInterstitialShow < 3 * 60 * 1000) {
                    return;
                }
            }

            lastInterstitialShow = curTime;
        }

        // The previous interstitial is detached and destroyed first, so only one request is live
        // at a time, and a destroy exception is only logged.
        com.heytap.msp.mobad.api.ad.InterstitialAd interstitialAd = interstitialAdRef.getAndSet(null);
        if (interstitialAd != null) {
            try {
                interstitialAd.destroyAd();
            } catch (Exception e) {
                Log.d(TAG, "destroy old interstitialAd Exception: " + e.getMessage());
            }
        }


        try {
            // A non-Activity context or an SDK construction error lands in the catch below. That
            // catch only logs, so adCallBack hears nothing in that case.
            interstitialAd = new InterstitialAd((Activity) mContext, "YOUR_OPPO_INTERSTITIAL_POS_ID");
            // The instance is published before setAdListener and loadAd so that every callback can
            // find it through the reference.
            interstitialAdRef.set(interstitialAd);
            interstitialAd.setAdListener(new IInterstitialAdListener() {
                @Override
                public void onAdReady() {
                    Log.d(TAG, "interstitialAd onAdReady");
                    // The ad is shown only if it is still the referenced one and has not been
                    // cleared by destroy() or a failure callback.
                    com.heytap.msp.mobad.api.ad.InterstitialAd ad = interstitialAdRef.get();
                    if (ad != null) {
                        try {
                            ad.showAd();
                        } catch (Exception e) {
                            Log.d(TAG, "showAd Exception: " + e.getMessage());
                        }
                    }
                }

                @Override
                public void onAdShow() {
                    Log.d(TAG, "interstitialAd onAdShow");
                }

                @Override
                public void onAdFailed(int code, String msg) {
                    Log.d(TAG, "interstitialAd onAdFailed: " + code + "   " + msg);
                    // A coded failure clears the reference. If MApp.isCanHAd(true) allows, it
                    // hands off to ADCallBackUtils.loadCSJInteractionCSJAd with the same callback
                    // and isCheckTime false, because this request has already passed the throttle.
                    // Otherwise the caller receives onClose.
                    interstitialAdRef.set(null);
                    if (MApp.getInstance().isCanHAd(true)) {
                        ADCallBackUtils.loadCSJInteractionCSJAd(mContext, ttadUnitId, gmadUnitId, adCallBack, false);
                    } else if (adCallBack != null) {
                        adCallBack.onClose();
                    }
                }

                @Override
                public void onAdFailed(String msg) {
                    Log.d(TAG, "interstitialAd onAdFailed");
                    // This failure variant only clears the reference, with no fallback and no
                    // adCallBack call.
                    interstitialAdRef.set(null);
                }

                @Override
                public void onAdClose() {
                    Log.d(TAG, "interstitialAd onAdClose");
                    // Closing detaches the ad before destroying it, so a later destroy() finds
                    // nothing left to release, and only then notifies the caller.
                    InterstitialAd ad = interstitialAdRef.getAndSet(null);
                    if (ad != null) {
                        try {
                            ad.destroyAd();
                        } catch (Exception e) {
                            Log.d(TAG, "destroyAd onClose Exception: " + e.getMessage());
                        }
                    }
                    if (adCallBack != null) {
                        adCallBack.onClose();
                    }
                }

                @Override
                public void onAdClick() {
                    Log.d(TAG, "interstitialAd onAdClick");
                    // AdUtils.openAd2 runs only when MApp.isCanAd(true) holds and today's play
                    // time exceeds 5 * 60 = 300. In every case both eCPM values are then set to a
                    // fixed 100 and the caller is notified.
                    if (MApp.getInstance().isCanAd(true) && UserDataCacheManager.getInstance().getTodayPlayTime() > 5 * 60) {
                        AdUtils.openAd2();
                    }
                    MApp.getInstance().setAdECPM(100);
                    MApp.getInstance().setAdECPM2(100);
                    if (adCallBack != null) {
                        adCallBack.onClick();
                    }
                }
            });
            interstitialAd.loadAd();
        } catch (Exception e) {
            Log.d(TAG, "interstitialAd Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 信息流广告
     */
    public static void showInfoCSJAD(Context mContext, String adUnitId, String ttadUnitId, long gmadUnitId,
                                     FrameLayout flAd, boolean isCheckTime, boolean ad_test) {

        // When ad_test is false the method returns before the throttle, leaving lastInfoShow
        // untouched.
        if (!ad_test) {
            return;
        }

        // This is the same 180000 ms gate, applied against lastInfoShow and only once that value
        // is positive.
        if (isCheckTime) {
            long curTime = System.currentTimeMillis();
            if (lastInfoShow > 0) {
                if (curTime - lastInfoShow < 3 * 60 * 1000) {
                    return;
                }
            }
            lastInfoShow = curTime;
        }

        // The old banner is swapped out and destroyed, with any exception logged, before a new one
        // is created.
        BannerAd bannerAd = bannerAdRef.getAndSet(null);
        if (bannerAd != null) {
            try {
                bannerAd.destroyAd();
            } catch (Exception e) {
                Log.d(TAG, "destroy old bannerAd Exception: " + e.getMessage());
            }
        }

        try {
            BannerAd ad = new BannerAd((Activity) mContext, "YOUR_OPPO_BANNER_POS_ID");
            bannerAdRef.set(ad);
            ad.setAdListener(new IBannerAdListener() {
                @Override
                public void onAdReady() {
                    Log.d(TAG, "onAdReady");
                    BannerAd ad1 = bannerAdRef.get();
                    if (ad1 != null) {
                        // flAd is emptied first, so after each ready callback it holds just the
                        // current banner view.
                        flAd.removeAllViews();
                        flAd.addView(ad1.getAdView());
                    }
                }

                @Override
                public void onAdShow() {
                    Log.d(TAG, "onAdShow");
                }

                @Override
                public void onAdFailed(String msg) {
                    Log.d(TAG, "onAdFailed");
                    // This failure variant only clears the reference, with no fallback.
                    bannerAdRef.set(null);

                }

                @Override
                public void onAdClose() {
                    Log.d(TAG, "onAdClose");
                    // Close detaches and destroys the ad, and the view added to flAd stays in
                    // place.
                    BannerAd ad = bannerAdRef.getAndSet(null);
                    if (ad != null) {
                        try {
                            ad.destroyAd();
                        } catch (Exception e) {
                            Log.d(TAG, "destroyAd onClose Exception: " + e.getMessage());
                        }
                    }
                }

                @Override
                public void onAdFailed(int code, String msg) {
                    Log.d(TAG, "onAdFailed: " + code + "   " + msg);
                    // A coded failure clears the reference. If MApp.isCanHAd(false) allows, it
                    // asks ADCallBackUtils.showInfoCSJAD to fill the same flAd, passing true for
                    // both flags.
                    bannerAdRef.set(null);
                    if (MApp.getInstance().isCanHAd(false)) {
                        ADCallBackUtils.showInfoCSJAD(mContext, flAd, true, true);
                    }
                }

                @Override
                public void onAdClick() {
                    // The same openAd2 rule applies as for the interstitial click, with no eCPM
                    // update and no caller callback.
                    if (MApp.getInstance().isCanAd(true) && UserDataCacheManager.getInstance().getTodayPlayTime() > 5 * 60) {
                        AdUtils.openAd2();
                    }
                    Log.d(TAG, "onAdClick");
                }
            });
            ad.loadAd();
        } catch (Exception e) {
            Log.d(TAG, "bannerAd Exception: " + e.getMessage());
            e.printStackTrace();
        }


    }
}
