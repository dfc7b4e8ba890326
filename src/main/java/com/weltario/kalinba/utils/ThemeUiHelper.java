/*
 * Recolours inflated views at runtime to match the user's theme settings from AppDisplaySettings.
 * Layouts are drawn with fixed design colours. tintViewTree walks a view tree and, wherever a
 * background or text colour matches one of those colours by RGB, puts in the accent, title-bar,
 * page or card colour from the settings. applyTopBars does this for a whole activity, after it
 * makes the status bar transparent and paints the window with a three-stop page gradient.
 * applyView, applyTabTheme and the small tint helpers handle single views. Each public entry
 * swallows exceptions, so a failure partway leaves views partly tinted.
 */
package com.weltario.kalinba.utils;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.weltario.kalinba.R;

/**
 * 主题着色辅助类。
 */
public final class ThemeUiHelper {

    /**
     * These are fixed accent colours used in layouts. A background in any of them is repainted
     * with the title-bar colour, and text in any of them takes the theme accent.
     */
    private static final int DEFAULT_ACCENT = 0xFF4A90D9;
    private static final int DEFAULT_ACCENT_SOFT = 0xFF5BA3E8;
    private static final int ACCENT_MATERIAL = 0xFF2196F3;
    private static final int ACCENT_PLAYER = 0xFF23A3F2;
    private static final int ACCENT_BLUE_DARK = 0xFF1E88E5;
    private static final int TITLE_CYAN = 0xFF00BFFF;
    private static final int TAB_SELECTED_GOLD = 0xFFA57F40;
    private static final int MINE_ORANGE = 0xFFF9A44A;
    private static final int MINE_ORANGE_2 = 0xFFF8A449;
    private static final int MEMBER_RED = 0xFFE41111;

    /**
     * DEFAULT_PAGE and DEFAULT_PAGE_ALT become the page colour. DEFAULT_PAGE_2 becomes the
     * secondary page colour, and on tabs the bottom page colour.
     */
    private static final int DEFAULT_PAGE = 0xFF131723;
    private static final int DEFAULT_PAGE_2 = 0xFF0F131C;
    private static final int DEFAULT_PAGE_ALT = 0xFF12161F;

    /**
     * These card and dialog fills are all repainted with the configured card colour.
     */
    private static final int CARD_BG = 0xFF1E2235;
    private static final int CARD_BG_2 = 0xFF252B3A;
    private static final int CARD_BG_3 = 0xFF2A2F3E;
    private static final int DIALOG_BG = 0xFF1A1F2E;

    private ThemeUiHelper() {}

