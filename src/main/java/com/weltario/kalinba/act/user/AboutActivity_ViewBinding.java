/*
 * Connects an AboutActivity to its layout. Three text views go into the activity's fields, and
 * four views send their clicks to its onViewClicked. Lookups start from the window's decor view
 * unless a root is passed, and each lookup throws IllegalStateException if an id is missing or the
 * view has the wrong type. unbind clears the fields and listeners and may run once; a second call
 * throws.
 */
package com.weltario.kalinba.act.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.kalinba.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * Click-only views with no field on the target. These references are the only way unbind can
   * reach them to remove their listeners.
   */
  private View tvYinsiView;
  private View tvXieyiView;
  private View tvIcpView;
  private View ivBackView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Each text view is found and cast in one call, so a wrong view class fails here instead of at
    // the first setText.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.act_about_tv_version, "field 'tvVersion'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.act_about_tv_name, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.act_about_tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.act_about_tv_yinsi, "method 'onViewClicked'");
    tvYinsiView = view;
    // The debouncing listener ignores a click that arrives right after another, so one double tap
    // opens a web page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_about_tv_xieyi, "method 'onViewClicked'");
    tvXieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_about_tv_icp, "method 'onViewClicked'");
    tvIcpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_about_iv_back, "method 'onViewClicked'");
    ivBackView = view;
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
    AboutActivity target = this.target;
    // Reading and nulling target first makes a repeat unbind throw before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.tvName = null;
    target.tvContent = null;

    // Removing each listener releases the anonymous class holding the activity, and the view
    // reference is then dropped.
    tvYinsiView.setOnClickListener(null);
    tvYinsiView = null;
    tvXieyiView.setOnClickListener(null);
    tvXieyiView = null;
    tvIcpView.setOnClickListener(null);
    tvIcpView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
