/*
 * Shows the stored language, font scale and theme from AppDisplaySettings as checked radio
 * buttons, and stores a new value when the user picks another one. initData checks the current
 * choices while applyingSelection is true, then attaches the change listeners. Each apply method
 * must first pass the membership check; it then stores the value and restarts MainActivity in a
 * cleared task, so every screen is rebuilt with the new settings. When the check fails, the
 * matching restore method re-checks the stored value under the same flag, so the listener ignores
 * the reset.
 */
package com.weltario.kalinba.act.user;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.weltario.kalinba.R;
import com.weltario.kalinba.act.MainActivity;
import com.weltario.kalinba.utils.AppDisplaySettings;
import com.weltario.kalinba.utils.CommonBizUtils;
import com.weltario.kalinba.utils.FStatusBarUtil;
import com.weltario.kalinba.utils.ThemeUiHelper;
import com.weltario.lib.act.BaseActivity;

/**
 * 显示与语言设置：应用级字体大小、语言、主题。
 */
public class DisplaySettingsActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.rg_lang)
    public RadioGroup rgLang;
    @BindView(R.id.rb_lang_system)
    public RadioButton rbLangSystem;
    @BindView(R.id.rb_lang_zh)
    public RadioButton rbLangZh;
    @BindView(R.id.rb_lang_en)
    public RadioButton rbLangEn;
    @BindView(R.id.rg_font)
    public RadioGroup rgFont;
    @BindView(R.id.rb_font_small)
    public RadioButton rbFontSmall;
    @BindView(R.id.rb_font_normal)
    public RadioButton rbFontNormal;
    @BindView(R.id.rb_font_large)
    public RadioButton rbFontLarge;
    @BindView(R.id.rb_font_xlarge)
    public RadioButton rbFontXLarge;
    @BindView(R.id.rg_theme)
    public RadioGroup rgTheme;
    @BindView(R.id.rb_theme_dark)
    public RadioButton rbThemeDark;
    @BindView(R.id.rb_theme_blue)
    public RadioButton rbThemeBlue;
    @BindView(R.id.rb_theme_green)
    public RadioButton rbThemeGreen;
    @BindView(R.id.rb_theme_purple)
    public RadioButton rbThemePurple;
    @BindView(R.id.rb_theme_pink)
    public RadioButton rbThemePink;
    @BindView(R.id.rb_theme_rose)
    public RadioButton rbThemeRose;
    @BindView(R.id.rb_theme_sakura)
    public RadioButton rbThemeSakura;
    @BindView(R.id.rb_theme_coral)
    public RadioButton rbThemeCoral;
    @BindView(R.id.rb_theme_blush)
    public RadioButton rbThemeBlush;
    @BindView(R.id.rb_theme_magenta)
    public RadioButton rbThemeMagenta;
    @BindView(R.id.rb_theme_flamingo)
    public RadioButton rbThemeFlamingo;

    /**
     * Set while the code itself checks radio buttons. The apply methods return early while it is
     * true, so programmatic changes are neither saved nor cause a restart.
     */
    private boolean applyingSelection;

    /**
     * Entry point for other screens; the launch goes through AppDisplaySettings.startActivitySafe
     * rather than context.startActivity.
     */
    public static void start(Context context) {
        AppDisplaySettings.startActivitySafe(context, new Intent(context, DisplaySettingsActivity.class));
    }

    @Override
    public int getChildContentLayoutRes() {
        return R.layout.activity_display_settings;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        FStatusBarUtil.setTransparentForImageView(this, null);
        ThemeUiHelper.applyTopBars(this);
        // Runs after the views are bound, so every theme radio button is tinted with the current
        // theme color.
        clearThemeSwatchTint();
    }

    @Override
    public void initData() {
        applyingSelection = true;
        bindCurrentLanguage();
        bindCurrentFont();
        bindCurrentTheme();
        applyingSelection = false;

        // Listeners are attached only after the initial checks, so loading the stored values does
        // not call the apply methods.
        rgLang.setOnCheckedChangeListener((group, checkedId) -> applyLanguageSelection(group, checkedId));
        rgFont.setOnCheckedChangeListener((group, checkedId) -> applyFontSelection(group, checkedId));
        rgTheme.setOnCheckedChangeListener((group, checkedId) -> applyThemeSelection(group, checkedId));
    }

    private void bindCurrentLanguage() {
        String lang = AppDisplaySettings.getLanguage(this);
        // Stored codes "zh-Hans" and "en-US" map to their buttons. "system", any other value and
        // null all check the system option.
        if ("zh-Hans".equals(lang)) {
            rbLangZh.setChecked(true);
        } else if ("en-US".equals(lang)) {
            rbLangEn.setChecked(true);
        } else {
            rbLangSystem.setChecked(true);
        }
    }

    private void bindCurrentFont() {
        float scale = AppDisplaySettings.getFontScale(this);
        // Buckets the stored scale: 0.9 or less is small, 1.25 or more is extra large, 1.1 up to
        // 1.25 is large, and everything else is normal. Example: 1.2 lands on large and 1.0 on
        // normal. The values written by applyFontSelection (0.9, 1.0, 1.1, 1.25) each fall in
        // their own bucket.
        if (scale <= 0.9f) {
            rbFontSmall.setChecked(true);
        } else if (scale >= 1.25f) {
            rbFontXLarge.setChecked(true);
        } else if (scale >= 1.1f) {
            rbFontLarge.setChecked(true);
        } else {
            rbFontNormal.setChecked(true);
        }
    }

    private void bindCurrentTheme() {
        // Unknown ids fall through to dark, as "dark" does. A switch on a String throws
        // NullPointerException for null, so getThemeId must return a non-null value.
        switch (AppDisplaySettings.getThemeId(this)) {
            case "blue":
                rbThemeBlue.setChecked(true);
                break;
            case "green":
                rbThemeGreen.setChecked(true);
                break;
            case "purple":
                rbThemePurple.setChecked(true);
                break;
            case "pink":
                rbThemePink.setChecked(true);
                break;
            case "rose":
                rbThemeRose.setChecked(true);
                break;
            case "sakura":
                rbThemeSakura.setChecked(true);
                break;
            case "coral":
                rbThemeCoral.setChecked(true);
                break;
            case "blush":
                rbThemeBlush.setChecked(true);
                break;
            case "magenta":
                rbThemeMagenta.setChecked(true);
                break;
            case "flamingo":
                rbThemeFlamingo.setChecked(true);
                break;
            case "dark":
            default:
                rbThemeDark.setChecked(true);
                break;
        }
    }

    /**
     * Clears any compound drawable tint and tints each button with the current theme color. Null
     * entries are skipped and exceptions are ignored per button, so one failing button does not
     * stop the rest.
     */
    private void clearThemeSwatchTint() {
        RadioButton[] allThemeRadios = new RadioButton[]{
                rbThemeDark, rbThemeBlue, rbThemeGreen, rbThemePurple, rbThemePink, rbThemeRose,
                rbThemeSakura, rbThemeCoral, rbThemeBlush, rbThemeMagenta, rbThemeFlamingo
        };
        for (RadioButton rb : allThemeRadios) {
            if (rb == null) {
                continue;
            }
            try {
                rb.setCompoundDrawableTintList(null);
                rb.setButtonTintList(ColorStateList.valueOf(AppDisplaySettings.getThemeColor(this)));
            } catch (Exception ignored) {
            }
        }
    }

    private void applyLanguageSelection(RadioGroup group, int checkedId) {
        // -1 is the id RadioGroup reports when its selection is cleared; that id and programmatic
        // changes are both ignored.
        if (applyingSelection || checkedId == -1) {
            return;
        }
        // When the membership check fails, the group is reset to the stored language instead of
        // saving.
        if (!ensureMemberAllowed()) {
            restoreLanguageSelection();
            return;
        }
        if (checkedId == R.id.rb_lang_zh) {
            AppDisplaySettings.setLanguage(this, "zh-Hans");
        } else if (checkedId == R.id.rb_lang_en) {
            AppDisplaySettings.setLanguage(this, "en-US");
        } else {
            // Every other id, including the system button, stores "system".
            AppDisplaySettings.setLanguage(this, "system");
        }
        restartAppUi();
    }

    private void applyFontSelection(RadioGroup group, int checkedId) {
        if (applyingSelection || checkedId == -1) {
            return;
        }
        if (!ensureMemberAllowed()) {
            restoreFontSelection();
            return;
        }
        // 1f remains for the normal button and for any unrecognised id.
        float scale = 1f;
        if (checkedId == R.id.rb_font_small) {
            scale = 0.9f;
        } else if (checkedId == R.id.rb_font_large) {
            scale = 1.1f;
        } else if (checkedId == R.id.rb_font_xlarge) {
            scale = 1.25f;
        }
        AppDisplaySettings.setFontScale(this, scale);
        restartAppUi();
    }

    private void applyThemeSelection(RadioGroup group, int checkedId) {
        if (applyingSelection || checkedId == -1) {
            return;
        }
        if (!ensureMemberAllowed()) {
            restoreThemeSelection();
            return;
        }
        // Starts from "dark", which is stored for the dark button and for any id not listed.
        String themeId = "dark";
        if (checkedId == R.id.rb_theme_blue) {
            themeId = "blue";
        } else if (checkedId == R.id.rb_theme_green) {
            themeId = "green";
        } else if (checkedId == R.id.rb_theme_purple) {
            themeId = "purple";
        } else if (checkedId == R.id.rb_theme_pink) {
            themeId = "pink";
        } else if (checkedId == R.id.rb_theme_rose) {
            themeId = "rose";
        } else if (checkedId == R.id.rb_theme_sakura) {
            themeId = "sakura";
        } else if (checkedId == R.id.rb_theme_coral) {
            themeId = "coral";
        } else if (checkedId == R.id.rb_theme_blush) {
            themeId = "blush";
        } else if (checkedId == R.id.rb_theme_magenta) {
            themeId = "magenta";
        } else if (checkedId == R.id.rb_theme_flamingo) {
            themeId = "flamingo";
        }
        AppDisplaySettings.setThemeId(this, themeId);
        AppDisplaySettings.applyToResources(getApplicationContext());
        Toast.makeText(this, R.string.toast_theme_applied, Toast.LENGTH_SHORT).show();
        restartAppUi();
    }

    /**
     * Pushes the saved settings into the application's resources, then relaunches MainActivity
     * with CLEAR_TASK and NEW_TASK. Those flags remove every activity in the current task, so all
     * screens are recreated with the new language, font scale or theme.
     */
    private void restartAppUi() {
        AppDisplaySettings.applyToResources(getApplicationContext());
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Each restore method re-checks the stored value with applyingSelection set. The change
     * listener therefore returns early instead of saving again or re-entering the membership
     * check.
     */
    private void restoreLanguageSelection() {
        applyingSelection = true;
        bindCurrentLanguage();
        applyingSelection = false;
    }

    private void restoreFontSelection() {
        applyingSelection = true;
        bindCurrentFont();
        applyingSelection = false;
    }

    private void restoreThemeSelection() {
        applyingSelection = true;
        bindCurrentTheme();
        applyingSelection = false;
    }

    /**
     * Negates CommonBizUtils.requireMember; true lets the apply methods proceed.
     */
    private boolean ensureMemberAllowed() {
        return !CommonBizUtils.requireMember(mContext);
    }

    @OnClick(R.id.iv_back)
    public void onBack(View view) {
        // Leaves without a restart; a choice that was saved already restarted the UI inside its
        // apply method.
        finish();
    }
}