    /**
     * The status bar is made transparent with LAYOUT_FULLSCREEN first, so the gradient set on the
     * window and the content root can show behind it. The first child of android.R.id.content gets
     * a solid page background and is the tree that gets tinted. An empty content frame tints the
     * root itself.
     */
    public static void applyTopBars(Activity activity) {
        if (activity == null) return;
        try {
            int accent = AppDisplaySettings.getThemeColor(activity);
            int pageBg = AppDisplaySettings.getPageBgColor(activity);
            int gradientTop = AppDisplaySettings.getPageGradientTopColor(activity);
            int gradientBottom = AppDisplaySettings.getPageGradientBottomColor(activity);
            ensureTransparentStatusBar(activity, pageBg);
            Window window = activity.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(createPageGradient(gradientTop, pageBg, gradientBottom));
                window.setNavigationBarColor(pageBg);
            }
            View content = activity.findViewById(android.R.id.content);
            if (!(content instanceof ViewGroup)) return;
            ViewGroup root = (ViewGroup) content;
            root.setBackground(createPageGradient(gradientTop, pageBg, gradientBottom));
            View firstChild = root.getChildCount() > 0 ? root.getChildAt(0) : null;
            if (firstChild != null) {
                firstChild.setBackgroundColor(pageBg);
                tintViewTree(firstChild, accent, pageBg, 0);
            } else {
                tintViewTree(root, accent, pageBg, 0);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Tints an already-inflated view, such as a dialog body, with the current accent and page
     * colour. Depth starts at 0, so levels 0 to 32 below it are visited.
     */
    public static void applyView(View view) {
        if (view == null) return;
        try {
            tintViewTree(view, AppDisplaySettings.getThemeColor(view.getContext()), 
                AppDisplaySettings.getPageBgColor(view.getContext()), 0);
        } catch (Exception ignored) {}
    }

    public static void applyDialogView(View view) {
        applyView(view);
    }

    /**
     * Colours are read from the first button's context, so a null first button skips the whole
     * set, while a later null button is just passed over. Each tab also has its own background
     * moved from the fixed page colours to the configured top and bottom page colours.
     */
    public static void applyTabTheme(RadioButton... buttons) {
        if (buttons == null || buttons.length == 0 || buttons[0] == null) return;
        try {
            int accent = AppDisplaySettings.getThemeColor(buttons[0].getContext());
            int pageTopColor = AppDisplaySettings.getPageBgColor(buttons[0].getContext());
            int pageBottomColor = AppDisplaySettings.getPageBgColorSecondary(buttons[0].getContext());
            ColorStateList textColor = tabTextColors(accent);
            ColorStateList iconColor = tabIconColors(accent);
            for (RadioButton tab : buttons) {
                if (tab == null) continue;
                tab.setTextColor(textColor);
                tab.setCompoundDrawableTintList(iconColor);
                replaceSolidColor(tab, DEFAULT_PAGE, pageTopColor);
                replaceSolidColor(tab, DEFAULT_PAGE_2, pageBottomColor);
            }
        } catch (Exception ignored) {}
    }

    /**
     * The checked state maps to the accent and every other state to a fixed grey. The empty state
     * set must come last, because ColorStateList uses the first spec that matches and an empty
     * spec matches every state.
     */
    public static ColorStateList tabTextColors(int accent) {
        return new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{accent, 0xFF9EA3AE}
        );
    }

    public static ColorStateList tabIconColors(int accent) {
        return new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{accent, 0xFF8B919C}
        );
    }

    /**
     * Unlike tintViewTree, this sets the accent whatever the current text colour is.
     */
    public static void tintTextIfAccent(TextView view) {
        if (view == null) return;
        try {
            view.setTextColor(AppDisplaySettings.getThemeColor(view.getContext()));
        } catch (Exception ignored) {}
    }

    /**
     * SRC_IN keeps the image's alpha and replaces its colour, so the icon becomes a flat accent
     * shape.
     */
    public static void tintIcon(ImageView view) {
        if (view == null) return;
        try {
            view.setColorFilter(AppDisplaySettings.getThemeColor(view.getContext()), android.graphics.PorterDuff.Mode.SRC_IN);
        } catch (Exception ignored) {}
    }

    /**
     * Unchecked clears any filter, which brings back the drawable's own colours.
     */
    public static void tintCheckImage(ImageView view, boolean checked) {
        if (view == null) return;
        try {
            if (checked) {
                view.setColorFilter(AppDisplaySettings.getThemeColor(view.getContext()), android.graphics.PorterDuff.Mode.SRC_IN);
            } else {
                view.clearColorFilter();
            }
        } catch (Exception ignored) {}
    }

    /** 标记视图本身跳过主题着色，其子视图仍会被处理。 */
    public static void markSkipThemeTint(View view) {
        if (view == null) return;
        view.setTag(R.id.theme_tint_skip, Boolean.TRUE);
    }

