// Stand-in for the CSJ (Pangle) ad SDK, which is not served: the ad loader. It loads no ad and
// reports that to the listener on the main thread, so the caller's fallback runs.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    /** The error code reported when there is no ad to fill the slot. */
    public static final int NO_AD = 20001;

    public TTAdNative(Context context) {
    }

    public void loadSplashAd(String codeId, final CSJSplashAdListener listener, int timeout) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashLoadFail(new CSJAdError(NO_AD, "no ad"));
            }
        });
    }

    /** Interstitial and feed ads: like the splash, none is loaded and the listener hears so. */
    public void loadExpressAd(String codeId, final ExpressAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new CSJAdError(NO_AD, "no ad"));
            }
        });
    }

    public interface ExpressAdListener {
        void onError(CSJAdError error);

        void onExpressAdLoad(android.view.View ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }
}
