/*
 * The title row is a LinearLayout inside a HorizontalScrollView without a scroll bar, and the
 * indicator view is laid over it in this FrameLayout. setAdapter rebuilds both from the adapter,
 * so setAdjustMode must be called before it to take effect. onPageSelected tells every title
 * whether it is selected and tells the indicator which title view to mark. Outside adjust mode, it
 * also scrolls the row. Titles and the indicator are cast to View, so the adapter's objects must
 * be views.
 */
package com.weltario.lib.view.viewpagerindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.weltario.lib.view.viewpagerindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.weltario.lib.view.viewpagerindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.weltario.lib.view.viewpagerindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A row of page titles from the adapter with the indicator drawn over it. In adjust mode the
 * titles share the width equally; otherwise the row scrolls so that the selected title sits at
 * the scroll pivot (0 left edge, 1 right edge).
 */
public class CommonNavigator extends FrameLayout {
    private final HorizontalScrollView mScrollView;
    private final LinearLayout mTitleContainer;
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private boolean mAdjustMode;
    /**
     * The fraction of the visible width where the selected title's centre is placed; 0.5 centres
     * it.
     */
    private float mScrollPivotX = 0.5f;

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the title row to at least the visible width, which adjust mode
        // needs in order to share that width out.
        mScrollView.setFillViewport(true);
        mTitleContainer = new LinearLayout(context);
        mScrollView.addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        mTitleContainer.removeAllViews();
        if (mIndicator != null) {
            // The old indicator is removed first, so only the new one sits above the row.
            removeView((View) mIndicator);
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            // In adjust mode, width 0 with weight 1 gives every title an equal share; for example,
            // 4 titles in 360px get 90px each. Otherwise each title keeps its own width and the
            // row may scroll.
            LinearLayout.LayoutParams lp = mAdjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mTitleContainer.addView(title, lp);
        }
        mIndicator = adapter.getIndicator(getContext());
        if (mIndicator != null) {
            // Added after the scroll view, so the indicator is drawn above the titles.
            addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void onPageSelected(int position) {
        // Ignores calls made before setAdapter, and positions outside the titles.
        if (mAdapter == null || position < 0 || position >= mTitleContainer.getChildCount()) {
            return;
        }
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            // Every title hears either onSelected or onDeselected, with its index and the total
            // count.
            IPagerTitleView title = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        View selected = mTitleContainer.getChildAt(position);
        if (mIndicator != null) {
            mIndicator.onPageSelected(selected);
        }
        if (!mAdjustMode) {
            // Scrolls so that the title's centre lands at the pivot. For example, title left 400,
            // width 100, visible width 360 and pivot 0.5 give 450 - 180 = 270. Negative targets
            // become 0.
            int target = (int) (selected.getLeft() + selected.getWidth() / 2f - mScrollView.getWidth() * mScrollPivotX);
            mScrollView.smoothScrollTo(Math.max(0, target), 0);
        }
    }
}