    public static void ensureTransparentStatusBar(Activity activity, int navBarColor) {
        if (activity == null) return;
        try {
            Window window = activity.getWindow();
            if (window == null) return;
            // The translucent flag must be cleared and DRAWS_SYSTEM_BAR_BACKGROUNDS set, or
            // setStatusBarColor has no effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(navBarColor);
            View decor = window.getDecorView();
            // Existing visibility bits are kept. Only the two layout flags are added and the
            // light-status-bar bit is removed, so status icons are drawn light.
            int flags = decor.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Q the system may draw a contrast scrim behind a transparent bar, and
                // turning it off keeps the bar fully transparent.
                window.setStatusBarContrastEnforced(false);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Runs recursively over a view and its children. Backgrounds that match the fixed colours are
     * swapped, text in a fixed accent and compound, seek and progress controls take the accent,
     * and then each child is visited. WebViews and everything inside them are left as they are.
     */
    private static void tintViewTree(View view, int accent, int pageBgColor, int depth) {
        if (view == null || depth > 32) return;
        if (view instanceof WebView) return;
        // A skipped view keeps its own colours, but its children are still walked.
        Object skip = view.getTag(R.id.theme_tint_skip);
        if (Boolean.TRUE.equals(skip)) {
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    tintViewTree(group.getChildAt(i), accent, pageBgColor, depth + 1);
                }
            }
            return;
        }

        // The secondary page, card and title-bar colours are read again for each view from that
        // view's context. The accent and the page colour are passed down from the caller.
        int pageBgColorSecondary = AppDisplaySettings.getPageBgColorSecondary(view.getContext());
        int cardBgColor = AppDisplaySettings.getCardBgColor(view.getContext());
        int cardBgColor2 = AppDisplaySettings.getCardBgColor(view.getContext());
        int currentTopbarColor = AppDisplaySettings.getTitleBarColor(view.getContext());
        
        // Matching is by RGB only, so 0x804A90D9 matches DEFAULT_ACCENT and is replaced by the
        // title-bar colour, including that colour's own alpha.
        replaceAccentBackground(view, DEFAULT_ACCENT, accent, pageBgColor, currentTopbarColor);
        replaceAccentBackground(view, DEFAULT_ACCENT_SOFT, accent, pageBgColor, currentTopbarColor);
        replaceAccentBackground(view, ACCENT_MATERIAL, accent, pageBgColor, currentTopbarColor);
        replaceAccentBackground(view, ACCENT_PLAYER, accent, pageBgColor, currentTopbarColor);
        replaceAccentBackground(view, ACCENT_BLUE_DARK, accent, pageBgColor, currentTopbarColor);
        replaceAccentBackground(view, TITLE_CYAN, accent, pageBgColor, currentTopbarColor);
        replaceAccentBackground(view, TAB_SELECTED_GOLD, accent, pageBgColor, currentTopbarColor);
        replaceAccentBackground(view, MINE_ORANGE, accent, pageBgColor, currentTopbarColor);
        replaceAccentBackground(view, MINE_ORANGE_2, accent, pageBgColor, currentTopbarColor);
        replaceAccentBackground(view, MEMBER_RED, accent, pageBgColor, currentTopbarColor);

        // Page swaps only touch ColorDrawable backgrounds. replaceSolidColor also rewrites
        // GradientDrawable fills, such as rounded cards.
        replacePageBackground(view, DEFAULT_PAGE, pageBgColor);
        replacePageBackground(view, DEFAULT_PAGE_ALT, pageBgColor);
        replaceSolidColor(view, DEFAULT_PAGE_2, pageBgColorSecondary);
        replaceSolidColor(view, CARD_BG, cardBgColor);
        replaceSolidColor(view, CARD_BG_2, cardBgColor);
        replaceSolidColor(view, CARD_BG_3, cardBgColor);
        replaceSolidColor(view, DIALOG_BG, cardBgColor2);
        replacePageBackground(view, SCORE_DARK, pageBgColor);
        replaceSolidColor(view, DIALOG_BG, cardBgColor2);
        replaceSolidColor(view, 0xFFF8F9FB, pageBgColor);

        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            int tc = tv.getCurrentTextColor() | 0xFF000000;
            // Text in any of the fixed accent colours, for example a label in TITLE_CYAN, takes
            // the theme accent. Other text colours are left as they are.
            if (sameRgb(tc, DEFAULT_ACCENT) || sameRgb(tc, DEFAULT_ACCENT_SOFT)
                    || sameRgb(tc, TITLE_CYAN) || sameRgb(tc, TAB_SELECTED_GOLD)
                    || sameRgb(tc, ACCENT_MATERIAL) || sameRgb(tc, ACCENT_PLAYER)
                    || sameRgb(tc, MINE_ORANGE) || sameRgb(tc, MINE_ORANGE_2)
                    || sameRgb(tc, MEMBER_RED) || sameRgb(tc, ACCENT_BLUE_DARK)) {
                tv.setTextColor(accent);
            }
            // Radio buttons are sorted by their id's entry name. Names containing tab_ get the tab
            // colour lists. Names containing theme_ lose their compound-drawable tint and get an
            // accent button tint. All other names get only the accent button tint. Buttons with no
            // id keep only the text tint above. getResourceEntryName throws for ids not defined in
            // resources, and the catch absorbs that.
            if (view instanceof RadioButton) {
                try {
                    RadioButton rb = (RadioButton) view;
                    int rid = rb.getId();
                    if (rid != View.NO_ID) {
                        String entry = rb.getResources().getResourceEntryName(rid);
                        if (entry != null && (entry.contains("tab_"))) {
                            rb.setCompoundDrawableTintList(tabIconColors(accent));
                            rb.setTextColor(tabTextColors(accent));
                        } else if (entry != null && entry.contains("theme_")) {
                            rb.setCompoundDrawableTintList(null);
                            rb.setButtonTintList(ColorStateList.valueOf(accent));
                        } else {
                            rb.setButtonTintList(ColorStateList.valueOf(accent));
                        }
                    }
                } catch (Exception ignored) {}
            }
        }

