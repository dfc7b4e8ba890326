package com.weltario.kalinba.config;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.weltario.kalinba.MApp;
import com.weltario.kalinba.utils.ADCallBack;

/**
 * CSJ interstitial and feed ads, with the same 3-minute throttle as the other platforms' utils.
 */
public class ADCallBackUtils {
    public static final String TAG = "ADCallBackUtils";
    public static final String FEED_AD_ID = "YOUR_CSJ_FEED_AD_ID";

    public static long lastInterstitialShow = 0; //上次插屏广告展示时间
    public static long lastInfoShow = 0;  //上次信息流广告展示时间

    /**
     * 穿山甲插屏广告. A request within 3 minutes of the last accepted one returns without any
     * callback; isCheckTime false bypasses the throttle. A failed load reports onClose.
     */
    public static void loadCSJInteractionCSJAd(Context mContext, String ttadUnitId, long gmadUnitId, final ADCallBack adCallBack, boolean isCheckTime) {
        if (isCheckTime) {
            long curTime = System.currentTimeMillis();
            if (lastInterstitialShow != 0 && curTime - lastInterstitialShow < 3 * 60 * 1000) {
                return;
            }
            lastInterstitialShow = curTime;
        }
        new TTAdNative(mContext).loadExpressAd(ttadUnitId, new TTAdNative.ExpressAdListener() {
            @Override
            public void onError(CSJAdError error) {
                Log.d(TAG, "interstitial onError: " + error.getMsg());
                if (adCallBack != null) {
                    adCallBack.onClose();
                }
            }

            @Override
            public void onExpressAdLoad(View ad) {
                if (adCallBack != null) {
                    adCallBack.onClose();
                }
            }
        });
    }

    /**
     * 信息流广告, shown in flAd while ads are allowed; the same 3-minute throttle applies when
     * isCheckTime is set. A failed load leaves flAd empty.
     */
    public static void showInfoCSJAD(Context mContext, final FrameLayout flAd, boolean isCheckTime, boolean isOpenSplashAd) {
        if (!MApp.getInstance().isCanAd(false)) {
            return;
        }
        if (isCheckTime) {
            long curTime = System.currentTimeMillis();
            if (lastInfoShow > 0 && curTime - lastInfoShow < 3 * 60 * 1000) {
                return;
            }
            lastInfoShow = curTime;
        }
        new TTAdNative(mContext).loadExpressAd(FEED_AD_ID, new TTAdNative.ExpressAdListener() {
            @Override
            public void onError(CSJAdError error) {
                Log.d(TAG, "feed onError: " + error.getMsg());
                flAd.removeAllViews();
            }

            @Override
            public void onExpressAdLoad(View ad) {
                flAd.removeAllViews();
                flAd.addView(ad);
            }
        });
    }
}
