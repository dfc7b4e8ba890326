/*
 * Implements the ButterKnife Unbinder for PlayActivity by finding each view by id in a source view
 * and casting it into the matching activity field. The six clickable views get debounced listeners
 * that all call onViewClicked. unbind nulls those fields and detaches the listeners, and it may
 * succeed only once per instance.
 */
package com.weltario.kalinba.act.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.kalinba.R;
import com.weltario.kalinba.lib.views.KeyGroup;

public class PlayActivity_ViewBinding implements Unbinder {
  private PlayActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the activity's
   * fields are nulled. The back button has no field in the activity, so this is its only
   * reference.
   */
  private View tvOneKeysClickView;

  private View tvTwoKeysClickView;

  private View tvThreeKeysClickView;

  private View ivRecordClickView;

  private View ivHistoryClickView;

  private View ivBackClickView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  public PlayActivity_ViewBinding(PlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlayActivity_ViewBinding(final PlayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent; the description text only names the field and
    // method in that failure's message.
    view = Utils.findRequiredView(source, R.id.act_play_tvOneKeys, "field 'tvOneKeys' and method 'onViewClicked'");
    target.tvOneKeys = Utils.castView(view, R.id.act_play_tvOneKeys, "field 'tvOneKeys'", TextView.class);
    tvOneKeysClickView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // debounced, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_play_tvTwoKeys, "field 'tvTwoKeys' and method 'onViewClicked'");
    target.tvTwoKeys = Utils.castView(view, R.id.act_play_tvTwoKeys, "field 'tvTwoKeys'", TextView.class);
    tvTwoKeysClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_play_tvThreeKeys, "field 'tvThreeKeys' and method 'onViewClicked'");
    target.tvThreeKeys = Utils.castView(view, R.id.act_play_tvThreeKeys, "field 'tvThreeKeys'", TextView.class);
    tvThreeKeysClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // keyGroup and the two dividers get no click listener; keyGroup reports touches through the
    // callback set in initView.
    target.keyGroup = Utils.findRequiredViewAsType(source, R.id.act_play_keyGroup, "field 'keyGroup'", KeyGroup.class);
    view = Utils.findRequiredView(source, R.id.act_play_iv_record, "field 'ivRecord' and method 'onViewClicked'");
    target.ivRecord = Utils.castView(view, R.id.act_play_iv_record, "field 'ivRecord'", ImageView.class);
    ivRecordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_play_iv_history, "field 'iv_history' and method 'onViewClicked'");
    target.iv_history = Utils.castView(view, R.id.act_play_iv_history, "field 'iv_history'", ImageView.class);
    ivHistoryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.line2 = Utils.findRequiredView(source, R.id.act_play_line2, "field 'line2'");
    target.line = Utils.findRequiredView(source, R.id.act_play_line, "field 'line'");
    // The back button is looked up only to attach its listener.
    view = Utils.findRequiredView(source, R.id.act_play_iv_back, "method 'onViewClicked'");
    ivBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PlayActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOneKeys = null;
    target.tvTwoKeys = null;
    target.tvThreeKeys = null;
    target.keyGroup = null;
    target.ivRecord = null;
    target.iv_history = null;
    target.line2 = null;
    target.line = null;

    // Removing the listeners drops the views' hold on the anonymous listeners, which reference the
    // activity.
    tvOneKeysClickView.setOnClickListener(null);
    tvOneKeysClickView = null;
    tvTwoKeysClickView.setOnClickListener(null);
    tvTwoKeysClickView = null;
    tvThreeKeysClickView.setOnClickListener(null);
    tvThreeKeysClickView = null;
    ivRecordClickView.setOnClickListener(null);
    ivRecordClickView = null;
    ivHistoryClickView.setOnClickListener(null);
    ivHistoryClickView = null;
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
  }
}
