// Stand-in for the XPopup library (com.lxj.xpopup), which is not served: a popup in the middle of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public abstract class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        if (getChildCount() > 0) {
            ((LayoutParams) getChildAt(0).getLayoutParams()).gravity = Gravity.CENTER;
        }
    }
}
