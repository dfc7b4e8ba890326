/*
 * Wires a MineFragment to the views under a given root view by finding each one by id, storing
 * eleven of them in the fragment's fields and attaching click listeners to twelve of them. Every
 * listener forwards the clicked view to the same target.onViewClicked method. The constructor does
 * all the binding at once, and unbind undoes it: it clears the fragment's fields, then detaches
 * each listener. The class keeps the fragment and each clickable view in its own fields only so
 * that unbind can reach them later. unbind may run only once per instance.
 */
package com.weltario.kalinba.frag;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.weltario.kalinba.R;
import com.weltario.lib.view.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can clear the fragment's fields; once unbind sets it to null, it marks the
   * bindings as already cleared.
   */
  private MineFragment target;

  /**
   * Kept only so unbind can remove this view's listener, because the anonymous listener captures
   * target and would otherwise keep the fragment reachable from the view.
   */
  private View view7f0901fa;

  private View view7f090224;

  private View view7f090225;

  private View view7f090200;

  private View view7f0901fe;

  private View view7f0901ff;

  private View view7f0901fd;

  private View view7f090208;

  private View view7f090204;

  private View view7f090202;

  private View view7f090203;

  private View view7f0901fc;

  /**
   * Each lookup searches source and throws IllegalStateException if the id is absent or the view
   * has the wrong type, using the quoted description to name the field or method in the message,
   * so a layout missing any of these ids fails here rather than later.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.mSrlView = Utils.findRequiredViewAsType(source, R.id.frag_mine_srl_view, "field 'mSrlView'", SmartRefreshLayout.class);
    // Lookup and cast are split here because this view both fills a field and gets a listener, and
    // the raw view is what the listener field must hold.
    view = Utils.findRequiredView(source, R.id.frag_mine_iv_headImg, "field 'ivHeadImg' and method 'onViewClicked'");
    target.ivHeadImg = Utils.castView(view, R.id.frag_mine_iv_headImg, "field 'ivHeadImg'", CircleImageView.class);
    view7f0901fa = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before calling doClick, so a
    // double tap does not run onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.frag_mine_tv_name, "field 'tvName'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.frag_mine_tv_account, "field 'tvAccount'", TextView.class);
    target.tvTotalGongDe = Utils.findRequiredViewAsType(source, R.id.act_user_set_tv_totalGongDe, "field 'tvTotalGongDe'", TextView.class);
    target.tvTodayGongDe = Utils.findRequiredViewAsType(source, R.id.act_user_set_tv_todayGongDe, "field 'tvTodayGongDe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.frag_n_mine_ll_reward, "field 'llReward' and method 'onViewClicked'");
    target.llReward = Utils.castView(view, R.id.frag_n_mine_ll_reward, "field 'llReward'", LinearLayout.class);
    view7f090224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_n_mine_ll_zfbred, "field 'llZfbRed' and method 'onViewClicked'");
    target.llZfbRed = Utils.castView(view, R.id.frag_n_mine_ll_zfbred, "field 'llZfbRed'", LinearLayout.class);
    view7f090225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivHuangGuan = Utils.findRequiredViewAsType(source, R.id.frag_mine_iv_huangGuan, "field 'ivHuangGuan'", ImageView.class);
    target.llMinapp = Utils.findRequiredViewAsType(source, R.id.frag_mine_minapp, "field 'llMinapp'", LinearLayout.class);
    target.flAd = Utils.findRequiredViewAsType(source, R.id.frag_mine_fl_ad, "field 'flAd'", FrameLayout.class);
    // From here on the clickable rows have no fragment field, so the view field is the only
    // reference this class keeps to them.
    view = Utils.findRequiredView(source, R.id.frag_mine_ll_setting, "method 'onViewClicked'");
    view7f090200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_mine_ll_feelback, "method 'onViewClicked'");
    view7f0901fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_mine_ll_name, "method 'onViewClicked'");
    view7f0901ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_mine_ll_abount, "method 'onViewClicked'");
    view7f0901fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_mine_yundong, "method 'onViewClicked'");
    view7f090208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_mine_songzhufu, "method 'onViewClicked'");
    view7f090204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_mine_music, "method 'onViewClicked'");
    view7f090202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_mine_shixiang, "method 'onViewClicked'");
    view7f090203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last of twelve listeners, and every one goes to the same handler, which therefore receives
    // each click along with the clicked view.
    view = Utils.findRequiredView(source, R.id.frag_mine_jizhang, "method 'onViewClicked'");
    view7f0901fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local and nulling the field first makes a second unbind throw instead
    // of clearing twice.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears only the fields the constructor assigned; the rows that were bound just for clicks
    // have no fragment field to clear.
    target.mSrlView = null;
    target.ivHeadImg = null;
    target.tvName = null;
    target.tvAccount = null;
    target.tvTotalGongDe = null;
    target.tvTodayGongDe = null;
    target.llReward = null;
    target.llZfbRed = null;
    target.ivHuangGuan = null;
    target.llMinapp = null;
    target.flAd = null;

    // Each listener field is non-null here, because the constructor assigns all twelve or throws
    // first, so no null checks are needed before detaching.
    view7f0901fa.setOnClickListener(null);
    view7f0901fa = null;
    view7f090224.setOnClickListener(null);
    view7f090224 = null;
    view7f090225.setOnClickListener(null);
    view7f090225 = null;
    view7f090200.setOnClickListener(null);
    view7f090200 = null;
    view7f0901fe.setOnClickListener(null);
    view7f0901fe = null;
    view7f0901ff.setOnClickListener(null);
    view7f0901ff = null;
    view7f0901fd.setOnClickListener(null);
    view7f0901fd = null;
    view7f090208.setOnClickListener(null);
    view7f090208 = null;
    view7f090204.setOnClickListener(null);
    view7f090204 = null;
    view7f090202.setOnClickListener(null);
    view7f090202 = null;
    view7f090203.setOnClickListener(null);
    view7f090203 = null;
    view7f0901fc.setOnClickListener(null);
    view7f0901fc = null;
  }
}
