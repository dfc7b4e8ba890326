/*
 * Binds X5Activity's WebView, title text and back view to its layout, routes back clicks to
 * onViewClicked, and releases all of them in unbind, which may run only once.
 */
package com.weltario.kalinba.act.tbs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.weltario.kalinba.R;

public class X5Activity_ViewBinding implements Unbinder {
  private X5Activity target;

  private View view7f0900b5;

  /**
   * Uses the decor view as the lookup root, so the content view must already be set.
   */
  public X5Activity_ViewBinding(X5Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public X5Activity_ViewBinding(final X5Activity target, View source) {
    this.target = target;

    View view;
    // Expects the Tencent WebView class, so the layout must declare that type or the lookup
    // throws.
    target.x5wv = Utils.findRequiredViewAsType(source, R.id.act_x5_wv, "field 'x5wv'", WebView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.act_x5_tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.act_x5_tv_back, "method 'onViewClicked'");
    view7f0900b5 = view;
    // Debounced clicks on the back view go to onViewClicked, which sets the result and finishes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    X5Activity target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.x5wv = null;
    target.tvTitle = null;

    // Detaches the listener so it releases the activity.
    view7f0900b5.setOnClickListener(null);
    view7f0900b5 = null;
  }
}
