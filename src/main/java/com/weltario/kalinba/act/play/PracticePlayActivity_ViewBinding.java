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

import com.weltario.kalinba.R;
import com.weltario.kalinba.lib.views.FallingNotesView;
import com.weltario.kalinba.lib.views.GuideLinesOverlay;
import com.weltario.kalinba.lib.views.JianpuNotationView;
import com.weltario.kalinba.lib.views.KeyGroupHint;
import com.weltario.kalinba.lib.views.StaffNotationView;

public class PracticePlayActivity_ViewBinding implements Unbinder {
  private PracticePlayActivity target;

  private View backView;

  private View playPauseView;

  private View recordView;

  private View historyView;

  private View transposeView;

  private View speedView;

  private View playModeView;

  private View guideModeView;

  private View keyboardView;

  @UiThread
  public PracticePlayActivity_ViewBinding(PracticePlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PracticePlayActivity_ViewBinding(final PracticePlayActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_pause, "field 'ivPlayPause' and method 'onViewClicked'");
    target.ivPlayPause = Utils.castView(view, R.id.iv_play_pause, "field 'ivPlayPause'", ImageView.class);
    playPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onViewClicked'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_history, "field 'ivHistory' and method 'onViewClicked'");
    target.ivHistory = Utils.castView(view, R.id.iv_history, "field 'ivHistory'", ImageView.class);
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_transpose, "field 'ivTranspose' and method 'onViewClicked'");
    target.ivTranspose = Utils.castView(view, R.id.iv_transpose, "field 'ivTranspose'", ImageView.class);
    transposeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_speed, "field 'ivSpeed' and method 'onViewClicked'");
    target.ivSpeed = Utils.castView(view, R.id.iv_speed, "field 'ivSpeed'", ImageView.class);
    speedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_mode, "field 'ivPlayMode' and method 'onViewClicked'");
    target.ivPlayMode = Utils.castView(view, R.id.iv_play_mode, "field 'ivPlayMode'", ImageView.class);
    playModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_guide_mode, "field 'ivGuideMode' and method 'onViewClicked'");
    target.ivGuideMode = Utils.castView(view, R.id.iv_guide_mode, "field 'ivGuideMode'", ImageView.class);
    guideModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_keyboard, "field 'ivKeyboard' and method 'onViewClicked'");
    target.ivKeyboard = Utils.castView(view, R.id.iv_keyboard, "field 'ivKeyboard'", ImageView.class);
    keyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fallingNotesView = Utils.findRequiredViewAsType(source, R.id.falling_notes_view, "field 'fallingNotesView'", FallingNotesView.class);
    target.staffNotationView = Utils.findRequiredViewAsType(source, R.id.staff_notation_view, "field 'staffNotationView'", StaffNotationView.class);
    target.jianpuNotationView = Utils.findRequiredViewAsType(source, R.id.jianpu_notation_view, "field 'jianpuNotationView'", JianpuNotationView.class);
    target.guideLinesOverlay = Utils.findRequiredViewAsType(source, R.id.guide_lines_overlay, "field 'guideLinesOverlay'", GuideLinesOverlay.class);
    target.seekBarProgress = Utils.findRequiredViewAsType(source, R.id.seekbar_progress, "field 'seekBarProgress'", SeekBar.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.keyGroup = Utils.findRequiredViewAsType(source, R.id.key_group, "field 'keyGroup'", KeyGroupHint.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PracticePlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivPlayPause = null;
    target.ivRecord = null;
    target.ivHistory = null;
    target.ivTranspose = null;
    target.ivSpeed = null;
    target.ivPlayMode = null;
    target.ivGuideMode = null;
    target.ivKeyboard = null;
    target.fallingNotesView = null;
    target.staffNotationView = null;
    target.jianpuNotationView = null;
    target.guideLinesOverlay = null;
    target.seekBarProgress = null;
    target.tvStatus = null;
    target.keyGroup = null;

    backView.setOnClickListener(null);
    backView = null;
    playPauseView.setOnClickListener(null);
    playPauseView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    transposeView.setOnClickListener(null);
    transposeView = null;
    speedView.setOnClickListener(null);
    speedView = null;
    playModeView.setOnClickListener(null);
    playModeView = null;
    guideModeView.setOnClickListener(null);
    guideModeView = null;
    keyboardView.setOnClickListener(null);
    keyboardView = null;
  }
}
