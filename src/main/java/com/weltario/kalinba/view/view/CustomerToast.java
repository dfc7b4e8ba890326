/*
 * Builds a toast around a plain TextView, so its colours and padding come from this code, and
 * centres it on the screen.
 */
package com.weltario.kalinba.view.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A short toast in the middle of the screen: green for a success, dark grey for a failure.
 */
public class CustomerToast {

    public static void showToast(Context context, String message, boolean success) {
        TextView textView = new TextView(context);
        // 12dp converted to pixels. For example, density 3.0 gives 36px of vertical padding and
        // 72px of horizontal padding.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(success ? Color.parseColor("#2E7D32") : Color.parseColor("#424242"));
        textView.setText(message);
        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
