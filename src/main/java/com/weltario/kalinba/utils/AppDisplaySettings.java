/*
 * Stores the user's display choices (language, font scale and colour theme) in one private
 * SharedPreferences file and turns them into values the UI can use. Every preference read catches
 * all errors and falls back to the system language, normal font scale or dark theme, and writes
 * are dropped silently on failure. Theme ids select a fixed accent and page colour, and further
 * surface colours are mixed from those two with blendColor. wrapContext and applyToResources push
 * the stored language and font scale into a Configuration so resources load in the chosen locale
 * and size.
 */
package com.weltario.kalinba.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.LocaleList;

import java.util.Locale;

public final class AppDisplaySettings {
    private AppDisplaySettings() {}

    /**
     * Name of the preferences file that every getter and setter here reads or writes.
     */
    public static final String PREF = "app_display_settings";
    public static final String KEY_LANGUAGE = "app_language";
    public static final String KEY_FONT_SCALE = "font_size_scale";
    public static final String KEY_THEME = "theme_id";

    /**
     * Language values stored under KEY_LANGUAGE; any value other than the English and Chinese ones
     * follows the device locale.
     */
    public static final String LANG_SYSTEM = "system";
    public static final String LANG_ZH = "zh-Hans";
    public static final String LANG_EN = "en-US";

    /**
     * The only font scales the class returns or stores; clampFontScale snaps any other value to
     * one of these four.
     */
    public static final float FONT_SMALL = 0.90f;
    public static final float FONT_NORMAL = 1.00f;
    public static final float FONT_LARGE = 1.10f;
    public static final float FONT_XLARGE = 1.25f;

    /**
     * Theme ids stored under KEY_THEME; an id not listed in the colour switches gets the dark
     * colours.
     */
    public static final String THEME_DARK = "dark";
    public static final String THEME_PINK = "pink";
    public static final String THEME_ROSE = "rose";
    public static final String THEME_SAKURA = "sakura";
    public static final String THEME_CORAL = "coral";
    public static final String THEME_BLUSH = "blush";
    public static final String THEME_MAGENTA = "magenta";
    public static final String THEME_FLAMINGO = "flamingo";
    public static final String THEME_BLUE = "blue";
    public static final String THEME_GREEN = "green";
    public static final String THEME_PURPLE = "purple";

    public static String getLanguage(Context context) {
        try {
            SharedPreferences sp = prefs(context);
            // prefs returns null for a null context, so that case also yields the system default.
            if (sp == null) return LANG_SYSTEM;
            return sp.getString(KEY_LANGUAGE, LANG_SYSTEM);
        } catch (Throwable ignored) {
            return LANG_SYSTEM;
        }
    }

    public static void setLanguage(Context context, String lang) {
        try {
            SharedPreferences sp = prefs(context);
            // apply writes asynchronously; a null context makes the call do nothing.
            if (sp != null) sp.edit().putString(KEY_LANGUAGE, lang).apply();
        } catch (Throwable ignored) {}
    }

    public static boolean isEnglish(Context context) {
        String lang = getLanguage(context);
        // An explicit choice decides; otherwise the default locale's language code is compared
        // with "en".
        if (LANG_EN.equals(lang)) return true;
        if (LANG_ZH.equals(lang)) return false;
        try {
            Locale locale = Locale.getDefault();
            return locale != null && "en".equalsIgnoreCase(locale.getLanguage());
        } catch (Exception ignored) {
            return false;
        }
    }

    public static float getFontScale(Context context) {
        try {
            SharedPreferences sp = prefs(context);
            if (sp == null) return FONT_NORMAL;
            // Clamping on read keeps a stored out-of-range value within the four supported scales.
            return clampFontScale(sp.getFloat(KEY_FONT_SCALE, FONT_NORMAL));
        } catch (Throwable ignored) {
            return FONT_NORMAL;
        }
    }

    public static void setFontScale(Context context, float scale) {
        try {
            SharedPreferences sp = prefs(context);
            if (sp != null) sp.edit().putFloat(KEY_FONT_SCALE, clampFontScale(scale)).apply();
        } catch (Throwable ignored) {}
    }

    public static String getThemeId(Context context) {
        try {
            SharedPreferences sp = prefs(context);
            if (sp == null) return THEME_DARK;
            return sp.getString(KEY_THEME, THEME_DARK);
        } catch (Throwable ignored) {
            return THEME_DARK;
        }
    }

    public static void setThemeId(Context context, String themeId) {
        try {
            SharedPreferences sp = prefs(context);
            if (sp != null) sp.edit().putString(KEY_THEME, themeId).apply();
        } catch (Throwable ignored) {}
    }

    public static int getThemeColor(Context context) {
        // Each theme maps to one opaque ARGB accent colour; any other id falls through to default
        // and gets the dark value.
        switch (getThemeId(context)) {
            case THEME_BLUE:
                return 0xFF1E88E5;
            case THEME_GREEN:
                return 0xFF43A047;
            case THEME_PURPLE:
                return 0xFF8E24AA;
            case THEME_PINK:
                return 0xFFEC407A;
            case THEME_ROSE:
                return 0xFFE91E63;
            case THEME_SAKURA:
                return 0xFFF48FB1;
            case THEME_CORAL:
                return 0xFFFF7043;
            case THEME_BLUSH:
                return 0xFFFF80AB;
            case THEME_MAGENTA:
                return 0xFFD500F9;
            case THEME_FLAMINGO:
                return 0xFFFF5252;
            case THEME_DARK:
            default:
                return 0xFFD0D4DC;
        }
    }

