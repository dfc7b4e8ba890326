/*
 * Binds the tuning screen's views to fields of a TuningActivity and sends clicks on five of them
 * to its onViewClicked method. The constructor looks up each view under the given root and casts
 * it to the field's type. It keeps the clickable views in private fields so that unbind can later
 * remove their listeners. unbind clears the target first, so it works only once per binding and
 * throws on a second call.
 */
package com.weltario.kalinba.act.tuning;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.kalinba.R;
import com.weltario.kalinba.lib.views.FrequencyView;
import com.weltario.kalinba.lib.views.KeyGroup;

public class TuningActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and also serves as the flag that makes a repeat
   * unbind throw.
   */
  private TuningActivity target;

  /**
   * These are kept only so unbind can reach the views and remove the listeners set on them; they
   * are null after unbind.
   */
  private View tvOneKeysView;
  private View tvTwoKeysView;
  private View tvThreeKeysView;
  private View instroView;
  private View ivBackView;

  @UiThread
  public TuningActivity_ViewBinding(TuningActivity target) {
    // Uses the window's decor view as the search root, so every id must be somewhere in the
    // activity's inflated window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TuningActivity_ViewBinding(final TuningActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field when the id is absent under
    // source. A layout missing any of these views therefore fails at bind time instead of leaving
    // a null field.
    target.line2 = Utils.findRequiredView(source, R.id.act_tuning_line2, "field 'line2'");
    target.line = Utils.findRequiredView(source, R.id.act_tuning_line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.act_tuning_tvOneKeys, "field 'tvOneKeys' and method 'onViewClicked'");
    target.tvOneKeys = Utils.castView(view, R.id.act_tuning_tvOneKeys, "field 'tvOneKeys'", TextView.class);
    tvOneKeysView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap calls onViewClicked once. All five listeners share that one handler, which tells the
    // views apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_tuning_tvTwoKeys, "field 'tvTwoKeys' and method 'onViewClicked'");
    target.tvTwoKeys = Utils.castView(view, R.id.act_tuning_tvTwoKeys, "field 'tvTwoKeys'", TextView.class);
    tvTwoKeysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_tuning_tvThreeKeys, "field 'tvThreeKeys' and method 'onViewClicked'");
    target.tvThreeKeys = Utils.castView(view, R.id.act_tuning_tvThreeKeys, "field 'tvThreeKeys'", TextView.class);
    tvThreeKeysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast together. A view that has the id but is
    // of another class throws instead of being assigned.
    target.keyGroup = Utils.findRequiredViewAsType(source, R.id.act_tuning_keyGroup, "field 'keyGroup'", KeyGroup.class);
    target.flView = Utils.findRequiredViewAsType(source, R.id.act_tuning_flView, "field 'flView'", FrequencyView.class);
    target.scAuto = Utils.findRequiredViewAsType(source, R.id.act_tuning_scAuto, "field 'scAuto'", SwitchCompat.class);
    target.tvAutoTip = Utils.findRequiredViewAsType(source, R.id.act_tuning_tvAutoTip, "field 'tvAutoTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.act_tuning_instro, "field 'instro' and method 'onViewClicked'");
    target.instro = Utils.castView(view, R.id.act_tuning_instro, "field 'instro'", ImageView.class);
    instroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button is looked up only for its click. It has no field on the target, so unbind
    // only clears its listener.
    view = Utils.findRequiredView(source, R.id.act_tuning_iv_back, "method 'onViewClicked'");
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
    TuningActivity target = this.target;
    // Target is read and nulled before any field is cleared, so a repeat call fails here without
    // touching an activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line2 = null;
    target.line = null;
    target.tvOneKeys = null;
    target.tvTwoKeys = null;
    target.tvThreeKeys = null;
    target.keyGroup = null;
    target.flView = null;
    target.scAuto = null;
    target.tvAutoTip = null;
    target.instro = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // keep the activity reachable through them.
    tvOneKeysView.setOnClickListener(null);
    tvOneKeysView = null;
    tvTwoKeysView.setOnClickListener(null);
    tvTwoKeysView = null;
    tvThreeKeysView.setOnClickListener(null);
    tvThreeKeysView = null;
    instroView.setOnClickListener(null);
    instroView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
