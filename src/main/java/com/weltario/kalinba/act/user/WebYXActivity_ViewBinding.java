/*
 * Connects a WebYXActivity's web view and title text to its fields and sends taps on its back view
 * through a debouncing listener to onViewClicked. unbind undoes both steps and throws if it is
 * called a second time.
 */
package com.weltario.kalinba.act.user;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.kalinba.R;

public class WebYXActivity_ViewBinding implements Unbinder {
  private WebYXActivity target;

  private View view7f0900b8;

  @UiThread
  public WebYXActivity_ViewBinding(WebYXActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebYXActivity_ViewBinding(final WebYXActivity target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.act_yx_webView, "field 'mWebView'", WebView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.act_yx_tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.act_yx_iv_back, "method 'onViewClicked'");
    // The back view is kept only so unbind can take its listener off again.
    view7f0900b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebYXActivity target = this.target;
    // A null target means unbind already ran, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.tvTitle = null;

    view7f0900b8.setOnClickListener(null);
    view7f0900b8 = null;
  }
}
