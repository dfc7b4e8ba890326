/*
 * Binds a GongDeRankingFragment to its layout under a root view by finding views by id and storing
 * them in the fragment's fields. It also attaches click listeners to three like rows. The bound
 * views are a refresh layout, three parallel sets of seven views for the ranking slots one, two
 * and three, plus tvNo and a RecyclerView. All three listeners forward the clicked view to
 * target.onViewClicked. unbind clears every field and detaches the listeners, and a second call
 * throws.
 */
package com.weltario.kalinba.frag.play;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.weltario.kalinba.R;
import com.weltario.lib.view.CircleImageView;

public class GongDeRankingFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value is how a repeated unbind is detected.
   */
  private GongDeRankingFragment target;

  /**
   * Retained solely so unbind can detach its listener, since the listener closes over target.
   */
  private View view7f090212;

  private View view7f090220;

  private View view7f090219;

  /**
   * Any id missing from source, or bound to a view of the wrong type, throws IllegalStateException
   * naming the field in the quoted text, so the whole layout must contain every id below.
   */
  public GongDeRankingFragment_ViewBinding(final GongDeRankingFragment target, View source) {
    this.target = target;

    View view;
    target.mSrlView = Utils.findRequiredViewAsType(source, R.id.frag_muyu_ranking_list_srl, "field 'mSrlView'", SmartRefreshLayout.class);
    // Slot three's seven views come first, then slot two's, then slot one's, each set holding the
    // same kinds: a FrameLayout, name, step, like icon, like count, head image and HuangGuan
    // image.
    target.rankingThreefl = Utils.findRequiredViewAsType(source, R.id.frag_muyu_ranking_three_fl, "field 'rankingThreefl'", FrameLayout.class);
    target.rankingThreetvName = Utils.findRequiredViewAsType(source, R.id.frag_muyu_ranking_three_tvName, "field 'rankingThreetvName'", TextView.class);
    target.rankingThreetvStep = Utils.findRequiredViewAsType(source, R.id.frag_muyu_ranking_three_tvStep, "field 'rankingThreetvStep'", TextView.class);
    target.rankingThreeivLike = Utils.findRequiredViewAsType(source, R.id.frag_muyu_ranking_three_ivLike, "field 'rankingThreeivLike'", ImageView.class);
    target.rankingThreetvLikeNumber = Utils.findRequiredViewAsType(source, R.id.frag_muyu_ranking_three_tvLikeNumber, "field 'rankingThreetvLikeNumber'", TextView.class);
    target.rankingThreeIvHeadimg = Utils.findRequiredViewAsType(source, R.id.frag_muyu_ranking_iv_headImg_three, "field 'rankingThreeIvHeadimg'", CircleImageView.class);
    target.rankingThreeIvHuangGuan = Utils.findRequiredViewAsType(source, R.id.frag_muyu_ranking_iv_headImg_three_iv_huangGuan, "field 'rankingThreeIvHuangGuan'", ImageView.class);
    target.rankingTwofl = Utils.findRequiredViewAsType(source, R.id.frag_muyu_ranking_two_fl, "field 'rankingTwofl'", FrameLayout.class);
    target.rankingTwotvName = Utils.findRequiredViewAsType(source, R.id.frag_muyu_ranking_two_tvName, "field 'rankingTwotvName'", TextView.class);
    target.rankingTwotvStep = Utils.findRequiredViewAsType(source, R.id.frag_muyu_ranking_two_tvStep, "field 'rankingTwotvStep'", TextView.class);
    target.rankingTwoivLike = Utils.findRequiredViewAsType(source, R.id.frag_muyu_ranking_two_ivLike, "field 'rankingTwoivLike'", ImageView.class);
    target.rankingTwotvLikeNumber = Utils.findRequiredViewAsType(source, R.id.frag_muyu_ranking_two_tvLikeNumber, "field 'rankingTwotvLikeNumber'", TextView.class);
    target.rankingTwoIvHeadimg = Utils.findRequiredViewAsType(source, R.id.frag_muyu_ranking_iv_headImg_two, "field 'rankingTwoIvHeadimg'", CircleImageView.class);
    target.rankingTwoIvHuangGuan = Utils.findRequiredViewAsType(source, R.id.frag_muyu_ranking_iv_headImg_two_iv_huangGuan, "field 'rankingTwoIvHuangGuan'", ImageView.class);
    target.rankingOnefl = Utils.findRequiredViewAsType(source, R.id.frag_muyu_ranking_one_fl, "field 'rankingOnefl'", FrameLayout.class);
    target.rankingOnetvName = Utils.findRequiredViewAsType(source, R.id.frag_muyu_ranking_one_tvName, "field 'rankingOnetvName'", TextView.class);
    target.rankingOnetvStep = Utils.findRequiredViewAsType(source, R.id.frag_muyu_ranking_one_tvStep, "field 'rankingOnetvStep'", TextView.class);
    target.rankingOneivLike = Utils.findRequiredViewAsType(source, R.id.frag_muyu_ranking_one_ivLike, "field 'rankingOneivLike'", ImageView.class);
    target.rankingOnetvLikeNumber = Utils.findRequiredViewAsType(source, R.id.frag_muyu_ranking_one_tvLikeNumber, "field 'rankingOnetvLikeNumber'", TextView.class);
    target.rankingOneIvHeadimg = Utils.findRequiredViewAsType(source, R.id.frag_muyu_ranking_iv_headImg_one, "field 'rankingOneIvHeadimg'", CircleImageView.class);
    target.rankingOneIvHuangGuan = Utils.findRequiredViewAsType(source, R.id.frag_muyu_ranking_iv_headImg_one_iv_huangGuan, "field 'rankingOneIvHuangGuan'", ImageView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.frag_muyu_ranking_tvNo, "field 'tvNo'", TextView.class);
    // The RecyclerView is only stored here; its adapter and layout manager are left to the
    // fragment.
    target.rvTodayRanking = Utils.findRequiredViewAsType(source, R.id.frag_muyu_ranking_rv_todayRanking, "field 'rvTodayRanking'", RecyclerView.class);
    // The like rows get listeners but no fields, unlike the like icons bound above, so taps
    // anywhere on a row reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.frag_muyu_ranking_one_llLike, "method 'onViewClicked'");
    view7f090212 = view;
    // Debounced so a rapid second tap on a like row is dropped before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_muyu_ranking_two_llLike, "method 'onViewClicked'");
    view7f090220 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_muyu_ranking_three_llLike, "method 'onViewClicked'");
    view7f090219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling this.target before clearing anything means an exception thrown later in this method
    // still leaves the instance marked as cleared.
    GongDeRankingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared in the same order the constructor assigned them, which keeps this
    // list easy to keep in step with the constructor.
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

    // All three listener fields were set by the constructor, so detaching needs no null checks,
    // and nulling them afterwards drops this object's last references to the rows.
    view7f090212.setOnClickListener(null);
    view7f090212 = null;
    view7f090220.setOnClickListener(null);
    view7f090220 = null;
    view7f090219.setOnClickListener(null);
    view7f090219 = null;
  }
}