        // Compound buttons such as checkboxes and switches get an accent button tint. Radio
        // buttons are handled by the id-based branch above.
        if (view instanceof CompoundButton && !(view instanceof RadioButton)) {
            try {
                ((CompoundButton) view).setButtonTintList(ColorStateList.valueOf(accent));
            } catch (Exception ignored) {}
        }

        if (view instanceof SeekBar) {
            try {
                ((SeekBar) view).setProgressTintList(ColorStateList.valueOf(accent));
                ((SeekBar) view).setThumbTintList(ColorStateList.valueOf(accent));
            } catch (Exception ignored) {}
        }

        // SeekBar extends ProgressBar, so it is left out here and keeps only the progress and
        // thumb tints set above.
        if (view instanceof ProgressBar && !(view instanceof SeekBar)) {
            try {
                ((ProgressBar) view).setIndeterminateTintList(ColorStateList.valueOf(accent));
                ((ProgressBar) view).setProgressTintList(ColorStateList.valueOf(accent));
            } catch (Exception ignored) {}
        }

        if (view instanceof ImageView) {
            ImageView iv = (ImageView) view;
            // An ImageView whose tag is the string theme_tint gets an SRC_IN accent filter that
            // keeps the icon's shape.
            if ("theme_tint".equals(iv.getTag())) {
                iv.setColorFilter(accent, android.graphics.PorterDuff.Mode.SRC_IN);
            } else {
                try {
                    int vid = iv.getId();
                    if (vid != View.NO_ID) {
                        String entry = iv.getResources().getResourceEntryName(vid);
                        if (entry != null && !entry.contains("entry") && !entry.contains("toolbar")
                                && !entry.contains("_iv_transpose") && !entry.contains("_iv_keyboard") 
                                && !entry.contains("_iv_record") && !entry.contains("_iv_history")
                                && !entry.contains("play_pause") && !entry.contains("ivPlay")
                                && !entry.contains("iv_guide")) {
                            entry.contains("iv_mode");
                        }
                    }
                } catch (Exception ignored) {}
            }
        }

