package com.weltario.lib.view.viewpagerindicator.ext;

import android.content.Context;

import com.weltario.lib.view.viewpagerindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A title whose colour flips between normal and selected with the page.
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {
    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }
}
