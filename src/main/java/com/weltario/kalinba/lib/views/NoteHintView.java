/*
 * Overlays one hint view per kalimba key on top of the keys and plays a slide-in cue on the hint
 * for the requested note. setKeyItems builds the hints, one of the updateHintPositions overloads
 * then places them over the key views, and showHint or showHintWithDuration animates one hint at a
 * time. The shown hint is tracked by its key index and its note name. The running AnimatorSet is
 * also kept, so a new hint or clearCurrentHint can cancel it and snap the old hint back to its
 * hidden state before anything else starts.
 */
package com.weltario.kalinba.lib.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltario.kalinba.R;
import com.weltario.kalinba.lib.model.KeyItem;

import java.util.HashMap;
import java.util.List;

/**
 * 音符提示控件，管理所有琴键的提示显示
 */
public class NoteHintView extends FrameLayout {
    
    /**
     * Floor for a hint's animation length in milliseconds; showHintWithDuration raises any shorter
     * request to this value.
     */
    private static final long MIN_ANIMATION_DURATION = 1500;
    private static final String TAG = "NoteHintView";
    
    private List<KeyItem> keyItems;
    /**
     * Maps a note name to its inflated hint view, keyed by each KeyItem's tip name; if two keys
     * share a note name, the later view replaces the earlier one here while both stay added as
     * children.
     */
    private HashMap<String, View> hintViewMap = new HashMap<>();
    /**
     * Index into keyItems of the shown hint, or -1 when none is shown; clearCurrentHint reads it
     * first to find the view to reset.
     */
    private int currentHintKeyIndex = -1;
    /**
     * Kept alongside the index so clearCurrentHint can still find the view by name when the index
     * lookup returned -1.
     */
    private String currentHintNoteName = null; // 当前显示提示的音符名
    /**
     * Only one set is held at a time; starting another cancels this one first.
     */
    private AnimatorSet currentAnimatorSet = null; // 当前动画
    
    public NoteHintView(@NonNull Context context) {
        this(context, null);
    }
    
    public NoteHintView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public NoteHintView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置琴键项数据
     */
    public void setKeyItems(List<KeyItem> keyItems) {
        // Replacing the list rebuilds every hint view with fresh layout params, so earlier
        // positions are lost and a position update must follow; the shown hint is forgotten.
        this.keyItems = keyItems;
        this.currentHintKeyIndex = -1;
        initHintViews();
    }

    
    /**
     * 初始化所有琴键的提示View
     */
    private void initHintViews() {
        // 清空现有提示View
        removeAllViews();
        // The map is cleared together with the children so no entry points at a detached view.
        hintViewMap.clear();
        
        // 检查是否有数据
        if (keyItems == null || keyItems.isEmpty()) {
            return;
        }
        
        // 为每个琴键创建提示View
        for (int i = 0; i < keyItems.size(); i++) {
            KeyItem keyItem = keyItems.get(i);
            // The tip name is both the displayed text and the lookup key that showHint uses.
            String noteName = keyItem.getTip().getName();
            
            // 创建提示View
           View hintView = LayoutInflater.from(getContext()).inflate(
                    R.layout.note_hint_layout, this, false);
            TextView tvNoteName = hintView.findViewById(R.id.tv_note_name);
            ImageView ivHand = hintView.findViewById(R.id.iv_hand);
            
            // 设置音符名称
            tvNoteName.setText(noteName);
            
            // 初始隐藏
            hintView.setVisibility(View.INVISIBLE);
            ivHand.setVisibility(View.INVISIBLE);

            // Inflated with this view as parent but not attached, so the hint carries
            // FrameLayout.LayoutParams that the position methods later cast and edit; addView
            // attaches it here.
            addView(hintView);
            hintViewMap.put(noteName,hintView);
        }
    }
    
    /**
     * 显示指定音符的提示
     */
    public void showHint(String noteName) {
        showHintWithDuration(noteName, MIN_ANIMATION_DURATION);
    }
    
