/*
 * Binds QingPuListActivity's RecyclerView and back button to its layout, and undoes both in
 * unbind, which may be called only once.
 */
package com.weltario.kalinba.act.qingpu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.kalinba.R;

public class QingPuListActivity_ViewBinding implements Unbinder {
  private QingPuListActivity target;

  private View view7f090078;

  /**
   * Searches the window's decor view, so the content view must already be set.
   */
  public QingPuListActivity_ViewBinding(QingPuListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QingPuListActivity_ViewBinding(final QingPuListActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the list id is absent or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.act_qingpu_list_rvList, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.act_qingpu_list_ivBack, "method 'onViewClicked'");
    view7f090078 = view;
    // Forwards debounced back clicks to onViewClicked, which checks the id again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QingPuListActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Removes the listener so it no longer holds the activity.
    view7f090078.setOnClickListener(null);
    view7f090078 = null;
  }
}
