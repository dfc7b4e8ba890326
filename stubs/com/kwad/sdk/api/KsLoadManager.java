// Stand-in for the Kuaishou (KS) ad SDK, which is not served: loads no ad and reports an error on
// the main thread, so the caller's fallback runs.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

public class KsLoadManager {
    /** The error code reported when there is no ad to fill the slot. */
    public static final int NO_AD = 40003;

    public void loadSplashScreenAd(KsScene scene, final SplashScreenAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestResult(0);
                listener.onError(NO_AD, "no ad");
            }
        });
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }
}
