/*
 * Connects the views of a UserSetActivity to its fields and click handling, and later disconnects
 * them. The constructor looks up five views into the activity's fields. It attaches a debouncing
 * click listener to thirteen views, and each one calls the same target.onViewClicked with the
 * tapped view, so the activity tells them apart by the view passed in. Each clickable view is also
 * kept in a field of this class so that unbind can later remove its listener. After unbind the
 * activity's bound fields are null, and a second call throws.
 */
package com.weltario.kalinba.act.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.kalinba.R;
import com.weltario.lib.view.CircleImageView;

public class UserSetActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; unbind sets it to null, and that null is the only
   * record that unbinding has already happened.
   */
  private UserSetActivity target;

  /**
   * These view fields exist only so unbind can reach the same views again and detach their
   * listeners; nothing else reads them.
   */
  private View view7f09009a;

  private View view7f09009b;

  private View view7f09009c;

  private View view7f0900a7;

  private View view7f0900a4;

  private View view7f0900a5;

  private View view7f090099;

  private View view7f090097;

  private View view7f0900a3;

  private View view7f09009f;

  private View view7f09009e;

  private View view7f09009d;

  private View view7f090098;

  @UiThread
  public UserSetActivity_ViewBinding(UserSetActivity target) {
    // Uses the window's decor view as the search root, so every id in the activity's layout can be
    // found; setContentView must already have run, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSetActivity_ViewBinding(final UserSetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException when the id is absent or the view has
    // another type; the quoted description names the field in that error message.
    target.civHeadImg = Utils.findRequiredViewAsType(source, R.id.act_user_set_civ_headImg, "field 'civHeadImg'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.act_user_set_tv_name, "field 'tvName'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.act_user_set_tv_updateVersion, "field 'tvVersion'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.act_user_set_tv_city, "field 'tvCity'", TextView.class);
    // llCity is both an activity field and a click target, so it is found once as a plain View,
    // cast for the field, and also kept here for unbind.
    view = Utils.findRequiredView(source, R.id.act_user_set_ll_city, "field 'llCity' and method 'onViewClicked'");
    target.llCity = Utils.castView(view, R.id.act_user_set_ll_city, "field 'llCity'", LinearLayout.class);
    view7f09009a = view;
    // The debouncing listener ignores repeat clicks that arrive before it is re-enabled, then
    // forwards the clicked view to onViewClicked; the anonymous class captures target, which is
    // why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, each view is looked up only to receive a click listener; the activity gets no
    // field for it, and the description names just the method for the error message.
    view = Utils.findRequiredView(source, R.id.act_user_set_ll_headImg, "method 'onViewClicked'");
    view7f09009b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_user_set_ll_name, "method 'onViewClicked'");
    view7f09009c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_user_set_tv_logout, "method 'onViewClicked'");
    view7f0900a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_user_set_ll_xieyi, "method 'onViewClicked'");
    view7f0900a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_user_set_ll_yinsi, "method 'onViewClicked'");
    view7f0900a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_user_set_ll_cancellation, "method 'onViewClicked'");
    view7f090099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_user_set_iv_back, "method 'onViewClicked'");
    view7f090097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_user_set_ll_wxoffice, "method 'onViewClicked'");
    view7f0900a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_user_set_ll_thirdList, "method 'onViewClicked'");
    view7f09009f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_user_set_ll_peopleList, "method 'onViewClicked'");
    view7f09009e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_user_set_ll_officeKeFu, "method 'onViewClicked'");
    view7f09009d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the thirteenth and last routed view, matching the thirteen listener fields that
    // unbind clears one by one.
    view = Utils.findRequiredView(source, R.id.act_user_set_ll_about, "method 'onViewClicked'");
    view7f090098 = view;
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
    UserSetActivity target = this.target;
    // Guards against a second unbind, which would otherwise find null view fields and fail when it
    // removes their listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even if a later step throws, the binding counts as released.
    this.target = null;

    // Nulling the activity's fields lets it drop its references to the views once the binding
    // ends.
    target.civHeadImg = null;
    target.tvName = null;
    target.tvVersion = null;
    target.tvCity = null;
    target.llCity = null;

    // Each listener is removed before its field is nulled, so no view keeps a listener that still
    // captures the activity.
    view7f09009a.setOnClickListener(null);
    view7f09009a = null;
    view7f09009b.setOnClickListener(null);
    view7f09009b = null;
    view7f09009c.setOnClickListener(null);
    view7f09009c = null;
    view7f0900a7.setOnClickListener(null);
    view7f0900a7 = null;
    view7f0900a4.setOnClickListener(null);
    view7f0900a4 = null;
    view7f0900a5.setOnClickListener(null);
    view7f0900a5 = null;
    view7f090099.setOnClickListener(null);
    view7f090099 = null;
    view7f090097.setOnClickListener(null);
    view7f090097 = null;
    view7f0900a3.setOnClickListener(null);
    view7f0900a3 = null;
    view7f09009f.setOnClickListener(null);
    view7f09009f = null;
    view7f09009e.setOnClickListener(null);
    view7f09009e = null;
    view7f09009d.setOnClickListener(null);
    view7f09009d = null;
    view7f090098.setOnClickListener(null);
    view7f090098 = null;
  }
}
