/*
 * Connects BeatActivity's six view fields and its back-button click to the inflated layout, and
 * undoes both on unbind. The constructor looks up each view by ID as a required view and assigns
 * it to the activity field. The back button gets a listener that forwards to onViewClicked. unbind
 * clears the target, each field and the listener, in that order.
 */
package com.weltario.kalinba.act.play;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.kalinba.R;
import com.weltario.kalinba.view.view.DropEditText;

public class BeatActivity_ViewBinding implements Unbinder {
  private BeatActivity target;

  /**
   * Keeps a reference to the back button so that unbind can remove its listener.
   */
  private View view7f09003b;

  public BeatActivity_ViewBinding(BeatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BeatActivity_ViewBinding(final BeatActivity target, View source) {
    this.target = target;

    View view;
    target.beatSpeed = Utils.findRequiredViewAsType(source, R.id.beat_speed, "field 'beatSpeed'", EditText.class);
    target.beatJiezou = Utils.findRequiredViewAsType(source, R.id.beat_jiezou, "field 'beatJiezou'", DropEditText.class);
    target.beatPlay = Utils.findRequiredViewAsType(source, R.id.beat_play, "field 'beatPlay'", ImageView.class);
    target.beatLine = Utils.findRequiredViewAsType(source, R.id.beat_line, "field 'beatLine'", ImageView.class);
    target.beatZhen = Utils.findRequiredViewAsType(source, R.id.beat_zhen, "field 'beatZhen'", ImageView.class);
    target.beatBackground = Utils.findRequiredViewAsType(source, R.id.beat_background, "field 'beatBackground'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.act_beat_iv_back, "method 'onViewClicked'");
    view7f09003b = view;
    // The debouncing listener drops a click that follows another too quickly, so one fast double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    BeatActivity target = this.target;
    // A second call throws, because target is set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.beatSpeed = null;
    target.beatJiezou = null;
    target.beatPlay = null;
    target.beatLine = null;
    target.beatZhen = null;
    target.beatBackground = null;

    view7f09003b.setOnClickListener(null);
    view7f09003b = null;
  }
}