    /**
     * 显示指定音符的提示（带指定动画时长）
     */
    public void showHintWithDuration(String noteName, long duration) {

        // 先清除当前提示
        clearCurrentHint();

        // Example: a request of 800 ms becomes 1500 ms, while 2400 ms is kept as is.
        long actualDuration = Math.max(duration, MIN_ANIMATION_DURATION);

        // An unknown note name finds no view, so the call only clears the previous hint and shows
        // nothing.
        View hintView = hintViewMap.get(noteName);

        if (hintView != null) {
            // Index of the first key whose tip name matches.
            this.currentHintKeyIndex = getNoteIndex(noteName);
            this.currentHintNoteName = noteName;
            animateHintFromTop(hintView, actualDuration);
        }
    }

    
    /**
     * 清除当前提示（立即复位）
     */
    public void clearCurrentHint() {
        // 先取消当前未完成的动画
        if (currentAnimatorSet != null && currentAnimatorSet.isRunning()) {
            // On Android, cancel also fires the listener's onAnimationEnd, which restores alpha 1
            // and the start offset; the hide below runs after it, so the final state is alpha 0,
            // offset -50 and invisible.
            currentAnimatorSet.cancel();
        }

        // The stored index is preferred; the name branch below covers a hint whose index lookup
        // returned -1.
        if (currentHintKeyIndex >= 0) {
            String currentNote = keyItems.get(currentHintKeyIndex).getTip().getName();
            View hintView = hintViewMap.get(currentNote);
            if (hintView != null) {
                ImageView ivHand = hintView.findViewById(R.id.iv_hand);

                // 隐藏提示（不动画，直接复位）
                hintView.setAlpha(0f);
                // The next slide-in starts from this hidden resting position.
                hintView.setTranslationY(-START_OFFSET);
                hintView.setVisibility(View.INVISIBLE);
                if (ivHand != null) {
                    ivHand.setAlpha(0f);
                    ivHand.setTranslationY(-START_OFFSET);
                    ivHand.setVisibility(View.INVISIBLE);
                }
            }
        } else if (currentHintNoteName != null) {
            View hintView = hintViewMap.get(currentHintNoteName);
            if (hintView != null) {
                ImageView ivHand = hintView.findViewById(R.id.iv_hand);

                // 隐藏提示（不动画，直接复位）
                hintView.setAlpha(0f);
                hintView.setTranslationY(-START_OFFSET);
                hintView.setVisibility(View.INVISIBLE);
                if (ivHand != null) {
                    ivHand.setAlpha(0f);
                    ivHand.setTranslationY(-START_OFFSET);
                    ivHand.setVisibility(View.INVISIBLE);
                }
            }
        }
          // Both markers are reset even when no view was found, so a second call only repeats the
          // cancel check.
          currentHintKeyIndex = -1;
         currentHintNoteName = null;
    }
    private int getNoteIndex(String noteName){
        // Linear search that returns the first match, or -1 when the list is missing or no tip
        // name matches.
        if (keyItems == null)return -1;

        for (int i = 0; i < keyItems.size(); i++) {
           if( keyItems.get(i).getTip().getName().equals(noteName))
               return i;
        }
        return -1;
    }
    /**
     * Distance in pixels above its resting place from which a hint starts its slide, and the
     * offset it is reset to when hidden.
     */
    private static final float START_OFFSET = 50f;
    /**
     * 更新所有提示View的位置
     */
    public void updateHintPositions(final HashMap<Integer,View> keyViewHashMap) {
        // Places hints from a map of key index to key view; a missing list or map skips the whole
        // pass, while a missing entry skips only that key.
        if (keyItems == null || keyViewHashMap == null) {

            return;
        }
        
        // 使用 post 确保在布局完成后执行
        post(new Runnable() {
            @Override
            public void run() {
                // 获取花指的高度
                int hintViewHeight = (int) getContext().getResources().getDimension(R.dimen.hand_image_height);
                
                // Runs inside the posted runnable, after the pending layout pass, so
                // getLocationOnScreen reports laid-out positions.
                for (int i = 0; i < keyItems.size(); i++) {
                    KeyItem keyItem = keyItems.get(i);
                    String key = keyItem.getTip().getName();
                    // Keys are looked up by list position, so the map must use the same indices as
                    // keyItems.
                    View keyView = keyViewHashMap.get(i);
                    View hintView = hintViewMap.get(key);
                    if (keyView == null || hintView == null) continue;
                    
                    // 计算琴键相对于本视图的位置
                    int[] keyLocation = new int[2];
                    keyView.getLocationOnScreen(keyLocation);
                    
                    int[] rootLocation = new int[2];
                    // 使用当前视图的位置作为参考
                    getLocationOnScreen(rootLocation);
                    
                    // Screen coordinates minus this view's screen origin give the key's position
                    // inside the overlay. Example: a key at screen (300, 900) with this view at
                    // (0, 200) gives left 300 and top 700, so the hint's top margin becomes 550.
                    int absoluteLeft = keyLocation[0] - rootLocation[0];
                    int absoluteTop = keyLocation[1] - rootLocation[1];
                    
                    // 获取花指图片的宽度和高度
                    float handWidth = getContext().getResources().getDimension(R.dimen.hand_image_width);
                    float handHeight = getContext().getResources().getDimension(R.dimen.hand_image_height);

                    // 提示对齐琴键左边，位于琴键顶部上方 150 像素
                    int hintX = absoluteLeft ;
                    int hintY = absoluteTop - 150;


                    // Inflated hints already carry FrameLayout.LayoutParams, so the fallback only
                    // applies when none exist and sizes the hint to the hand image dimensions.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) hintView.getLayoutParams();
                    if (params == null) {
                        params = new FrameLayout.LayoutParams(
                                (int) getContext().getResources().getDimension(R.dimen.hand_image_width),
                                hintViewHeight
                       );
                   }

                    // With FrameLayout's default top-start gravity the margins act as the hint's
                    // offset; setLayoutParams requests a new layout.
                    params.leftMargin = hintX;
                     params.topMargin = hintY;
                    hintView.setLayoutParams(params);
                }
            }
        });
    }
    
