/*
 * bind adds a page listener that passes each selected position to the indicator. It then syncs the
 * indicator once with the current page, so the indicator is right before any page change.
 */
package com.weltario.lib.view.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Makes an indicator follow a ViewPager's selected page.
 */
public class ViewPagerHelper {
    public static void bind(final ViewPagerIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
        indicator.onPageSelected(viewPager.getCurrentItem());
    }
}