        // Children are visited after their parent has been recoloured, and each level adds one to
        // depth, so the cap of 32 bounds the recursion.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tintViewTree(group.getChildAt(i), accent, pageBgColor, depth + 1);
            }
        }
    }

    /**
     * Swaps a background fill that matches by RGB. A ColorDrawable is replaced outright. A
     * GradientDrawable is mutated first, so other views sharing its constant state are not
     * changed, and its corners and stroke stay as they were. A gradient with no solid colour list
     * is left alone.
     */
    private static void replaceSolidColor(View view, int matchColor, int newColor) {
        if (view == null || matchColor == newColor) return;
        Drawable bg = view.getBackground();
        if (bg instanceof ColorDrawable) {
            if (!sameRgb(((ColorDrawable) bg).getColor(), matchColor)) return;
            view.setBackgroundColor(newColor);
        } else if (bg instanceof GradientDrawable) {
            try {
                GradientDrawable gd = (GradientDrawable) bg.mutate();
                ColorStateList current = gd.getColor();
                if (current == null || !sameRgb(current.getDefaultColor(), matchColor)) return;
                gd.setColor(newColor);
                view.setBackground(gd);
            } catch (Exception ignored) {}
        }
    }

    /**
     * Works like replaceSolidColor, but the new colour comes from resolveAccentBgTarget. There is
     * no early return when the colours already agree, so a matching background is always set
     * again.
     */
    private static void replaceAccentBackground(View view, int matchColor, int accent, int pageBgColor, int topbarColor) {
        if (view == null) return;
        Drawable bg = view.getBackground();
        boolean colorDrawable = bg instanceof ColorDrawable;
        boolean gradient = bg instanceof GradientDrawable;
        if (!colorDrawable && !gradient) return;
        int fillColor;
        if (colorDrawable) {
            fillColor = ((ColorDrawable) bg).getColor();
        } else {
            try {
                // getColor is null when the drawable has no solid colour list, for example a
                // multi-colour gradient, and the view is then left unchanged.
                ColorStateList stateList = ((GradientDrawable) bg).getColor();
                if (stateList == null) return;
                fillColor = stateList.getDefaultColor();
            } catch (Exception e) {
                return;
            }
        }
        if (!sameRgb(fillColor, matchColor)) return;
        int target = resolveAccentBgTarget(view, pageBgColor, topbarColor);
        if (colorDrawable) {
            view.setBackgroundColor(target);
            return;
        }
        try {
            GradientDrawable gd = (GradientDrawable) bg.mutate();
            gd.setColor(target);
            view.setBackground(gd);
        } catch (Exception ignored) {}
    }

    /**
     * The result is the title-bar colour for every view.
     */
    private static int resolveAccentBgTarget(View view, int pageBgColor, int topbarColor) {
        return topbarColor;
    }

    /**
     * Only ColorDrawable backgrounds are considered here, so a rounded shape in the page colour
     * keeps its colour.
     */
    private static void replacePageBackground(View view, int match, int target) {
        if (view == null) return;
        Drawable bg = view.getBackground();
        if (!(bg instanceof ColorDrawable)) return;
        if (!sameRgb(((ColorDrawable) bg).getColor(), match)) return;
        view.setBackgroundColor(target);
    }

    /**
     * Compares only the low 24 bits. 0x804A90D9 equals 0xFF4A90D9, but 0xFF4A90D9 does not equal
     * 0xFF4A90DA.
     */
    private static boolean sameRgb(int a, int b) {
        return (a & 0x00FFFFFF) == (b & 0x00FFFFFF);
    }

    /**
     * Another fixed page colour, which tintViewTree swaps for the page colour.
     */
    private static final int SCORE_DARK = 0xFF1B1A19;

    /**
     * An existing GradientDrawable is mutated and refilled, so its shape and radius are kept. Any
     * other background, including a ColorDrawable, is replaced by a new plain rectangle in the
     * colour.
     */
    public static void setBackgroundColorKeepRadius(View view, int color) {
        if (view == null) return;
        Drawable bg = view.getBackground();
        if (bg instanceof GradientDrawable) {
            GradientDrawable gd = (GradientDrawable) bg.mutate();
            gd.setColor(color);
            view.setBackground(gd);
        } else {
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setColor(color);
            view.setBackground(gd);
        }
    }

    /**
     * The three stops run from top to bottom. applyTopBars passes the page colour as the middle
     * stop, between the configured top and bottom colours.
     */
    public static GradientDrawable createPageGradient(int startColor, int centerColor, int endColor) {
        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{startColor, centerColor, endColor});
        gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return gradient;
    }

    /**
     * Mixes each channel linearly: ratio 0 gives c1 and ratio 1 gives c2. At 0.5, 0xFF000000 and
     * 0xFFFFFFFF give 0xFF7F7F7F, because each channel truncates 127.5 to 127. The input alpha is
     * ignored and the result is opaque.
     */
    @SuppressWarnings("unused")
    private static int blend(int c1, int c2, float ratio) {
        float inverseRatio = 1f - ratio;
        int r = (int) ((c1 >> 16 & 0xff) * inverseRatio + (c2 >> 16 & 0xff) * ratio);
        int g = (int) ((c1 >> 8 & 0xff) * inverseRatio + (c2 >> 8 & 0xff) * ratio);
        int b = (int) ((c1 & 0xff) * inverseRatio + (c2 & 0xff) * ratio);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
