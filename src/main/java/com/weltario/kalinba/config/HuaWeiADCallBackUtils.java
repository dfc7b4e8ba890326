package com.weltario.kalinba.config;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.BiddingParam;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.banner.BannerView;
import com.weltario.kalinba.MApp;
import com.weltario.kalinba.common.UserDataCacheManager;
import com.weltario.kalinba.utils.ADCallBack;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class HuaWeiADCallBackUtils {

    public static final String TAG = "ADCallBackUtils";

    public static ArrayList<Disposable> mSubscriptions = new ArrayList<>();
    public static int number = 0;
    public static long lastInterstitialShow = 0;
    public static long lastInfoShow = 0;


    public static long infoShowNumber = 0;
    public static long interstitialShowNumber = 0;
    public static long interstitialFullsShowNumber = 0;

    private static InterstitialAd interstitialAd;


    /**
     * 华为插屏广告
     */
    public static void loadCSJInteractionHuaWeiAd(Context mContext, String HUnitId, String mUnitId, long mUnitId1, ADCallBack adCallBack, boolean isYM) {
        if (isYM) {
            long currentTime = System.currentTimeMillis();
            if (lastInterstitialShow == 0 || currentTime - lastInterstitialShow >= 180 * 1000) {
                lastInterstitialShow = currentTime;
            } else {
                return;
            }
        }

        if (interstitialAd != null) {
            interstitialAd = null;
        }
        interstitialAd = new InterstitialAd(mContext);
        interstitialAd.setAdId(HUnitId);
        AdParam.Builder builder = new AdParam.Builder();
        BiddingParam biddingParam = new BiddingParam();
        builder.addBiddingParamMap(HUnitId, biddingParam);
        VideoConfiguration.Builder vb = new VideoConfiguration.Builder();
        vb.setAutoPlayNetwork(0);
        vb.setStartMuted(true);
        interstitialAd.setVideoConfiguration(vb.build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("ttttt", "ttttt  load interaction onAdLoaded : ");
                BiddingInfo biddingInfo = interstitialAd.getBiddingInfo();
                if (biddingInfo != null) {
                    Log.e(TAG, "ttttt  load interaction onAdLoaded getPrice:" + biddingInfo.getPrice());
                }
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show((Activity) mContext);
                } else {
                    adCallBack.onClose();
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                Log.i("ttttt", "ttttt  load interaction ad onAdFailed : " + errorCode);
                if (MApp.getInstance().isCanHAd(true)) {
                    ADCallBackUtils.loadCSJInteractionCSJAd(mContext, mUnitId, mUnitId1, adCallBack, false);
                } else {
                    adCallBack.onClose();
                }
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {
                if (MApp.getInstance().isCanAd(true)) {
                    long todayPlayTime = UserDataCacheManager.getInstance().getTodayPlayTime();
                    if (todayPlayTime > 5 * 60) {
                        AdUtils.openAd2();
                    }
                }
            }

            @Override
            public void onAdLeave() {
            }


            @Override
            public void onAdClosed() {
                adCallBack.onClose();
            }
        });
        interstitialAd.loadAd(builder.build());
        Log.i("ttttt", "ttttt  load interaction onAdLoaded1 : ");
    }

    /**
     * 华为 banner广告位加载广告
     */
    public static void showInfoHuaWeiAD(Context mContext, FrameLayout flAd, boolean isYM, boolean isOpenSplashAd) {
        if (!isOpenSplashAd) {
            return;
        }
        if (isYM) {
            long currentTime = System.currentTimeMillis();
            if (lastInfoShow <= 0 || currentTime - lastInfoShow >= 180 * 1000) {
                lastInfoShow = currentTime;
            } else {
                return;
            }
        }
        BannerView bannerView = new BannerView(mContext);
        bannerView.setAdId("");
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailed(int errorCode) {
                Log.i("ttttt", "" + errorCode);
                if (MApp.getInstance().isCanHAd(true)) {
                    ADCallBackUtils.showInfoCSJAD(mContext, flAd, false, isOpenSplashAd);
                }

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {
                if (MApp.getInstance().isCanAd(true)) {
                    long todayPlayTime = UserDataCacheManager.getInstance().getTodayPlayTime();
                    if (todayPlayTime > 5 * 60) {
                        AdUtils.openAd2();
                    }
                }
            }

            @Override
            public void onAdLeave() {

            }

            @Override
            public void onAdClosed() {

            }
        });
        AdParam build = new AdParam.Builder().build();
        bannerView.loadAd(build);
        flAd.removeAllViews();
        flAd.addView(bannerView);
    }


}
