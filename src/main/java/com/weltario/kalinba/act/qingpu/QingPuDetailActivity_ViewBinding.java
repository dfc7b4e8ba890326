/*
 * Connects QingPuDetailActivity's title, image and back button to its layout. The constructor
 * looks up each required view in the source tree and wires the click, and unbind releases them,
 * which may happen only once per binding.
 */
package com.weltario.kalinba.act.qingpu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.kalinba.R;

public class QingPuDetailActivity_ViewBinding implements Unbinder {
  private QingPuDetailActivity target;

  private View view7f090076;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  public QingPuDetailActivity_ViewBinding(QingPuDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QingPuDetailActivity_ViewBinding(final QingPuDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.act_qingpu_detail_tvTitle, "field 'tvName'", TextView.class);
    target.ivContent = Utils.findRequiredViewAsType(source, R.id.act_qingpu_detail_ivContent, "field 'ivContent'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.act_qingpu_detail_iv_back, "method 'onViewClicked'");
    view7f090076 = view;
    // The debouncing listener suppresses near-simultaneous repeat clicks before forwarding to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QingPuDetailActivity target = this.target;
    // A second unbind throws instead of repeating silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivContent = null;

    // Clearing the listener drops the anonymous listener's reference to the activity.
    view7f090076.setOnClickListener(null);
    view7f090076 = null;
  }
}
