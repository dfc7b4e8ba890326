package com.weltario.kalinba.act.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RecordPlayerActivity_ViewBinding implements Unbinder {
  private RecordPlayerActivity target;

  private View ivBackView;

  private View ivShareView;

  private View ivPlayView;

  private View ivRewindView;

  private View ivForwardView;

  @UiThread
  public RecordPlayerActivity_ViewBinding(RecordPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordPlayerActivity_ViewBinding(final RecordPlayerActivity target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, 2131296451, "field 'tvName'", TextView.class);
    target.tvMeta = Utils.findRequiredViewAsType(source, 2131296450, "field 'tvMeta'", TextView.class);
    target.tvDurationLabel = Utils.findRequiredViewAsType(source, 2131296449, "field 'tvDurationLabel'", TextView.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, 2131296448, "field 'tvCurrent'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, 2131296452, "field 'tvTotal'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, 2131296447, "field 'seekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, 2131296444, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, 2131296444, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296442, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296446, "method 'onViewClicked'");
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296445, "method 'onViewClicked'");
    ivRewindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296443, "method 'onViewClicked'");
    ivForwardView = view;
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
    RecordPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvMeta = null;
    target.tvDurationLabel = null;
    target.tvCurrent = null;
    target.tvTotal = null;
    target.seekBar = null;
    target.ivPlay = null;

    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivRewindView.setOnClickListener(null);
    ivRewindView = null;
    ivForwardView.setOnClickListener(null);
    ivForwardView = null;
  }
}
