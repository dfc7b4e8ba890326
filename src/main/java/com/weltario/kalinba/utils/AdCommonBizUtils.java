package com.weltario.kalinba.utils;

import android.util.Log;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * Reports activation, next-day retention, registration and payment to the ad platforms. Ad
 * services are not part of this build (see README): each report is logged and nothing is sent.
 */
public class AdCommonBizUtils {
    public static final String TAG = "AdCommonBizUtils";

    public static void uploadActive(ArrayList<Disposable> mSubscriptions) {
        Log.d(TAG, "uploadActive: no ad service");
    }

    public static void uploadActiveNextDay(ArrayList<Disposable> mSubscriptions) {
        Log.d(TAG, "uploadActiveNextDay: no ad service");
    }

    public static void uploadRegister(ArrayList<Disposable> mSubscriptions) {
        Log.d(TAG, "uploadRegister: no ad service");
    }

    public static void uploadPay(ArrayList<Disposable> mSubscriptions) {
        Log.d(TAG, "uploadPay: no ad service");
    }
}
