package com.weltario.kalinba.config;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.BaseExpressAd;
import com.hihonor.adsdk.base.api.banner.BannerExpressAd;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.adsdk.base.api.interstitial.InterstitialAdLoadListener;
import com.hihonor.adsdk.base.api.interstitial.InterstitialExpressAd;
import com.hihonor.adsdk.base.bean.DislikeInfo;
import com.hihonor.adsdk.base.callback.AdListener;
import com.hihonor.adsdk.base.callback.DislikeItemClickListener;
import com.hihonor.adsdk.interstitial.InterstitialAdLoad;
import com.hihonor.adsdk.picturetextad.PictureTextAdLoad;
import com.weltario.kalinba.MApp;
import com.weltario.kalinba.common.UserDataCacheManager;
import com.weltario.kalinba.utils.ADCallBack;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HonorADCallBackUtils {

    public static final String TAG = "HonorADCallBackUtils";

    public static ArrayList<Disposable> mSubscriptions = new ArrayList<>();
    public static int number = 0;
    public static long lastInterstitialShow = 0;
    public static long lastInfoShow = 0;


    public static int lastInfoShowNumber = 0;
    public static int lastInterstitialShowNumber = 0;


    private static BannerExpressAd mBannerExpressAd;
    private static InterstitialExpressAd mInterstitialExpressAd;

    public static void destroy() {
        if (mBannerExpressAd != null) {
            mBannerExpressAd.release();
            mBannerExpressAd = null;
        }
        if (mInterstitialExpressAd != null) {
            mInterstitialExpressAd.release();
            mInterstitialExpressAd = null;
        }
    }

    public static void loadMiInteractionAd(Context mContext, String HUnitId, String mUnitId, long mUnitId1, ADCallBack adCallBack, boolean isYM) {

        if (isYM) {
            long currentTime = System.currentTimeMillis();
            if (lastInterstitialShow == 0 || currentTime - lastInterstitialShow >= 180 * 1000) {
                lastInterstitialShow = currentTime;
            } else {
                return;
            }
        }


        if (mInterstitialExpressAd != null) {
            mInterstitialExpressAd.release();
            mInterstitialExpressAd = null;
        }
        AdSlot adSlot = new AdSlot.Builder().setSlotId(HUnitId).build();
        InterstitialAdLoadListener listener = new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(InterstitialExpressAd ad) {
                mInterstitialExpressAd = ad;
                mInterstitialExpressAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        Log.i(TAG, "");
                        if (adCallBack != null) {
                            adCallBack.onClick();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        Log.i(TAG, "");
                        if (adCallBack != null) {
                            adCallBack.onClose();
                        }
                        if (mInterstitialExpressAd != null) {
                            mInterstitialExpressAd.release();
                        }
                    }

                    @Override
                    public void onAdImpressionFailed(int errorCode, String errorMsg) {
                        Log.i(TAG, "" + errorMsg);
                        if (mInterstitialExpressAd != null) {
                            mInterstitialExpressAd.release();
                        }

                    }

                    @Override
                    public void onAdImpression() {
                        Log.i(TAG, "");
                    }

                    @Override
                    public void onMiniAppStarted() {
                        Log.i(TAG, "");
                    }

                });

                mInterstitialExpressAd.show((Activity) mContext);
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                Log.i(TAG, " onFailed code" + code + errorMsg);
                if (MApp.getInstance().isCanHAd(true)) {
                    ADCallBackUtils.loadCSJInteractionCSJAd(mContext, mUnitId, mUnitId1, adCallBack, false);
                } else if (adCallBack != null) {
                    adCallBack.onClose();
                }

            }
        };
        InterstitialAdLoad interstitialAdLoad = new InterstitialAdLoad.Builder()
                .setInterstitialAdLoadListener(listener)
                .setAdSlot(adSlot)
                .build();
        interstitialAdLoad.loadAd();
    }


    public static void showInfoCSJAD(Context mContext, String HUnitId, String mUnitId, long mUnitId1, FrameLayout flAd, boolean isYM, boolean isOpenSplashAd) {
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

        if (mBannerExpressAd != null) {
            mBannerExpressAd.release();
            mBannerExpressAd = null;
        }
        AdSlot adSlot = new AdSlot.Builder().setSlotId(HUnitId).build();
        PictureTextAdLoadListener listener = new PictureTextAdLoadListener() {
            @Override
            public void onAdLoaded(List<PictureTextExpressAd> data) {
                Log.i(TAG, "onAdLoaded, ad load success");
                if (data.size() > 0) {
                    BaseExpressAd mBaseInterstitialAd = data.get(0);
                    mBaseInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            if (MApp.getInstance().isCanAd(true)) {
                                long todayPlayTime = UserDataCacheManager.getInstance().getTodayPlayTime();
                                if (todayPlayTime > 5 * 60) {
                                    AdUtils.openAd2();
                                }
                            }
                            Log.i(TAG, "");
                        }

                        @Override
                        public void onAdClosed() {
                            Log.i(TAG, "");

                        }

                        @Override
                        public void onAdImpression() {
                            Log.i(TAG, "");
                        }

                        @Override
                        public void onMiniAppStarted() {
                            Log.i(TAG, "");
                        }

                    });
                    mBaseInterstitialAd.setDislikeClickListener(new DislikeItemClickListener() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onFeedItemClick(int i, @Nullable DislikeInfo dislikeInfo, @Nullable View view) {
                            flAd.removeAllViews();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    flAd.removeAllViews();
                    flAd.addView(mBaseInterstitialAd.getExpressAdView());

                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                Log.i(TAG, "onFailed: code: " + code + ", errorMsg: " + errorMsg);
                if (MApp.getInstance().isCanHAd(false)) {
                    ADCallBackUtils.showInfoCSJAD(mContext, flAd, true, isOpenSplashAd);
                }
            }
        };
        PictureTextAdLoad pictureTextAdLoad = new PictureTextAdLoad.Builder()
                .setPictureTextAdLoadListener(listener)
                .setAdSlot(adSlot)
                .build();
        pictureTextAdLoad.loadAd();
    }

}
