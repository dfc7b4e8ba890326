/*
 * A dialog that builds its content in code: a vertical, centred LinearLayout with a ProgressBar
 * above a TextView. It cannot be cancelled, so its owner must dismiss it. show(String) sets the
 * text and then shows the dialog, while the inherited show() keeps whatever text was set last.
 */
package com.weltario.lib.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and an optional line of text, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    private final TextView textView;

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24dp in pixels; for example, 72px at density 3.0.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        layout.addView(textView);
        setContentView(layout);
    }

    public void show(String text) {
        textView.setText(text);
        show();
    }
}