    /**
     * 更新所有提示View的位置
     */
    public void updateHintPositions(List<View> keyViews) {
        // Pairs keys and views by position, so a size mismatch skips the whole update. Unlike the
        // map overload this runs at once, so the key views must already be laid out for their
        // screen positions to mean anything.
        if (keyItems == null || keyViews == null || keyItems.size() != keyViews.size()) {
            return;
        }
        
        for (int i = 0; i < keyItems.size(); i++) {
            View keyView = keyViews.get(i);
            KeyItem key = keyItems.get(i);
            View hintView = hintViewMap.get(key.getTip().getName());
            if (keyView == null || hintView == null) continue;
            
            // 计算琴键相对于本视图的位置
            int[] keyLocation = new int[2];
            keyView.getLocationOnScreen(keyLocation);
            
            int[] rootLocation = new int[2];
            getLocationOnScreen(rootLocation);
            
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) hintView.getLayoutParams();

            if (params == null) {
                params = new FrameLayout.LayoutParams(

                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
            }
            // 琴键左边相对于本视图的偏移
            int absoluteLeft = keyLocation[0] - rootLocation[0];
           
            // 设置提示View的位置
            // X坐标：琴键左边位置 + 琴键宽度的一半（居中） - 30

            params.leftMargin = absoluteLeft + keyView.getWidth()/2 -30;
            // Y坐标：琴键顶部向上偏移

            params.topMargin = keyLocation[1] - rootLocation[1]-110;

            // Example: a key left of 300 with width 80 gives a left margin of 300 + 40 - 30 = 310,
            // and a key top of 700 gives a top margin of 590; width / 2 is integer division, so an
            // odd width rounds down.
            hintView.setLayoutParams(params);
        }
    }

    
    /**
     * 从顶部划入动画
     */
    private void animateHint(View hintView) {
        // Shorthand that always uses the minimum duration.
        animateHintFromTop(hintView, MIN_ANIMATION_DURATION);
    }
    
