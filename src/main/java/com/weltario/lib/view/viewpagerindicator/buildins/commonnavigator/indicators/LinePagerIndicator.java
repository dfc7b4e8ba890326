/*
 * Each onPageSelected call records the previous target as the start and the new title as the end.
 * It then runs a 200 ms animation of mFraction from 0 to 1, redrawing on each frame. onDraw works
 * out both titles' horizontal spans for the current mode, interpolates each end separately, and
 * draws a rounded rectangle along the bottom. Nothing is drawn before the first selection.
 */
package com.weltario.lib.view.viewpagerindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.weltario.lib.view.viewpagerindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * A rounded line at the bottom, under the selected title. Mode 0 spans the title, mode 1 the
 * title's text, mode 2 is lineWidth wide, centred. The line slides to a newly selected title;
 * its left end moves with the start interpolator and its right end with the end interpolator.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    /**
     * One of the MODE constants. The default is 0, so the line spans the whole title.
     */
    private int mMode;
    private float mLineHeight;
    /**
     * Used only in MODE_EXACTLY.
     */
    private float mLineWidth;
    private float mRoundRadius;
    /**
     * The two ends move with separate interpolators; with a faster start than end, the line
     * stretches and then shrinks as it moves.
     */
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private View mFrom;
    private View mTo;
    /**
     * Animation progress from 0 to 1. It starts at 1, so a finished line sits fully on mTo.
     */
    private float mFraction = 1;

    public LinePagerIndicator(Context context) {
        super(context);
        // The default line height is 3dp.
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator;
    }

    /**
     * Only the first colour is used; an empty call leaves the paint's colour unchanged.
     */
    public void setColors(Integer... colors) {
        if (colors.length > 0) {
            mPaint.setColor(colors[0]);
        }
    }

    @Override
    public void onPageSelected(View titleView) {
        // On the first call there is no earlier target, so the line starts at the new title and
        // does not slide.
        mFrom = mTo == null ? titleView : mTo;
        mTo = titleView;
        mFraction = 0;
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofFloat(0, 1);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            mFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private float[] span(View title) {
        float left = title.getLeft();
        float right = title.getRight();
        // For example, a title spanning 100..220 with lineWidth 40 gives 140..180.
        if (mMode == MODE_EXACTLY) {
            float centre = (left + right) / 2;
            return new float[]{centre - mLineWidth / 2, centre + mLineWidth / 2};
        }
        // Only the padding is removed, so the span is the title's content box, not the measured
        // width of its text.
        if (mMode == MODE_WRAP_CONTENT) {
            left += title.getPaddingLeft();
            right -= title.getPaddingRight();
        }
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTo == null) {
            return;
        }
        float[] from = span(mFrom);
        float[] to = span(mTo);
        // For example, from 0..100 to 200..260 at fraction 0.5 with linear interpolators gives
        // 100..180.
        float left = from[0] + (to[0] - from[0]) * mStartInterpolator.getInterpolation(mFraction);
        float right = from[1] + (to[1] - from[1]) * mEndInterpolator.getInterpolation(mFraction);
        // The line sits along the bottom: its top is the view height minus the line height.
        mLineRect.set(left, getHeight() - mLineHeight, right, getHeight());
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }
}
