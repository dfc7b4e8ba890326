/*
 * Binds RecordListActivity to its layout. The constructor finds the swipe list, the empty-state
 * layout and the back arrow under the root view, fills the activity's fields, and sends back-arrow
 * clicks to onViewClicked. unbind clears those fields and the listener, and throws if it is called
 * a second time.
 */
package com.weltario.kalinba.act.play;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.weltario.kalinba.R;

public class RecordListActivity_ViewBinding implements Unbinder {
  private RecordListActivity target;

  private View view7f09007b;

  @UiThread
  public RecordListActivity_ViewBinding(RecordListActivity target) {
    // The window's decor view serves as the lookup root when only the activity is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordListActivity_ViewBinding(final RecordListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when its id is missing or the view has the wrong type.
    target.rvRecord = Utils.findRequiredViewAsType(source, R.id.act_record_list_rv_record, "field 'rvRecord'", SwipeRecyclerView.class);
    target.rvNo = Utils.findRequiredViewAsType(source, R.id.act_record_list_rlNo, "field 'rvNo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.act_record_list_ivBack, "method 'onViewClicked'");
    view7f09007b = view;
    // Rapid repeat taps are ignored until the listener re-enables itself on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecord = null;
    target.rvNo = null;

    // Clearing the listener drops the callback's reference to the activity.
    view7f09007b.setOnClickListener(null);
    view7f09007b = null;
  }
}