    /**
     * 从顶部划入动画（带指定时长）
     */
    private void animateHintFromTop(View hintView, long duration) {
        // 先取消当前未完成的动画
        if (currentAnimatorSet != null && currentAnimatorSet.isRunning()) {
            // Cancelling here runs the cancel and end callbacks on the previous hint's views
            // before this hint is set up.
            currentAnimatorSet.cancel();
        }

        // 获取内部的花指图片和提示View
        View hintContainer = hintView; // 这是note_hint_layout.xml布局的根View
        ImageView ivHand = hintContainer.findViewById(R.id.iv_hand);

        if (ivHand == null) {
            // Without the hand image the hint is left as it was and no animation starts.
            return;
        }

        // 重置初始状态
        hintContainer.setVisibility(View.VISIBLE);
        hintContainer.setAlpha(1f);
        // The container and the hand both start fully opaque, at scale 1 and 50 px above rest,
        // undoing whatever a fade-out or an earlier run left behind.
        hintContainer.setTranslationY(-START_OFFSET);
        hintContainer.setScaleX(1f);
        hintContainer.setScaleY(1f);

        ivHand.setVisibility(View.VISIBLE);
        ivHand.setAlpha(1f);
        ivHand.setTranslationY(-START_OFFSET);
        ivHand.setScaleX(1f);
        ivHand.setScaleY(1f);

        // 各动画
        ObjectAnimator hintTransAnim = ObjectAnimator.ofFloat(hintContainer, "translationY", -START_OFFSET, 0f);
        hintTransAnim.setDuration(duration);
        // Slides over the whole duration, slowing toward the end with a decelerate factor of 2.
        hintTransAnim.setInterpolator(new DecelerateInterpolator(2f));

        long holdDuration = duration / 3;
        // Splits the duration into a delay and an alpha phase that end together with the slide.
        // Example: 1500 ms gives a 500 ms delay and a 1000 ms alpha run.
        long transDuration = duration - holdDuration;

        // Alpha rises from 0.8 to full over the first half of its run, and the repeated 1 holds it
        // at full for the second half.
        ObjectAnimator hintAlphaAnim = ObjectAnimator.ofFloat(hintContainer, "alpha", 0.8f, 1f,1f);
        hintAlphaAnim.setDuration(transDuration);
        hintAlphaAnim.setStartDelay(holdDuration);

        ObjectAnimator ivTransAnim = ObjectAnimator.ofFloat(ivHand, "translationY", -START_OFFSET, 0f);
        ivTransAnim.setDuration(duration);
        ivTransAnim.setInterpolator(new DecelerateInterpolator(2f));

        ObjectAnimator ivAlphaAnim = ObjectAnimator.ofFloat(ivHand, "alpha",0.8f, 1f,1f);
        ivAlphaAnim.setDuration(transDuration);
        ivAlphaAnim.setStartDelay(holdDuration);

        // 组合动画
        currentAnimatorSet = new AnimatorSet();
        // All four animators start together, so the set ends when the full-duration slides finish.
        currentAnimatorSet.playTogether(hintTransAnim, hintAlphaAnim, ivTransAnim, ivAlphaAnim);

        // 动画结束后隐藏并复位
        currentAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After a normal finish the hint is hidden again but left opaque at the start
                // offset, ready for the next show.
                hintContainer.setVisibility(View.INVISIBLE);
                hintContainer.setAlpha(1f);
                hintContainer.setTranslationY(-START_OFFSET);
                hintContainer.setScaleX(1f);
                hintContainer.setScaleY(1f);
                ivHand.setVisibility(View.INVISIBLE);
                ivHand.setAlpha(1f);
                ivHand.setTranslationY(-START_OFFSET);
                ivHand.setScaleX(1f);
                ivHand.setScaleY(1f);
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancel only hides; Android follows it with onAnimationEnd, which restores the
                // rest of the state.
                hintContainer.setVisibility(View.INVISIBLE);
                ivHand.setVisibility(View.INVISIBLE);
            }
        });
        currentAnimatorSet.start();
    }

    
    /**
     * 渐隐动画
     */
    private void fadeOutHint(View hintView) {
        // 获取内部的花指图片和提示View
        View hintContainer = hintView; // 这是note_hint_layout.xml布局的根View
        // Fades only the hand, over 300 ms, and the container keeps its alpha until both are
        // hidden at the end; without a hand view nothing happens.
        final ImageView ivHand = hintContainer.findViewById(R.id.iv_hand);
        
        if (ivHand != null) {
            // 渐隐动画
            ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(ivHand, "alpha", 1f, 0f);
            fadeOutAnimator.setDuration(300);
            
            // 动画结束后隐藏View并重置状态
            fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    hintContainer.setVisibility(View.INVISIBLE);
                    ivHand.setVisibility(View.INVISIBLE);
                    // 重置状态以便下次使用
                    ivHand.setAlpha(1f);
                    ivHand.setTranslationY(-START_OFFSET); // 重置Y轴位置
                    // The hand is left at scale 0.3, but animateHintFromTop sets scale back to 1
                    // before showing anything.
                    ivHand.setScaleX(0.3f);
                    ivHand.setScaleY(0.3f);
                }
            });
            fadeOutAnimator.start();

        }
    }
}
