package com.weltario.kalinba.config;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class UIUtils {

    /**
     * Detaches the view from its parent, if it has one, so that it can be added elsewhere.
     */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
