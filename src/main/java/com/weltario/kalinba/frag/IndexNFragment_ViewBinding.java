/*
 * Connects an IndexNFragment to the views in its inflated layout and routes clicks on thirteen of
 * those views to the fragment. The constructor runs once with the layout's root view: it assigns
 * 28 view fields on the fragment and attaches a debounced click listener to each clickable view,
 * keeping its own reference to each one. unbind() undoes all of that exactly once. It must be
 * called before the fragment drops its views, and a second call throws.
 */
package com.weltario.kalinba.frag;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.weltario.kalinba.R;
import com.weltario.lib.view.CircleImageView;
import com.weltario.lib.view.YLCircleImageView;

/**
 * Implements Unbinder so the fragment can hold this object and release every binding through a
 * single unbind() call.
 */
public class IndexNFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind(). A null value here is the only record that
   * the bindings are already cleared.
   */
  private IndexNFragment target;

  /**
   * Each field of this kind holds one view that got a click listener. unbind() needs these
   * references to detach the listeners after the fragment's own fields are nulled, and most of
   * these views have no fragment field at all.
   */
  private View view7f0800b0;

  private View view7f080107;

  private View view7f080118;

  private View view7f08010b;

  private View view7f0800fc;

  private View view7f080111;

  private View view7f0800fa;

  private View view7f0800fb;

  private View view7f08010f;

  private View view7f0800fe;

  private View view7f0800fd;

  private View view7f080104;

  private View view7f08010a;

  /**
   * The source view must contain every id listed below. Each lookup throws IllegalStateException
   * when its view is absent or has the wrong class, so one missing or renamed id in the layout
   * stops the whole binding, not just that view.
   */
  public IndexNFragment_ViewBinding(final IndexNFragment target, View source) {
    this.target = target;

    // The quoted text names the fragment field and only appears in the exception message. Renaming
    // a field on the fragment needs the matching name here and in unbind().
    target.mSrlView = Utils.findRequiredViewAsType(source, R.id.frag_index_n_srl_view, "field 'mSrlView'", SmartRefreshLayout.class);
    target.rankingThreefl = Utils.findRequiredViewAsType(source, R.id.frag_index_n_three_fl, "field 'rankingThreefl'", FrameLayout.class);
    target.rankingThreetvName = Utils.findRequiredViewAsType(source, R.id.frag_index_n_three_tvName, "field 'rankingThreetvName'", TextView.class);
    target.rankingThreetvStep = Utils.findRequiredViewAsType(source, R.id.frag_index_n_three_tvStep, "field 'rankingThreetvStep'", TextView.class);
    target.rankingThreeivLike = Utils.findRequiredViewAsType(source, R.id.frag_index_n_three_ivLike, "field 'rankingThreeivLike'", ImageView.class);
    target.rankingThreetvLikeNumber = Utils.findRequiredViewAsType(source, R.id.frag_index_n_three_tvLikeNumber, "field 'rankingThreetvLikeNumber'", TextView.class);
    target.rankingThreeIvHeadimg = Utils.findRequiredViewAsType(source, R.id.frag_index_n_iv_headImg_three, "field 'rankingThreeIvHeadimg'", CircleImageView.class);
    target.rankingThreeIvHuangGuan = Utils.findRequiredViewAsType(source, R.id.frag_index_n_iv_headImg_three_iv_huangGuan, "field 'rankingThreeIvHuangGuan'", ImageView.class);
    target.rankingTwofl = Utils.findRequiredViewAsType(source, R.id.frag_index_n_two_fl, "field 'rankingTwofl'", FrameLayout.class);
    target.rankingTwotvName = Utils.findRequiredViewAsType(source, R.id.frag_index_n_two_tvName, "field 'rankingTwotvName'", TextView.class);
    target.rankingTwotvStep = Utils.findRequiredViewAsType(source, R.id.frag_index_n_two_tvStep, "field 'rankingTwotvStep'", TextView.class);
    target.rankingTwoivLike = Utils.findRequiredViewAsType(source, R.id.frag_index_n_two_ivLike, "field 'rankingTwoivLike'", ImageView.class);
    target.rankingTwotvLikeNumber = Utils.findRequiredViewAsType(source, R.id.frag_index_n_two_tvLikeNumber, "field 'rankingTwotvLikeNumber'", TextView.class);
    target.rankingTwoIvHeadimg = Utils.findRequiredViewAsType(source, R.id.frag_index_n_iv_headImg_two, "field 'rankingTwoIvHeadimg'", CircleImageView.class);
    target.rankingTwoIvHuangGuan = Utils.findRequiredViewAsType(source, R.id.frag_index_n_iv_headImg_two_iv_huangGuan, "field 'rankingTwoIvHuangGuan'", ImageView.class);
    target.rankingOnefl = Utils.findRequiredViewAsType(source, R.id.frag_index_n_one_fl, "field 'rankingOnefl'", FrameLayout.class);
    target.rankingOnetvName = Utils.findRequiredViewAsType(source, R.id.frag_index_n_one_tvName, "field 'rankingOnetvName'", TextView.class);
    target.rankingOnetvStep = Utils.findRequiredViewAsType(source, R.id.frag_index_n_one_tvStep, "field 'rankingOnetvStep'", TextView.class);
    target.rankingOneivLike = Utils.findRequiredViewAsType(source, R.id.frag_index_n_one_ivLike, "field 'rankingOneivLike'", ImageView.class);
    target.rankingOnetvLikeNumber = Utils.findRequiredViewAsType(source, R.id.frag_index_n_one_tvLikeNumber, "field 'rankingOnetvLikeNumber'", TextView.class);
    target.rankingOneIvHeadimg = Utils.findRequiredViewAsType(source, R.id.frag_index_n_iv_headImg_one, "field 'rankingOneIvHeadimg'", CircleImageView.class);
    target.rankingOneIvHuangGuan = Utils.findRequiredViewAsType(source, R.id.frag_index_n_iv_headImg_one_iv_huangGuan, "field 'rankingOneIvHuangGuan'", ImageView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.frag_index_n_tvNo, "field 'tvNo'", TextView.class);
    target.rvTodayRanking = Utils.findRequiredViewAsType(source, R.id.frag_index_n_rv_todayRanking, "field 'rvTodayRanking'", RecyclerView.class);
    target.llMinapp = Utils.findRequiredViewAsType(source, R.id.frag_index_minapp, "field 'llMinapp'", LinearLayout.class);
    target.flAd = Utils.findRequiredViewAsType(source, R.id.frag_index_n_fl_ad, "field 'flAd'", FrameLayout.class);
    // beet is both a field and a click target. It is found once untyped, then cast separately, so
    // its message can mention the click method and the click field can hold the plain View.
    View beetView = Utils.findRequiredView(source, R.id.frag_index_n_beet, "field 'beet' and method 'onViewClicked'");
    // castView throws if the view at this id is not a YLCircleImageView. The same instance then
    // goes into both target.beet and the listener field below.
    target.beet = Utils.castView(beetView, R.id.frag_index_n_beet, "field 'beet'", YLCircleImageView.class);
    view7f0800b0 = beetView;
    // DebouncingOnClickListener drops a click that arrives before its reset has run on the main
    // thread. A quick double tap therefore produces one onViewClicked call rather than two.
    view7f0800b0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener here forwards to the same fragment method with the clicked view.
        // onViewClicked must tell the thirteen sources apart from v alone, so a new clickable id
        // needs handling there as well.
        target.onViewClicked(v);
      }
    });
    target.adBanner = Utils.findRequiredViewAsType(source, R.id.ad_banner, "field 'adBanner'", Banner.class);
    // From here on, most click targets have no fragment field. This binding holds the only
    // reference that lets unbind() remove their listeners.
    view7f080107 = Utils.findRequiredView(source, R.id.frag_index_n_one_llLike, "method 'onViewClicked'");
    view7f080107.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view7f080118 = Utils.findRequiredView(source, R.id.frag_index_n_two_llLike, "method 'onViewClicked'");
    view7f080118.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view7f08010b = Utils.findRequiredView(source, R.id.frag_index_n_three_llLike, "method 'onViewClicked'");
    view7f08010b.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view7f0800fc = Utils.findRequiredView(source, R.id.frag_index_yundong, "method 'onViewClicked'");
    view7f0800fc.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view7f080111 = Utils.findRequiredView(source, R.id.frag_index_songzhufu, "method 'onViewClicked'");
    view7f080111.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view7f0800fa = Utils.findRequiredView(source, R.id.frag_index_music, "method 'onViewClicked'");
    view7f0800fa.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view7f0800fb = Utils.findRequiredView(source, R.id.frag_index_shixiang, "method 'onViewClicked'");
    view7f0800fb.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view7f08010f = Utils.findRequiredView(source, R.id.frag_index_jizhang, "method 'onViewClicked'");
    view7f08010f.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view7f0800fe = Utils.findRequiredView(source, R.id.frag_index_n_play, "method 'onViewClicked'");
    view7f0800fe.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view7f0800fd = Utils.findRequiredView(source, R.id.frag_index_n_tuning, "method 'onViewClicked'");
    view7f0800fd.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view7f080104 = Utils.findRequiredView(source, R.id.frag_index_n_qinpu, "method 'onViewClicked'");
    view7f080104.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last of the thirteen listeners. Adding another clickable view needs a new field, a block
    // like this, and a matching pair of lines in unbind().
    view7f08010a = Utils.findRequiredView(source, R.id.frag_index_n_ll_todayRankingMore, "method 'onViewClicked'");
    view7f08010a.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Can be called once per binding. After it returns, the fragment's bound fields are null, so any
   * fragment code that touches them afterwards must check for null first.
   */
  @Override
  public void unbind() {
    IndexNFragment target = this.target;
    // A second call lands here because the first call nulled this.target before doing anything
    // else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the teardown, so a repeat call fails fast instead of calling
    // setOnClickListener on view fields that are already null.
    this.target = null;

    // Nulling the fragment's fields stops it from keeping the whole view tree reachable once the
    // views are destroyed. It also makes later use of these fields fail visibly instead of acting
    // on stale views.
    target.mSrlView = null;
    target.rankingThreefl = null;
    target.rankingThreetvName = null;
    target.rankingThreetvStep = null;
    target.rankingThreeivLike = null;
    target.rankingThreetvLikeNumber = null;
    target.rankingThreeIvHeadimg = null;
    target.rankingThreeIvHuangGuan = null;
    target.rankingTwofl = null;
    target.rankingTwotvName = null;
    target.rankingTwotvStep = null;
    target.rankingTwoivLike = null;
    target.rankingTwotvLikeNumber = null;
    target.rankingTwoIvHeadimg = null;
    target.rankingTwoIvHuangGuan = null;
    target.rankingOnefl = null;
    target.rankingOnetvName = null;
    target.rankingOnetvStep = null;
    target.rankingOneivLike = null;
    target.rankingOnetvLikeNumber = null;
    target.rankingOneIvHeadimg = null;
    target.rankingOneIvHuangGuan = null;
    target.tvNo = null;
    target.rvTodayRanking = null;
    target.llMinapp = null;
    target.flAd = null;
    target.beet = null;
    target.adBanner = null;

    // Each anonymous listener captured target, so a view left with its listener would still
    // reference the fragment. The listener is removed before each field is nulled, because a
    // nulled field can no longer reach its view.
    view7f0800b0.setOnClickListener(null);
    view7f0800b0 = null;
    view7f080107.setOnClickListener(null);
    view7f080107 = null;
    view7f080118.setOnClickListener(null);
    view7f080118 = null;
    view7f08010b.setOnClickListener(null);
    view7f08010b = null;
    view7f0800fc.setOnClickListener(null);
    view7f0800fc = null;
    view7f080111.setOnClickListener(null);
    view7f080111 = null;
    view7f0800fa.setOnClickListener(null);
    view7f0800fa = null;
    view7f0800fb.setOnClickListener(null);
    view7f0800fb = null;
    view7f08010f.setOnClickListener(null);
    view7f08010f = null;
    view7f0800fe.setOnClickListener(null);
    view7f0800fe = null;
    view7f0800fd.setOnClickListener(null);
    view7f0800fd = null;
    view7f080104.setOnClickListener(null);
    view7f080104 = null;
    view7f08010a.setOnClickListener(null);
    view7f08010a = null;
  }
}
