/*
 * Connects ScoreListActivity to its layout: it fills the RecyclerView and empty-text fields, and
 * sends clicks on the back and create views to onViewClicked through debouncing listeners. unbind
 * reverses all of this and can run only once, because a second call throws IllegalStateException.
 */
package com.weltario.kalinba.act.editor;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.kalinba.R;

public class ScoreListActivity_ViewBinding implements Unbinder {
  private ScoreListActivity target;

  /**
   * Kept so that unbind can detach the click listener from the back view.
   */
  private View view7f090930;

  private View view7f09092f;

  @UiThread
  public ScoreListActivity_ViewBinding(ScoreListActivity target) {
    // With no explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScoreListActivity_ViewBinding(final ScoreListActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing, and the description string names the field
    // or method in the message.
    target.rvScoreList = Utils.findRequiredViewAsType(source, R.id.rv_score_list, "field 'rvScoreList'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f090930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_create, "method 'onViewClicked'");
    view7f09092f = view;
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
    ScoreListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind hits the check above.
    this.target = null;

    target.rvScoreList = null;
    target.tvEmpty = null;

    view7f090930.setOnClickListener(null);
    view7f090930 = null;
    view7f09092f.setOnClickListener(null);
    view7f09092f = null;
  }
}
