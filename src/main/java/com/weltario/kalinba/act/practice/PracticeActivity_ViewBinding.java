package com.weltario.kalinba.act.practice;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.kalinba.R;
import com.weltario.kalinba.lib.views.KeyGroupHint;
import com.weltario.kalinba.lib.views.NoteHintView;

public class PracticeActivity_ViewBinding implements Unbinder {
  private PracticeActivity target;

  private View view7f0900aa;

  private View view7f0900af;

  private View view7f0900ac;

  private View view7f0900a4;

  private View view7f0900a3;

  @UiThread
  public PracticeActivity_ViewBinding(PracticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PracticeActivity_ViewBinding(final PracticeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvOneKeys, "field 'tvOneKeys' and method 'onViewClicked'");
    target.tvOneKeys = Utils.castView(view, R.id.tvOneKeys, "field 'tvOneKeys'", TextView.class);
    view7f0900aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTwoKeys, "field 'tvTwoKeys' and method 'onViewClicked'");
    target.tvTwoKeys = Utils.castView(view, R.id.tvTwoKeys, "field 'tvTwoKeys'", TextView.class);
    view7f0900af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvThreeKeys, "field 'tvThreeKeys' and method 'onViewClicked'");
    target.tvThreeKeys = Utils.castView(view, R.id.tvThreeKeys, "field 'tvThreeKeys'", TextView.class);
    view7f0900ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.keyGroup = Utils.findRequiredViewAsType(source, R.id.keyGroup, "field 'keyGroup'", KeyGroupHint.class);
    target.noteHintView = Utils.findRequiredViewAsType(source, R.id.noteHintView, "field 'noteHintView'", NoteHintView.class);
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivDelete, "method 'onViewClicked'");
    view7f0900a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVoice, "method 'onViewClicked'");
    view7f0900a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PracticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOneKeys = null;
    target.tvTwoKeys = null;
    target.tvThreeKeys = null;
    target.keyGroup = null;
    target.noteHintView = null;
    target.line2 = null;
    target.line = null;
    target.tvTips = null;
    target.tvProgress = null;

    view7f0900aa.setOnClickListener(null);
    view7f0900aa = null;
    view7f0900af.setOnClickListener(null);
    view7f0900af = null;
    view7f0900ac.setOnClickListener(null);
    view7f0900ac = null;
    view7f0900a4.setOnClickListener(null);
    view7f0900a4 = null;
    view7f0900a3.setOnClickListener(null);
    view7f0900a3 = null;
  }
}
