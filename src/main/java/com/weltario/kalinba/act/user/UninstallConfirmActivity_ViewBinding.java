/*
 * Connects the views of an UninstallConfirmActivity to its fields and click handler, and
 * disconnects them on unbind. The constructor fills tvCacheSize and tvCachePercent and casts
 * btn_clean into btnClean. It gives six buttons a DebouncingOnClickListener that calls onClicked,
 * and keeps each button in its own view field so unbind can clear it. A required view that is
 * missing or of the wrong type makes the lookup throw. unbind may run only once; it nulls the
 * activity's fields, removes every listener and drops every reference.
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

public class UninstallConfirmActivity_ViewBinding implements Unbinder {
  private UninstallConfirmActivity target;

  private View view2131296467;

  private View view2131296470;

  private View view2131296468;

  private View view2131296469;

  private View view2131296466;

  private View view2131296476;

  @UiThread
  public UninstallConfirmActivity_ViewBinding(UninstallConfirmActivity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UninstallConfirmActivity_ViewBinding(final UninstallConfirmActivity target, View source) {
    this.target = target;

    View view;
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    target.tvCachePercent = Utils.findRequiredViewAsType(source, R.id.tv_cache_percent, "field 'tvCachePercent'", TextView.class);
    // btn_clean serves as both the btnClean field and a click source, so a single lookup covers
    // both.
    view = Utils.findRequiredView(source, R.id.btn_clean, "field 'btnClean' and method 'onClicked'");
    target.btnClean = Utils.castView(view, R.id.btn_clean, "field 'btnClean'", Button.class);
    view2131296467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    // The remaining buttons only get the click listener; their views are kept solely so that
    // unbind can detach them.
    view = Utils.findRequiredView(source, R.id.btn_go_main, "method 'onClicked'");
    view2131296470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qq_group, "method 'onClicked'");
    view2131296468 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remove_ad, "method 'onClicked'");
    view2131296469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_main2, "method 'onClicked'");
    view2131296466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_uninstall, "method 'onClicked'");
    view2131296476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before anything else, so a repeated
    // call throws instead of touching views that were already released.
    UninstallConfirmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's bound fields so it no longer holds these views.
    target.tvCacheSize = null;
    target.tvCachePercent = null;
    target.btnClean = null;

    // Each stored button loses its listener, which refers to the activity, and then the reference
    // to the button is dropped.
    view2131296467.setOnClickListener(null);
    view2131296467 = null;
    view2131296470.setOnClickListener(null);
    view2131296470 = null;
    view2131296468.setOnClickListener(null);
    view2131296468 = null;
    view2131296469.setOnClickListener(null);
    view2131296469 = null;
    view2131296466.setOnClickListener(null);
    view2131296466 = null;
    view2131296476.setOnClickListener(null);
    view2131296476 = null;
  }
}
