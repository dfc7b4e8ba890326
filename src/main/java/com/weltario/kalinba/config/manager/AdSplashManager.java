/*
 * Every event of the SDK's load callback is passed straight on to loadListener, with one addition:
 * on render success the ad listener is attached before the load listener hears of it. Each call
 * builds its own TTAdNative for the activity given at construction, and the activity and both
 * listeners are fixed for the manager's lifetime.
 */
package com.weltario.kalinba.config.manager;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;

/**
 * Loads a CSJ splash ad for an activity and hands the results to the given listeners: the load
 * listener hears of loading and rendering, the ad listener of showing, clicking and closing.
 */
public class AdSplashManager {

    /**
     * Load time limit in milliseconds, handed to the SDK with each loadSplashAd call.
     */
    private static final int TIMEOUT_MS = 3500;

    private final Activity activity;
    private final TTAdNative.CSJSplashAdListener loadListener;
    private final CSJSplashAd.SplashAdListener adListener;

    public AdSplashManager(Activity activity, TTAdNative.CSJSplashAdListener loadListener,
                           CSJSplashAd.SplashAdListener adListener) {
        this.activity = activity;
        this.loadListener = loadListener;
        this.adListener = adListener;
    }

    public void loadSplashAd(String codeId) {
        new TTAdNative(activity).loadSplashAd(codeId, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                loadListener.onSplashLoadSuccess(ad);
            }

            @Override
            public void onSplashLoadFail(com.bytedance.sdk.openadsdk.CSJAdError error) {
                loadListener.onSplashLoadFail(error);
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                // Attaching first means show, click and close events already reach adListener when
                // the load listener shows the ad in its render callback.
                ad.setSplashAdListener(adListener);
                loadListener.onSplashRenderSuccess(ad);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, com.bytedance.sdk.openadsdk.CSJAdError error) {
                loadListener.onSplashRenderFail(ad, error);
            }
        }, TIMEOUT_MS);
    }
}
