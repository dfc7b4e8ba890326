package com.weltario.kalinba.act.practice;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.kalinba.lib.views.KeyGroupHint;
import com.weltario.kalinba.lib.views.NoteHintView;

public class DemoActivity_ViewBinding implements Unbinder {
  private DemoActivity target;

  private View view7f090049;

  @UiThread
  public DemoActivity_ViewBinding(DemoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DemoActivity_ViewBinding(final DemoActivity target, View source) {
    this.target = target;

    View view;
    target.keyGroup = Utils.findRequiredViewAsType(source, 2131296330, "field 'keyGroup'", KeyGroupHint.class);
    target.noteHintView = Utils.findRequiredViewAsType(source, 2131296331, "field 'noteHintView'", NoteHintView.class);
    view = Utils.findRequiredView(source, 2131296329, "method 'onViewClicked'");
    view7f090049 = view;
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
    DemoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keyGroup = null;
    target.noteHintView = null;

    view7f090049.setOnClickListener(null);
    view7f090049 = null;
  }
}
