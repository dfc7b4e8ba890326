/*
 * Connects PlayRankingActivity to its layout. The constructor finds the indicator, pager, title
 * view and back arrow under the given root view, stores them in the activity's fields, and routes
 * back-arrow clicks to onViewClicked. unbind reverses this by clearing the fields and the
 * listener, and it may run only once per binding.
 */
package com.weltario.kalinba.act.play;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.kalinba.R;
import com.weltario.lib.view.viewpagerindicator.ViewPagerIndicator;

public class PlayRankingActivity_ViewBinding implements Unbinder {
  private PlayRankingActivity target;

  private View view7f09003d;

  @UiThread
  public PlayRankingActivity_ViewBinding(PlayRankingActivity target) {
    // With only the activity given, the window's decor view is the search root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayRankingActivity_ViewBinding(final PlayRankingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so a layout
    // change fails at bind time rather than as a later null field.
    target.viewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.act_common_ranking_vpIndicator, "field 'viewPagerIndicator'", ViewPagerIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.act_common_ranking_vp, "field 'mViewPager'", ViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.act_common_ranking_tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.act_common_ranking_iv_back, "method 'onViewClicked'");
    view7f09003d = view;
    // The debouncing listener ignores further taps until it re-enables itself on the main thread,
    // so a quick burst of taps calls onViewClicked once.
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
    PlayRankingActivity target = this.target;
    // target is nulled just below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagerIndicator = null;
    target.mViewPager = null;
    target.tvTitle = null;

    view7f09003d.setOnClickListener(null);
    view7f09003d = null;
  }
}
