/*
 * Connects an AccountCancellationActivity to its checkbox and submit-button fields and sends
 * clicks from the submit and back views to onViewClicked. Lookups use the decor view by default
 * and throw if a view is missing or has the wrong type. unbind clears fields and listeners once
 * and throws on a repeat call.
 */
package com.weltario.kalinba.act.user;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.kalinba.R;

public class AccountCancellationActivity_ViewBinding implements Unbinder {
  private AccountCancellationActivity target;

  private View submitBtnView;
  private View ivBackView;

  @UiThread
  public AccountCancellationActivity_ViewBinding(AccountCancellationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountCancellationActivity_ViewBinding(final AccountCancellationActivity target,
      View source) {
    this.target = target;

    View view;
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.act_account_cancellation_cb_agree, "field 'checkBox'", CheckBox.class);
    // The submit button is both a field and a click source, so a single lookup feeds the cast, the
    // stored reference and the listener.
    view = Utils.findRequiredView(source, R.id.act_account_cancellation_btn_submit, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.act_account_cancellation_btn_submit, "field 'submitBtn'", Button.class);
    submitBtnView = view;
    // Debouncing keeps a quick double tap on submit from opening two confirmation popups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_account_cancellation_iv_back, "method 'onViewClicked'");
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
    AccountCancellationActivity target = this.target;
    // A second unbind fails here, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.submitBtn = null;

    // Removing the listener drops the anonymous class holding the activity, and the view reference
    // is then released.
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
