/*
 * Both methods use the application instance from MApp as the context, so they can be called
 * without an activity. showMiddleToast centres the toast; show keeps the default position.
 */
package com.weltario.lib.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.weltario.kalinba.MApp;

/**
 * Toasts that need no screen: they use the application's context.
 */
public class ToastUtil {

    public static void showMiddleToast(String message) {
        Toast toast = Toast.makeText(MApp.getInstance(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void show(String message) {
        Toast.makeText(MApp.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
