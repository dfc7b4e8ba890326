package com.weltario.kalinba.utils;

/**
 * What an interstitial ad reports back to the screen that asked for it.
 */
public interface ADCallBack {
    void onClose();

    void onClick();
}
