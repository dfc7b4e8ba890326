package com.weltario.kalinba.config;

import android.content.Context;
import android.util.Log;

/**
 * Floating ad on the main screen. Ad services are not part of this build (see README): the
 * request is logged and no ad is shown.
 */
public class ADFloatUtils {
    public static final String TAG = "ADFloatUtils";

    public static void showFloatAd(Context mContext) {
        Log.d(TAG, "showFloatAd: no ad service, nothing shown");
    }
}
