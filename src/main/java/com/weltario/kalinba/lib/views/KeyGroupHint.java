/*
 * Adds three visual cues to the key views that getKeyViewHashMap maps by position. A key can
 * bounce up and down. A hint view can slide down into a key's fl_hint container and fade out, and
 * the key's inner ll view can get a highlighted background. Only one slide-in hint is tracked at a
 * time in currentKeyAnimatorSet, and starting a new one cancels the previous. Highlighted views
 * are kept in a set, with each view's original background saved in a map, so highlights can be
 * cleared one at a time or all together.
 */
package com.weltario.kalinba.lib.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltario.kalinba.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class KeyGroupHint extends KeyGroup {


    // 1. 定义一个集合来存储当前所有被高亮显示的 ll 视图
    private final Set<View> highlightedLlViews = new HashSet<>();

    // 2. (可选) 用于快速恢复背景，如果原始背景是固定的
    private final HashMap<View, Drawable> originalLlBackgrounds = new HashMap<>();

    private static final String TAG = "KeyGroupHint";


    public KeyGroupHint(@NonNull Context context) {
        super(context);
    }

    public KeyGroupHint(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyGroupHint(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 播放key动画
    public void playKeyAnimation(int position, int duration) {
        HashMap<Integer, View> keyViewHashMap = getKeyViewHashMap();
        // Position must be below the map size; the lookup can still return null, which is checked
        // next.
        if (keyViewHashMap == null || position < 0 || position >= keyViewHashMap.size()) {
            return;
        }

        View keyView = keyViewHashMap.get(position);
        if (keyView == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator translateAnimator = ObjectAnimator.ofFloat(keyView, "translationY", 0f, 10f, 0f);
        // A repeat count of 1 plays the 0, 10, 0 bounce twice; the set's duration applies to this
        // animator, so each pass takes duration ms. It is not stored in currentKeyAnimatorSet, so
        // clearCurrentKeyHint does not stop it.
        translateAnimator.setRepeatCount(1);
        animatorSet.setDuration(duration);
        animatorSet.play(translateAnimator);
        animatorSet.start();
    }

    // 用于跟踪当前动画集的变量
    private AnimatorSet currentKeyAnimatorSet = null;

    public void clearCurrentKeyHint() {
        if (currentKeyAnimatorSet != null && currentKeyAnimatorSet.isRunning()) {
            // Cancelling runs the set's listener, which detaches the hint view.
            currentKeyAnimatorSet.cancel();
        }
        currentKeyAnimatorSet = null;
    }


    // 显示提示 (动画)，现在接受指定的 duration
    public void showKeyHintWithDuration(int position, long durationMs) {
        HashMap<Integer, View> keyViewHashMap = getKeyViewHashMap();
        if (keyViewHashMap == null || position < 0 || position >= keyViewHashMap.size()) {
            return;
        }
        View keyView = keyViewHashMap.get(position);
        if (keyView == null) {
            return;
        }
        // 停止之前的动画，确保旧提示立即消失
        if (currentKeyAnimatorSet != null && currentKeyAnimatorSet.isRunning()) {
            // Cancelling runs the old listener, which removes the previous hint before the new one
            // is added.
            currentKeyAnimatorSet.cancel();
        }
        FrameLayout hintContainer = keyView.findViewById(R.id.fl_hint);
        // This check comes after the cancel, so a key without a hint container ends the old hint
        // and shows no new one.
        if (hintContainer == null) return;
        // A new view is created for each call, so successive hints never share a view.
        final View finalHintView = createHintView(keyView.getContext());
        hintContainer.addView(finalHintView);
        finalHintView.setVisibility(View.VISIBLE);
        finalHintView.setAlpha(1.0f);
        finalHintView.setTranslationY(-200f);
        finalHintView.setScaleX(1.0f);
        finalHintView.setScaleY(1.0f);


        // 创建动画集
        ObjectAnimator translationUp = ObjectAnimator.ofFloat(finalHintView, "translationY", -200f, 0f);
        translationUp.setDuration(durationMs);
        translationUp.setInterpolator(new DecelerateInterpolator());

        // Three evenly spaced keyframes keep the hint opaque for the first half of the animation's
        // progress and fade it over the second half.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(finalHintView, "alpha", 1f, 1f, 0f);
        fadeOut.setDuration(durationMs);


        currentKeyAnimatorSet = new AnimatorSet();
        currentKeyAnimatorSet.playTogether(translationUp, fadeOut);

        // Both callbacks remove the view; AnimatorSet.cancel also calls onAnimationEnd, so removal
        // can run twice, and the second call finds no parent.
        currentKeyAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeHintView(finalHintView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                removeHintView(finalHintView);
            }
        });

        // 启动动画
        currentKeyAnimatorSet.start();
    }

    // 创建提示View
    private View createHintView(Context context) {
        View hintView = new View(context);
        hintView.setBackgroundResource(R.drawable.bg_key_hint_spotlight);
        int hintWidth = (int) context.getResources().getDimension(R.dimen.key_hint_width);
        int hintHeight = (int) context.getResources().getDimension(R.dimen.key_hint_height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(hintWidth, hintHeight);
        params.gravity = android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.TOP;
        // The negative top margin places the hint its own height plus 5 px above the container's
        // top edge before any translation.
        params.topMargin = -hintHeight - 5;
        hintView.setLayoutParams(params);
        return hintView;
    }

    // 清除提示View
    private void removeHintView(View hintView) {
        // The parent check makes removal do nothing for a view already detached.
        if (hintView != null && hintView.getParent() instanceof android.view.ViewGroup) {
            android.view.ViewGroup parent = (android.view.ViewGroup) hintView.getParent();
            parent.removeView(hintView);
        }
        if (hintView != null) {
            hintView.setVisibility(View.INVISIBLE);
            hintView.setAlpha(1.0f);
            hintView.setTranslationY(0f);
            hintView.setScaleX(1.0f);
            hintView.setScaleY(1.0f);
        }
    }


    /**
     * 高亮指定位置按键的背景。
     *
     * @param position 索引位置
     */
    public void setKeyHighlight(int position) {
        View llView = getLlView(position);
        // 检查是否已高亮显示，如果已高亮则跳过
        if (llView != null && !highlightedLlViews.contains(llView)) {

            // 2. 保存原始背景
            // 我们使用 Drawable 的 ConstantState 来确保即使原始 Drawable 修改了，我们也能得到一个独立的副本。
            if (!originalLlBackgrounds.containsKey(llView)) {
                Drawable originalBg = llView.getBackground();
                // newDrawable gives a separate Drawable built from the same constant state, so the
                // saved copy does not follow later state changes on the view's background.
                Drawable copyBg = originalBg != null ? originalBg.getConstantState().newDrawable() : null;
                originalLlBackgrounds.put(llView, copyBg);
            }

            // 4. 标记为已高亮
            highlightedLlViews.add(llView);

            llView.setBackgroundResource(R.drawable.bg_key_hight_light);
        }
    }




    // 5. 恢复单个视图的背景的辅助方法
    private void restoreLlBackground(@NonNull View llView) {
        Drawable originalBg = originalLlBackgrounds.get(llView);
        // A null entry, saved when the view had no background, restores key_button_selector
        // instead of leaving the view bare.
        if (originalBg != null) {
            // 恢复原始背景
            llView.setBackground(originalBg);
        } else {
            // 如果没有保存原始背景，恢复到默认背景
            llView.setBackgroundResource(R.drawable.key_button_selector);
        }
    }
    // 6. 清除所有高亮
    public void clearAllKeyHighlights() {
        for (View llView : highlightedLlViews) {
            restoreLlBackground(llView);
        }
        // 清空集合和映射
        highlightedLlViews.clear();
        // Clearing the map after restoring makes the next highlight save a fresh original.
        originalLlBackgrounds.clear();
    }

    public void clearKeyHighlight(int position) {
        View llView = getLlView(position);
        if (llView != null) {
            // A key that is not highlighted keeps its current background.
            if (highlightedLlViews.contains(llView)) {
                restoreLlBackground(llView);
                highlightedLlViews.remove(llView);
                originalLlBackgrounds.remove(llView);
            }
        }
    }

    /**
     * Returns null for an out-of-range position, a missing key or a key without an ll child.
     */
    private View getLlView(int position) {
        HashMap<Integer, View> keyMap = getKeyViewHashMap();
        if (keyMap == null || position < 0 || position >= keyMap.size()) {
            return null;
        }

        View keyView = keyMap.get(position);
        if (keyView == null) {
            return null;
        }
        return keyView.findViewById(R.id.ll);
    }
}
