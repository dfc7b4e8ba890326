package com.weltario.lib.view.viewpagerindicator.buildins.commonnavigator.abs;

import android.view.View;

/**
 * Marks the selected page's title; it is told which title view that is.
 */
public interface IPagerIndicator {
    void onPageSelected(View titleView);
}
