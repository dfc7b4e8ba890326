/*
 * Binds CleanActivity's views by id and forwards clicks on the clean button, home button and
 * remove-ad view to its onClicked handler. The constructor looks up each required view and stores
 * the two text views and the clean button into the activity's fields. It keeps the three clickable
 * views here so unbind can detach their listeners. unbind clears the activity fields and listeners
 * and may run only once.
 */
package com.weltario.kalinba.act.user;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.kalinba.R;

public class CleanActivity_ViewBinding implements Unbinder {
  private CleanActivity target;

  private View viewBtnClean;

  private View viewBtnHome;

  private View viewRemoveAd;

  @UiThread
  public CleanActivity_ViewBinding(CleanActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CleanActivity_ViewBinding(final CleanActivity target, View source) {
    this.target = target;

    View view;
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    target.tvCachePercent = Utils.findRequiredViewAsType(source, R.id.tv_cache_percent, "field 'tvCachePercent'", TextView.class);
    // btn_clean is both a field and a click target, so it is found once, cast, and reused for the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_clean, "field 'btnClean' and method 'onClicked'");
    target.btnClean = Utils.castView(view, R.id.btn_clean, "field 'btnClean'", Button.class);
    viewBtnClean = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has handled the
    // previous one, so a double tap does not run clearCache twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_home, "method 'onClicked'");
    viewBtnHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_ad_view, "method 'onClicked'");
    viewRemoveAd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CleanActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCacheSize = null;
    target.tvCachePercent = null;
    target.btnClean = null;

    // Removing the listeners drops their references to the activity.
    viewBtnClean.setOnClickListener(null);
    viewBtnClean = null;
    viewBtnHome.setOnClickListener(null);
    viewBtnHome = null;
    viewRemoveAd.setOnClickListener(null);
    viewRemoveAd = null;
  }
}
