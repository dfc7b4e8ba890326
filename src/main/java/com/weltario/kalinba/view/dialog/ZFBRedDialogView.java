/*
 * A centred popup from dialog_zfb_red with one close control. The control dismisses the popup,
 * then calls exit on the listener if one was given.
 */
package com.weltario.kalinba.view.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.weltario.kalinba.R;

/**
 * The Alipay red-packet notice; closing it tells the listener.
 */
public class ZFBRedDialogView extends CenterPopupView {

    private ClickListener clickListener;

    public ZFBRedDialogView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_zfb_red;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // With no listener set, tapping close only dismisses the popup.
        findViewById(R.id.dialog_zfb_red_close).setOnClickListener(v -> {
            dismiss();
            if (clickListener != null) {
                clickListener.exit();
            }
        });
    }

    /**
     * This overloads View.setOnClickListener rather than overriding it, because it takes the
     * popup's own ClickListener type. Passing a View.OnClickListener reaches the view's method
     * instead.
     */
    public void setOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void exit();
    }
}
