/*
 * A FrameLayout that holds the CommonNavigator given last, sized to fill it. setNavigator replaces
 * the previous child, and onPageSelected forwards positions, doing nothing until a navigator is
 * set.
 */
package com.weltario.lib.view.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.weltario.lib.view.viewpagerindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Holds a navigator (the row of page titles with its indicator) and passes page changes to it.
 */
public class ViewPagerIndicator extends FrameLayout {
    private CommonNavigator mNavigator;

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        // Removes every child, not only an earlier navigator.
        removeAllViews();
        mNavigator = navigator;
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }
}
