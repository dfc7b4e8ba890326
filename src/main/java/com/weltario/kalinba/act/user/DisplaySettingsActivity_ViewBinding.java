/*
 * Binds DisplaySettingsActivity's back button, three radio groups and their eighteen radio buttons
 * to the activity's fields, and routes back-button clicks to onBack. Only the back button gets a
 * listener here; the groups' change listeners are attached later by the activity's initData.
 * unbind nulls all 22 fields and clears the back listener, and may run only once.
 */
package com.weltario.kalinba.act.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.kalinba.R;

public class DisplaySettingsActivity_ViewBinding implements Unbinder {
  private DisplaySettingsActivity target;

  private View viewIvBack;

  @UiThread
  public DisplaySettingsActivity_ViewBinding(DisplaySettingsActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DisplaySettingsActivity_ViewBinding(final DisplaySettingsActivity target, View source) {
    this.target = target;

    View view;
    // iv_back is both a field and a click target, so the view is found once, cast to ImageView,
    // and kept in viewIvBack for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has handled the
    // previous one, so a double tap calls onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBack(clicked);
      }
    });
    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain every group and button named here.
    target.rgLang = Utils.findRequiredViewAsType(source, R.id.rg_lang, "field 'rgLang'", RadioGroup.class);
    target.rbLangSystem = Utils.findRequiredViewAsType(source, R.id.rb_lang_system, "field 'rbLangSystem'", RadioButton.class);
    target.rbLangZh = Utils.findRequiredViewAsType(source, R.id.rb_lang_zh, "field 'rbLangZh'", RadioButton.class);
    target.rbLangEn = Utils.findRequiredViewAsType(source, R.id.rb_lang_en, "field 'rbLangEn'", RadioButton.class);
    target.rgFont = Utils.findRequiredViewAsType(source, R.id.rg_font, "field 'rgFont'", RadioGroup.class);
    target.rbFontSmall = Utils.findRequiredViewAsType(source, R.id.rb_font_small, "field 'rbFontSmall'", RadioButton.class);
    target.rbFontNormal = Utils.findRequiredViewAsType(source, R.id.rb_font_normal, "field 'rbFontNormal'", RadioButton.class);
    target.rbFontLarge = Utils.findRequiredViewAsType(source, R.id.rb_font_large, "field 'rbFontLarge'", RadioButton.class);
    target.rbFontXLarge = Utils.findRequiredViewAsType(source, R.id.rb_font_xlarge, "field 'rbFontXLarge'", RadioButton.class);
    target.rgTheme = Utils.findRequiredViewAsType(source, R.id.rg_theme, "field 'rgTheme'", RadioGroup.class);
    // The eleven theme buttons bound here are the same ones that clearThemeSwatchTint tints and
    // bindCurrentTheme checks.
    target.rbThemeDark = Utils.findRequiredViewAsType(source, R.id.rb_theme_dark, "field 'rbThemeDark'", RadioButton.class);
    target.rbThemeBlue = Utils.findRequiredViewAsType(source, R.id.rb_theme_blue, "field 'rbThemeBlue'", RadioButton.class);
    target.rbThemeGreen = Utils.findRequiredViewAsType(source, R.id.rb_theme_green, "field 'rbThemeGreen'", RadioButton.class);
    target.rbThemePurple = Utils.findRequiredViewAsType(source, R.id.rb_theme_purple, "field 'rbThemePurple'", RadioButton.class);
    target.rbThemePink = Utils.findRequiredViewAsType(source, R.id.rb_theme_pink, "field 'rbThemePink'", RadioButton.class);
    target.rbThemeRose = Utils.findRequiredViewAsType(source, R.id.rb_theme_rose, "field 'rbThemeRose'", RadioButton.class);
    target.rbThemeSakura = Utils.findRequiredViewAsType(source, R.id.rb_theme_sakura, "field 'rbThemeSakura'", RadioButton.class);
    target.rbThemeCoral = Utils.findRequiredViewAsType(source, R.id.rb_theme_coral, "field 'rbThemeCoral'", RadioButton.class);
    target.rbThemeBlush = Utils.findRequiredViewAsType(source, R.id.rb_theme_blush, "field 'rbThemeBlush'", RadioButton.class);
    target.rbThemeMagenta = Utils.findRequiredViewAsType(source, R.id.rb_theme_magenta, "field 'rbThemeMagenta'", RadioButton.class);
    target.rbThemeFlamingo = Utils.findRequiredViewAsType(source, R.id.rb_theme_flamingo, "field 'rbThemeFlamingo'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplaySettingsActivity target = this.target;
    // Calling unbind again throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views; code that reads these
    // fields after unbind gets null.
    target.ivBack = null;
    target.rgLang = null;
    target.rbLangSystem = null;
    target.rbLangZh = null;
    target.rbLangEn = null;
    target.rgFont = null;
    target.rbFontSmall = null;
    target.rbFontNormal = null;
    target.rbFontLarge = null;
    target.rbFontXLarge = null;
    target.rgTheme = null;
    target.rbThemeDark = null;
    target.rbThemeBlue = null;
    target.rbThemeGreen = null;
    target.rbThemePurple = null;
    target.rbThemePink = null;
    target.rbThemeRose = null;
    target.rbThemeSakura = null;
    target.rbThemeCoral = null;
    target.rbThemeBlush = null;
    target.rbThemeMagenta = null;
    target.rbThemeFlamingo = null;

    // The back button is the only view given a listener here, so it is the only listener to clear.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
