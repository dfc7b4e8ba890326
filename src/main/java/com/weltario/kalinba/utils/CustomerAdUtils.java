package com.weltario.kalinba.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.youth.banner.Banner;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * The app's own (customer) ads: an interstitial and the index banner. Ad services are not part of
 * this build (see README): there is never an ad, so the banner stays hidden.
 */
public class CustomerAdUtils {
    public static final String TAG = "CustomerAdUtils";

    public static void loadChaPing(Context mContext, ArrayList<Disposable> mSubscriptions) {
        Log.d(TAG, "loadChaPing: no ad service, nothing shown");
    }

    public static void loadBanner(Banner adBanner, Context mContext, ArrayList<Disposable> mSubscriptions) {
        adBanner.setVisibility(View.GONE);
    }
}
