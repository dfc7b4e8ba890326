/*
 * Builds and runs a row of key views from a list of KeyItem values, with each key's height and
 * spacing computed from the view's measured width. setKeyType copies the items and rebuilds the
 * row through updateKeys, which runs later on the UI thread, so the child views and keyViewHashMap
 * change only after that posted rebuild. In play mode a touch listener on the key row reports the
 * key under the finger through OnKeyItemTouch and bounces that key. Otherwise each key is
 * clickable: it reports through OnKeyItemClick and moves the selection highlight. Values passed to
 * updateSelectedPitchIndex are kept in mDetectPitch and mark keys with a check icon.
 */
package com.weltario.kalinba.lib.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.weltario.kalinba.R;
import com.weltario.kalinba.lib.model.KeyItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KeyGroup extends FrameLayout {
    private String TAG = "KeyGroup";
    private ConstraintLayout root;
    private LinearLayout llKeys;
    private OnKeyItemTouch onKeyItemTouch;
    private OnKeyItemClick onKeyItemClick;
    /**
     * A private copy of the list last passed to setKeyType. It stays null until then, so
     * getKeyItems and setSelectIndex depend on setKeyType having been called.
     */
    private List<KeyItem> keyItems = null;
    /**
     * Maps each key's position in the row to its inflated view. It is replaced on every rebuild,
     * and the touch handling hit-tests against it.
     */
    private HashMap<Integer, View> keyViewHashMap;
    /**
     * Index of the highlighted key, or -1 when none is highlighted. A key click or setSelectIndex
     * sets it, and setKeyType resets it.
     */
    private int selectIndex = -1;
    private boolean isSelectIndexDetect = false;//select是否检测到
    private int keyType;
    /**
     * Index of the key the finger is on in play mode, or -1. A slide keeps firing the callback
     * only when the finger reaches a different key.
     */
    private int currentKey = -1;
    /**
     * This value is read in onFinishInflate, but the posted rebuild overwrites it with the
     * measured width before any layout math uses it.
     */
    private float width;
    private boolean isPlayMode = false;//是否为演奏模式
    private boolean disablePlayAndClick = false;
    /**
     * Values passed to updateSelectedPitchIndex, without duplicates. setKeyType clears it, and a
     * click checks it to decide isSelectIndexDetect.
     */
    private List<Integer> mDetectPitch;

    public List<KeyItem> getKeyItems() {
        return keyItems;
    }

    public void setPlayMode(boolean playMode) {
        isPlayMode = playMode;
    }

    /**
     * When set, touching the keys in play mode reports nothing (the keys only show what is
     * played, as in DemoActivity). Takes effect at the next setKeyType.
     */
    public void setDisablePlayAndClick(boolean disable) {
        disablePlayAndClick = disable;
    }

    public KeyGroup(Context context) {
        this(context, null);
    }

    public KeyGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated without attaching it and then added explicitly, so the
        // ConstraintLayout becomes this FrameLayout's only child.
        root = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.layout_keys, this, false);
        addView(root);
        llKeys = root.findViewById(R.id.llKeys);
        mDetectPitch = new ArrayList<>();
    }

    /**
     * The key views by position, as the last setKeyType laid them out (null before that).
     */
    public HashMap<Integer, View> getKeyViewHashMap() {
        return keyViewHashMap;
    }

    /**
     * Highlights the key at index, restyles every other child with the normal background and
     * clears the detected flag. Because setKeyType rebuilds through post, calling this right after
     * setKeyType restyles the old children, not the new ones.
     */
    public KeyItem setSelectIndex(int index) {
        Log.d(TAG, "setSelectIndex: ");
        selectIndex = index;
        isSelectIndexDetect = false;
        int count = llKeys.getChildCount();
        for (int i = 0; i < count; i++) {
            View llChild = llKeys.getChildAt(i);
            View ll = llChild.findViewById(R.id.ll);
            if (i == index) {
                ll.setBackgroundResource(R.drawable.bg_key_select_item);
            } else {
                ll.setBackgroundResource(R.drawable.bg_key_item);
            }
        }
        // Throws if index is outside 0..size-1, or if setKeyType has never supplied items.
        return keyItems.get(index);
    }

    public void setKeyType(int keyType, List<KeyItem> items) {
        this.keyType = keyType;
        keyItems = new ArrayList<>();
        keyItems.addAll(items);
        mDetectPitch.clear();
        selectIndex = -1;
        isSelectIndexDetect = false;
        updateKeys();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.d(TAG, "onFinishInflate: ");
        width = getWidth();

    }

    /**
     * Rounds to the nearest pixel. At density 2.0, 25dp becomes 25*2+0.5 = 50.5, which truncates
     * to 50.
     */
    public int dip2px(float dpVal) {
        return (int) (dpVal * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnKeyItemTouch {
        void onKeyItemTouch(KeyItem item);
    }

    public interface OnKeyItemClick {
        void onKeyItemClick(KeyItem item);
    }

    public void setOnKeyItemTouch(OnKeyItemTouch onKeyItemTouch) {
        this.onKeyItemTouch = onKeyItemTouch;
    }

    public void setOnKeyItemClick(OnKeyItemClick onKeyItemClick) {
        this.onKeyItemClick = onKeyItemClick;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateKeyItemUI(View view, KeyItem item) {
        FrameLayout fl = view.findViewById(R.id.fl);
        TextView tvOne = view.findViewById(R.id.tvOne);
        TextView tvTwo = view.findViewById(R.id.tvTwo);
        TextView tvFour = view.findViewById(R.id.tvFour);
        TextView tvThree = view.findViewById(R.id.tvThree);
        TextView tvTip = view.findViewById(R.id.tvTip);
        tvTip.setText(item.getTip().getName());
        Log.d(TAG, "updateKeyItemUI: " + tvTip.getText().toString());
        tvThree.setText(item.getPitch() + "");
        // Sets dot markers from the status value: -1 puts a dot in tvFour, 1 puts one in tvTwo, 2
        // puts dots in tvOne and tvTwo, and 0 clears all three. Any other status leaves the texts
        // as inflated.
        switch (item.getStatus()) {
            case -1:
                tvFour.setText(".");

                tvOne.setText("");
                tvTwo.setText("");
                break;
            case 0:
                tvOne.setText("");
                tvTwo.setText("");
                tvFour.setText("");

                break;
            case 1:
                tvOne.setText("");
                tvTwo.setText(".");
                tvFour.setText("");

                break;
            case 2:

                tvFour.setText("");
                tvOne.setText(".");
                tvTwo.setText(".");
                break;
        }
    }

    /*
     * 更新当前选中key的pitch
     * */

    public void updateSelectedPitchIndex(int pitch) {
        // Records the value once, and only a value not seen before sets the detected flag. The
        // value is then used as a child position, and the key at that position shows its check
        // icon.
        if (!mDetectPitch.contains(pitch)) {
            mDetectPitch.add(pitch);
            isSelectIndexDetect = true;
        }
        int count = llKeys.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == pitch) {
                View llChild = llKeys.getChildAt(i);
                ImageView ivOk = llChild.findViewById(R.id.ivOk);
                ivOk.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    public List<Integer> getDetectPitch() {
        return mDetectPitch;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public boolean isSelectIndexDetect() {
        return isSelectIndexDetect;
    }

    private void updateKeys() {
        Log.d(TAG, "updateKeys: ");
        // Deferred with post so it runs on the UI thread after the current call returns. By then
        // getMeasuredWidth normally holds the laid-out width that the spacing math needs.
        post(() -> {
            width = getMeasuredWidth();
            llKeys.removeAllViews();
            float keyViewWidth = dip2px(25);
            float leftMargin = dip2px(40);
            float totalWidth = keyViewWidth * keyItems.size();
            // Spreads the width left after the keys and both side margins across the items. For
            // example, with a width of 1080px, density 2 and 17 items: keys take 17*50 = 850px,
            // margins take 160px, and (1080-850-160)/17 ≈ 4.1, so each key gets a gap of 4px.
            float keyMargin = (width - totalWidth - 2 * leftMargin) / keyItems.size();
            float maxHeight = dip2px(130);
            float result = dip2px(6);
            int bottomHeight = dip2px(40);
            int tag = 0;
            Log.d(TAG, "updateKeys: " + keyMargin + "  width: " + width);
            // tag is the index of the tallest key, which is 4, 8 or 10 depending on keyType. Any
            // other keyType leaves it at 0, so the first key is the tallest.
            switch (keyType) {
                case 0:
                    tag = 4;
                    break;
                case 1:
                    tag = 8;
                    break;
                case 2:
                    tag = 10;
                    break;
            }
            // The listener is attached to the key row, so event coordinates are relative to
            // llKeys. Outside play mode, or when disabled, no row listener is set here.
            if (isPlayMode && !disablePlayAndClick) {
                llKeys.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Log.i("333333", "x:" + v.getX() + ",y:" + v.getY() + ",event:" + event.getAction());
                        Log.i("333333", "event x:" + event.getX() + ",y:" + event.getY() + ",event:" + event.getAction());
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // On finger down, the key under the point is reported and
                                // remembered as currentKey, and nothing happens when the point is
                                // over no key.
                                int keyIndex = isInAnyScale(event.getX(), event.getY(), keyViewHashMap);
                                if (keyIndex != -1) {
                                    currentKey = keyIndex;
                                    if (onKeyItemTouch != null) {
                                        onKeyItemTouch.onKeyItemTouch(keyItems.get(currentKey));
                                    }

                                    AnimatorSet enter = new AnimatorSet();
                                    // Bounces the key 10px down and back. With a repeat count of 1
                                    // this runs twice, and the AnimatorSet duration gives each
                                    // cycle 300ms.
                                    ObjectAnimator anim = ObjectAnimator.ofFloat(keyViewHashMap.get(keyIndex), "translationY", 0, 10, 0);
                                    anim.setRepeatCount(1);

                                    enter.setDuration(300);

                                    enter
                                            .play(anim);
                                    enter.start();

                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                currentKey = -1;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // The loop checks the keys at moveIndex+1, moveIndex and
                                // moveIndex-1 and skips positions outside the list. When the
                                // finger is over no key, moveIndex is -1, so only key 0 is
                                // checked, and the same bounds test has already rejected it.
                                int moveIndex = isInAnyScale(event.getX(), event.getY(), keyViewHashMap);
                                for (int i = moveIndex + 1; i >= moveIndex - 1; i--) {
                                    if (i < 0 || i >= keyItems.size()) {
                                        continue;
                                    }

                                    if (isInScale(event.getX(), event.getY(), keyViewHashMap.get(i))) {
                                        // Sliding within the same key fires nothing, while
                                        // crossing into a new key reports it once and bounces the
                                        // view that matched.
                                        if (moveIndex == currentKey) {
                                            break;
                                        }
                                        currentKey = moveIndex;
                                        if (onKeyItemTouch != null) {
                                            onKeyItemTouch.onKeyItemTouch(keyItems.get(currentKey));
                                        }
                                        AnimatorSet enter = new AnimatorSet();
                                        ObjectAnimator anim = ObjectAnimator.ofFloat(keyViewHashMap.get(i), "translationY", 0, 10, 0);
                                        anim.setRepeatCount(1);

                                        enter.setDuration(300);

                                        enter
                                                .play(anim);
                                        enter.start();
                                        break;
                                    }

                                }
                                break;

                        }
                        // Consuming every event keeps the MOVE and UP events coming to this
                        // listener after DOWN.
                        return true;
                    }
                });
            }
            if (keyViewHashMap != null) {
                keyViewHashMap.clear();
                keyViewHashMap = null;
            }
            keyViewHashMap = new HashMap<>();


            for (int i = 0; i < keyItems.size(); i++) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_key, llKeys, false);
                updateKeyItemUI(view, keyItems.get(i));
                keyViewHashMap.put(i, view);
                // Clickable keys exist only outside play mode, and there the touch listener is not
                // installed by this rebuild.
                if (!isPlayMode) {
                    int index = i;
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onKeyItemClick != null) {
                                onKeyItemClick.onKeyItemClick(keyItems.get(index));
                            }
                            selectIndex = index;
                            isSelectIndexDetect = false;
                            int count = llKeys.getChildCount();
                            for (int i = 0; i < count; i++) {
                                View llChild = llKeys.getChildAt(i);
                                View ll = llChild.findViewById(R.id.ll);
                                if (i == index) {
                                    ll.setBackgroundResource(R.drawable.bg_key_select_item);
                                } else {
                                    ll.setBackgroundResource(R.drawable.bg_key_item);
                                }
                            }
                            // After a click, the selection counts as detected only if its index
                            // equals one of the recorded values in mDetectPitch.
                            for (int i = 0; i < mDetectPitch.size(); i++) {
                                if (selectIndex == mDetectPitch.get(i)) {
                                    isSelectIndexDetect = true;
                                    break;
                                }
                            }
                        }
                    });
                }
                LinearLayout.LayoutParams lp = null;
                // Each key's height drops by 6dp for every step away from tag. For example, at
                // density 2 with tag 8: key 8 gets 260+80 = 340px, and key 6 gets 260-2*12+80 =
                // 316px.
                if (i == tag) {
                    lp = new LinearLayout.LayoutParams((int) keyViewWidth, (int) maxHeight + bottomHeight);
                    lp.rightMargin = (int) keyMargin;
                } else if (i < tag) {
                    lp = new LinearLayout.LayoutParams((int) keyViewWidth, (int) (maxHeight - (tag - i) * result + bottomHeight));
                    lp.rightMargin = (int) keyMargin;
                } else if (i > tag) {
                    lp = new LinearLayout.LayoutParams((int) keyViewWidth, (int) (maxHeight - (i - tag) * result + bottomHeight));
                    // The last key gets no right margin, so gaps separate keys only and the row
                    // ends with the key itself.
                    if (i != keyItems.size() - 1) {
                        lp.rightMargin = (int) keyMargin;
                    }
                }
                // Only the first key carries the 40dp left margin that offsets the whole row.
                if (i == 0) {
                    lp.leftMargin = (int) leftMargin;
                }

                llKeys.addView(view, lp);
            }
        });
    }

    /**
     * 判断 是否在每个正方形图标的范围内
     *
     * @return true : 在范围内 ;  false : 不在范围内
     */
    private boolean isInScale(float x, float y, View view) {
        // The horizontal test uses the key's bounds within llKeys, and the vertical test shifts
        // those bounds down by llKeys's top offset. Points exactly on an edge count as outside.
        return (x > view.getLeft()
                && x < view.getRight()
                && y > view.getTop() + llKeys.getTop()
                && y < view.getBottom() + llKeys.getTop());
    }


    /**
     * 判断是否在正方形图标的范围内
     *
     * @return 返回索引值 ; -1 : 不在范围内
     */
    private int isInAnyScale(float x, float y, HashMap<Integer, View> hashMap) {
        // HashMap iteration order is unspecified, so this returns the first matching key found, or
        // -1 when the point is inside none.
        for (Integer index : hashMap.keySet()) {
            View view = hashMap.get(index);
            Log.i("333333", "view x:" + view.getX() + ",y:" + view.getY());
            if (x > view.getLeft()
                    && x < view.getRight()
                    && y > view.getTop() + llKeys.getTop()
                    && y < view.getBottom() + llKeys.getTop()) {
                return index;
            }
        }

        return -1;
    }
}
