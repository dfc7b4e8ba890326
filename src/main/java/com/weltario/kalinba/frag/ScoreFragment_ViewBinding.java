/*
 * Binds ScoreFragment's list and empty-panel views from the inflated layout and connects the add
 * button to onViewClicked through a debouncing listener. unbind clears those references and the
 * listener, and it can run only once: a second call throws IllegalStateException.
 */
package com.weltario.kalinba.frag;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.kalinba.R;

public class ScoreFragment_ViewBinding implements Unbinder {
  private ScoreFragment target;

  private View btnAddScore;

  @UiThread
  public ScoreFragment_ViewBinding(final ScoreFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has the wrong type; the text names the field in that
    // error.
    target.rvScoreList = Utils.findRequiredViewAsType(source, R.id.rv_score_list, "field 'rvScoreList'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_btn_add_score, "method 'onViewClicked'");
    btnAddScore = view;
    // The debouncing listener ignores clicks that follow one another in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call throw.
    this.target = null;

    target.rvScoreList = null;
    target.llEmpty = null;

    btnAddScore.setOnClickListener(null);
    btnAddScore = null;
  }
}
