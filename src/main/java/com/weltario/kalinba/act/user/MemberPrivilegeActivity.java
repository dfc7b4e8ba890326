/*
 * Shows the member privilege page and repaints it with the user's chosen colors from
 * AppDisplaySettings. applyPrivilegeTheme reads the page, title bar, card and theme colors. It
 * then sizes and paints the status bar spacer, paints the content root and title bar, and forces
 * the back arrow white. Last, it walks the view tree twice: once to recolor card-like
 * LinearLayouts and once to tint ImageViews other than the back button. It runs from initView and
 * again from every onResume, so the first showing paints twice and later color changes are picked
 * up on return; the back button finishes the page.
 */
package com.weltario.kalinba.act.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.OnClick;

import com.weltario.kalinba.R;
import com.weltario.kalinba.utils.AppDisplaySettings;
import com.weltario.kalinba.utils.FStatusBarUtil;
import com.weltario.kalinba.utils.ThemeUiHelper;
import com.weltario.lib.act.BaseActivity;

/** 我的权益/会员权益页，与主题自定义联动着色 */
public class MemberPrivilegeActivity extends BaseActivity {

    @Override
    public int getChildContentLayoutRes() {
        return R.layout.act_member_privilege;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        FStatusBarUtil.setTransparentForImageView(this, null);
        applyPrivilegeTheme();
    }

    @Override
    public void initData() {}

    @Override
    public void onResume() {
        super.onResume();
        applyPrivilegeTheme();
    }

    private void applyPrivilegeTheme() {
        try {
            // Any exception in the steps below is swallowed by the catch, so a failure partway
            // through leaves the later steps unapplied and the page only partly themed.
            int pageBg = AppDisplaySettings.getPageBgColor(this);
            int titleBg = AppDisplaySettings.getTitleBarColor(this);
            int cardBg = AppDisplaySettings.getCardBgColor(this);
            int themeColor = AppDisplaySettings.getThemeColor(this);
            // A theme color too dark for the icons is replaced by a fixed fallback; for example
            // 0xFF333333 gives luminance 51/255 = 0.2, which is below 0.45, so the fallback is
            // used.
            if (!isLightEnough(themeColor)) themeColor = 0xFFE8C48A;

            // 1. 状态栏填充
            View topBar = findViewById(R.id.v_top_bar);
            if (topBar != null) {
                int statusH = getStatusBarHeight();
                ViewGroup.LayoutParams lp = topBar.getLayoutParams();
                if (lp != null) {
                    // Uses the system status bar height when it is found; otherwise it uses 25dp
                    // converted to pixels, for example 75px at density 3.0.
                    lp.height = statusH > 0 ? statusH
                            : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
                                    getResources().getDisplayMetrics());
                    topBar.setLayoutParams(lp);
                }
                topBar.setBackgroundColor(titleBg);
            }

            // 2. 页面背景
            View root = findViewById(android.R.id.content);
            if (root != null) {
                root.setBackgroundColor(pageBg);
                // The root is painted and handed to ThemeUiHelper.applyView before the card and
                // icon passes below run.
                ThemeUiHelper.applyView(root);
            }

            // 3. 标题栏直接着色
            View titleBar = findViewById(R.id.cl_title_bar);
            if (titleBar != null) titleBar.setBackgroundColor(titleBg);

            // 4. 返回键白色
            View btnBack = findViewById(R.id.btn_back);
            if (btnBack instanceof ImageView) {
                ImageView iv = (ImageView) btnBack;
                iv.clearColorFilter();
                // Clearing any old filter and then applying SRC_IN with opaque white paints every
                // drawn pixel of the arrow white; tintBenefitIcons skips btn_back, so this color
                // stays.
                iv.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
            }

            // 5. 遍历根布局，染色权益卡片（LinearLayout）和图标（ImageView）
            if (root instanceof ViewGroup) {
                // Cards are recolored before icons; both walks start at the content root and stop
                // below depth 24.
                tintPrivilegeCards((ViewGroup) root, cardBg, 0);
                tintBenefitIcons((ViewGroup) root, themeColor, 0);
            }

        } catch (Throwable e) {
            // ignore, 不影响主流程
        }
    }

    /**
     * 遍历 ViewGroup 树，将权益卡片（有背景且 paddingTop >= 12 的 LinearLayout）
     * 换为卡片背景色，保留原有圆角
     */
    private void tintPrivilegeCards(ViewGroup parent, int cardBg, int depth) {
        // The depth cap of 24 bounds the recursion, so views nested deeper than that keep their
        // colors.
        if (parent == null || depth > 24) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // A card is a LinearLayout with a background and a top padding of at least 12 pixels
            // that is neither the status spacer nor the title bar; its children are still
            // searched, so nested cards are recolored too.
            if (child == null) continue;

            // 权益卡片特征：LinearLayout，有背景，paddingTop >= 12；跳过顶部状态栏和标题栏
            if (child.getId() != R.id.v_top_bar && child.getId() != R.id.cl_title_bar
                    && child instanceof LinearLayout && child.getBackground() != null
                    && child.getPaddingTop() >= 12) {
                // 标记跳过主题统一着色
                ThemeUiHelper.markSkipThemeTint(child);
                // 保留原有圆角，只换颜色
                ThemeUiHelper.setBackgroundColorKeepRadius(child, cardBg);
            }

            if (child instanceof ViewGroup) {
                tintPrivilegeCards((ViewGroup) child, cardBg, depth + 1);
            }
        }
    }

    /**
     * 遍历 ViewGroup 树，将权益图标 ImageView（返回键除外）
     * 着色为 themeColor，使图标与自定义主色融合
     */
    private void tintBenefitIcons(ViewGroup parent, int themeColor, int depth) {
        if (parent == null || depth > 24) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Each ImageView except the back button gets SRC_IN with themeColor, so its visible
            // shape takes that one color; other non-group views, including null children, are
            // skipped.
            if (child instanceof ImageView && child.getId() != R.id.btn_back) {
                ((ImageView) child).setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
            } else if (child instanceof ViewGroup) {
                tintBenefitIcons((ViewGroup) child, themeColor, depth + 1);
            }
        }
    }

    private static boolean isLightEnough(int color) {
        // Gives the weighted luminance of the RGB channels in the range 0..1 and ignores alpha;
        // for example 0xFF808080 gives 128/255 ≈ 0.50, which passes the 0.45 threshold.
        double lum = ((color >> 16 & 0xFF) * 0.299 + (color >> 8 & 0xFF) * 0.587 + (color & 0xFF) * 0.114) / 255;
        return lum >= 0.45;
    }

    private int getStatusBarHeight() {
        try {
            int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // Returns 0 when the platform dimension is absent or the lookup throws, which tells
            // the caller to use its dp fallback.
            if (resId > 0) return getResources().getDimensionPixelSize(resId);
        } catch (Throwable ignore) {}
        return 0;
    }

    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();
        }
    }

    public static void startAct(Context context) {
        Intent intent = new Intent(context, MemberPrivilegeActivity.class);
        context.startActivity(intent);
    }
}