    public static int getPageBgColor(Context context) {
        // Page background per theme, chosen by the same ids as getThemeColor.
        switch (getThemeId(context)) {
            case THEME_BLUE:
                return 0xFF0A1A30;
            case THEME_GREEN:
                return 0xFF0A1C12;
            case THEME_PURPLE:
                return 0xFF180E24;
            case THEME_PINK:
                return 0xFF2A0F1C;
            case THEME_ROSE:
                return 0xFF2C0A18;
            case THEME_SAKURA:
                return 0xFF2A1520;
            case THEME_CORAL:
                return 0xFF2A1410;
            case THEME_BLUSH:
                return 0xFF2A121C;
            case THEME_MAGENTA:
                return 0xFF220E28;
            case THEME_FLAMINGO:
                return 0xFF2A1014;
            case THEME_DARK:
            default:
                return 0xFF0B0B0D;
        }
    }

    public static int getPageGradientTopColor(Context context) {
        // Derived colours mix the page background with the accent by a fixed share: 38% here, 28%
        // for the title bar, 26% for cards and 18% for the secondary background.
        return blendColor(getPageBgColor(context), getThemeColor(context), 0.38f);
    }

    public static int getPageGradientBottomColor(Context context) {
        // Mixes 22% black into the background so the gradient darkens toward the bottom.
        return blendColor(getPageBgColor(context), 0xFF000000, 0.22f);
    }

    public static int getPageBgColorSecondary(Context context) {
        return blendColor(getPageBgColor(context), getThemeColor(context), 0.18f);
    }

    public static int getTitleBarColor(Context context) {
        return blendColor(getPageBgColor(context), getThemeColor(context), 0.28f);
    }

    public static int getCardBgColor(Context context) {
        return blendColor(getPageBgColor(context), getThemeColor(context), 0.26f);
    }

    public static Context wrapContext(Context base) {
        if (base == null) return null;
        try {
            final String lang = getLanguage(base);
            final float scale = getFontScale(base);
            // Copies the current configuration so only locale and font scale change.
            Configuration config = new Configuration(base.getResources().getConfiguration());
            Locale locale;
            if (LANG_EN.equals(lang)) locale = Locale.US;
            else if (LANG_ZH.equals(lang)) locale = Locale.SIMPLIFIED_CHINESE;
            else locale = Locale.getDefault();

            config.setLocales(new LocaleList(locale));
            config.fontScale = scale;

            // The returned context carries the new configuration; the application resources are
            // also updated in place so lookups through the application context match, and a
            // failure there still returns the wrapped context.
            Context wrapped = base.createConfigurationContext(config);
            try {
                Resources appRes = base.getApplicationContext().getResources();
                Configuration appConf = new Configuration(appRes.getConfiguration());
                appConf.setLocales(new LocaleList(locale));
                appConf.fontScale = scale;
                appRes.updateConfiguration(appConf, appRes.getDisplayMetrics());
            } catch (Throwable ignored) {}
            return wrapped;
        } catch (Throwable ignored) {
            // On any failure the original context is returned unchanged.
            return base;
        }
    }

    /**
     * Unlike wrapContext, changes the given context's own resources in place and sets a single
     * locale instead of a LocaleList.
     */
    public static void applyToResources(Context context) {
        if (context == null) return;
        try {
            Resources res = context.getResources();
            Configuration config = new Configuration(res.getConfiguration());
            String lang = getLanguage(context);
            Locale locale;
            if (LANG_EN.equals(lang)) locale = Locale.US;
            else if (LANG_ZH.equals(lang)) locale = Locale.SIMPLIFIED_CHINESE;
            else locale = Locale.getDefault();
            config.setLocale(locale);
            config.fontScale = getFontScale(context);
            res.updateConfiguration(config, res.getDisplayMetrics());
        } catch (Throwable ignored) {}
    }

    public static void startActivitySafe(Context context, Intent intent) {
        if (context == null || intent == null) return;
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; the flag
        // is added to the caller's own intent object.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static SharedPreferences prefs(Context context) {
        if (context == null) return null;
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    public static float clampFontScale(float scale) {
        // Below 0.95 becomes small, 1.18 and above extra large, 1.05 up to 1.18 large, the rest
        // normal. Example: 1.0 gives 1.00, 1.12 gives 1.10, 1.2 gives 1.25; NaN fails every
        // comparison and becomes normal.
        if (scale < 0.95f) return FONT_SMALL;
        if (scale >= 1.18f) return FONT_XLARGE;
        if (scale >= 1.05f) return FONT_LARGE;
        return FONT_NORMAL;
    }

    private static int blendColor(int baseColor, int overlayColor, float ratio) {
        // Linear mix per channel, truncated to int, and the result is always opaque because input
        // alpha is ignored. Example: red 0 blended with red 200 at ratio 0.25 gives 0 × 0.75 + 200
        // × 0.25 = 50.
        float inverse = 1.0f - ratio;
        int a = 0xFF;
        int r = (int) ((Color.red(baseColor) * inverse) + (Color.red(overlayColor) * ratio));
        int g = (int) ((Color.green(baseColor) * inverse) + (Color.green(overlayColor) * ratio));
        int b = (int) ((Color.blue(baseColor) * inverse) + (Color.blue(overlayColor) * ratio));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    public static int blendPublic(int baseColor, int overlayColor, float ratio) {
        // Exposes the same blending to other classes.
        return blendColor(baseColor, overlayColor, ratio);
    }
}
