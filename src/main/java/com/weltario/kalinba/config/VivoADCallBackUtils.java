/*
 * Loads and shows interstitial and banner ads through the vivo unified ad SDK, keeping the current
 * instances in static fields that the callbacks read back. Each entry point applies an optional
 * three-minute throttle and drops the previous instance. It then builds AdParams from the unit id
 * plus a fixed Wx app id, constructs the ad on the Activity cast from the Context, and loads it.
 * Ready callbacks display the ad, and coded failures fall back to the ADCallBackUtils loaders when
 * MApp permits. Interstitial outcomes reach the caller through ADCallBack.
 */
package com.weltario.kalinba.config;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.weltario.kalinba.MApp;
import com.weltario.kalinba.common.UserDataCacheManager;
import com.weltario.kalinba.utils.ADCallBack;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class VivoADCallBackUtils {
    public static final String TAG = "VivoADCallBackUtils";
    public static ArrayList<Disposable> mSubscriptions = new ArrayList<>();

    public static int number = 0;

    /**
     * The listeners read these fields, so each callback acts on the instance the field holds when
     * it fires, not necessarily the one that triggered it.
     */
    public static UnifiedVivoBannerAd bannerAd;
    public static UnifiedVivoInterstitialAd interstitialAd;
    /**
     * Epoch milliseconds of the last accepted interstitial request, where 0 means none and skips
     * the check. The value is set before loading, so failures still count.
     */
    public static long lastInterstitialShow = 0; //上次插屏广告展示时间
    public static long lastInfoShow = 0;  //上次信息流广告展示时间
    public static int lastInfoShowNumber = 0;//上次信息流广告展示次数
    public static int lastInterstitialShowNumber = 0;//上次插屏广告展示次数

    /**
     * The banner is destroyed and cleared, while the interstitial is only dereferenced.
     */
    public static void destroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

    /**
     * VIVO插屏广告
     */
    public static void loadVivoInteractionAd(Context mContext, String adUnitId, String ttadUnitId, long gmadUnitId, ADCallBack adCallBack, boolean isCheckTime) {
        // A request within 3 * 60 * 1000 = 180000 ms of the last accepted one returns without any
        // callback. For example, a gap of 179,999 ms returns and a gap of 180,000 proceeds.
        // isCheckTime false bypasses both the check and the update.
        if (isCheckTime) {
            long curTime = System.currentTimeMillis();
            if (lastInterstitialShow != 0) {
                if (curTime - lastInterstitialShow < 3 * 60 * 1000) {
                    return;
                }
            }
            lastInterstitialShow = curTime;
        }

        if (interstitialAd != null) {
            interstitialAd = null;
        }

        AdParams.Builder adParamsBuilder = new AdParams.Builder(adUnitId);
        adParamsBuilder.setWxAppid("YOUR_WX_APP_ID");
        AdParams adParams = adParamsBuilder.build();
        // The listener is passed to the constructor, so it is in place before loadAd runs below.
        interstitialAd = new UnifiedVivoInterstitialAd((Activity) mContext, adParams, new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                Log.d(TAG, "onAdReady");
                // The null check covers destroy() having cleared the field before the ad became
                // ready.
                if (interstitialAd != null) {
                    interstitialAd.showAd();
                }
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "onAdClick");
                // AdUtils.openAd2 runs only when MApp.isCanAd(true) holds and today's play time
                // exceeds 300.
                if (MApp.getInstance().isCanAd(true)
                        && UserDataCacheManager.getInstance().getTodayPlayTime() > 5 * 60) {
                    AdUtils.openAd2();
                }
                // When the SDK reports a positive price, both eCPM values become that price
                // divided by 100 and rounded, so a price of 2500 gives 25. A price of 0 or less
                // leaves them unchanged.
                if (interstitialAd != null && interstitialAd.getPrice() > 0) {
                    MApp.getInstance().setAdECPM(Math.round(interstitialAd.getPrice() / 100f));
                    MApp.getInstance().setAdECPM2(Math.round(interstitialAd.getPrice() / 100f));
                }

                if (adCallBack != null) {
                    adCallBack.onClick();
                }
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "onAdClose");
                if (adCallBack != null) {
                    adCallBack.onClose();
                }
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                Log.d(TAG, "onAdFailed: " + error.toString());

                // If MApp.isCanHAd(true) allows, loading falls back to
                // ADCallBackUtils.loadCSJInteractionCSJAd with the same callback and isCheckTime
                // false, since this request has already passed the throttle. Otherwise the caller
                // receives onClose.
                if (MApp.getInstance().isCanHAd(true)) {
                    ADCallBackUtils.loadCSJInteractionCSJAd(mContext, ttadUnitId, gmadUnitId, adCallBack, false);
                } else if (adCallBack != null) {
                    adCallBack.onClose();
                }
            }
        });
        interstitialAd.loadAd();
        // The media listener is attached after loadAd has been called, and it only logs video
        // events.
        interstitialAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
                Log.d(TAG, "onVideoStart");
            }

            @Override
            public void onVideoPause() {
                Log.d(TAG, "onVideoPause");
            }

            @Override
            public void onVideoPlay() {
                Log.d(TAG, "onVideoPlay");
            }

            @Override
            public void onVideoCompletion() {
                Log.d(TAG, "onVideoCompletion");
            }

            @Override
            public void onVideoError(VivoAdError error) {
                Log.d(TAG, "onVideoError: "+error.toString());
            }

            @Override
            public void onVideoCached() {
                Log.d(TAG, "onVideoCached");
            }
        });

    }

    /**
     * 信息流广告
     */
    public static void showInfoCSJAD(Context mContext, String adUnitId, String ttadUnitId, long gmadUnitId,
                                     FrameLayout flAd, boolean isCheckTime, boolean ad_test) {

        // When ad_test is false the method returns before the throttle and never touches
        // lastInfoShow.
        if (!ad_test) {
            return;
        }

        // This is the same 180000 ms gate, using lastInfoShow and only once that value is
        // positive.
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

        AdParams.Builder adParamsBuilder = new AdParams.Builder(adUnitId);
        adParamsBuilder.setWxAppid("YOUR_WX_APP_ID");
        // The SDK is asked to rotate the banner every 30 seconds.
        adParamsBuilder.setRefreshIntervalSeconds(30);
        AdParams adParams = adParamsBuilder.build();
        bannerAd = new UnifiedVivoBannerAd((Activity) mContext, adParams, new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(@NonNull View bannerAd) {
                Log.d(TAG, "onAdReady");
                flAd.removeAllViews();
                flAd.addView(bannerAd);
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
            }

            @Override
            public void onAdClose() {
                // Close only logs, so the view stays in flAd and the instance stays in the field
                // until the next call or destroy().
                Log.d(TAG, "onAdClose");
            }

            @Override
            public void onAdFailed(@NonNull VivoAdError error) {
                Log.d(TAG, "onAdFailed: " + error.toString());

                // If MApp.isCanHAd(false) allows, ADCallBackUtils.showInfoCSJAD is asked to fill
                // the same flAd, with true for both flags.
                if (MApp.getInstance().isCanHAd(false)) {
                    ADCallBackUtils.showInfoCSJAD(mContext, flAd, true, true);
                }
            }

            @Override
            public void onAdClick() {
                if (MApp.getInstance().isCanAd(true) && UserDataCacheManager.getInstance().getTodayPlayTime() > 5 * 60) {
                    AdUtils.openAd2();
                }
                Log.d(TAG, "onAdClick");
            }
        });
        bannerAd.loadAd();

    }


}
