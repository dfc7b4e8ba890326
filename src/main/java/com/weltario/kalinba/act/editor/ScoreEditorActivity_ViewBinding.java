/*
 * Binds ScoreEditorActivity using Butterknife's generated-binding pattern: it fills the
 * scoreContainer and tvTitle fields and routes clicks on six views to one onViewClicked method.
 * The constructor does all the lookups. unbind clears the fields and listeners, and it may run
 * once per binding.
 */
package com.weltario.kalinba.act.editor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ScoreEditorActivity_ViewBinding implements Unbinder {
  private ScoreEditorActivity target;

  /**
   * The six view fields keep the clickable views so that unbind can detach their listeners; each
   * name carries its view's id.
   */
  private View view2131296960;

  private View view2131296961;

  private View view2131296962;

  private View view2131296963;

  private View view2131296964;

  private View view2131296965;

  @UiThread
  public ScoreEditorActivity_ViewBinding(ScoreEditorActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScoreEditorActivity_ViewBinding(final ScoreEditorActivity target, View source) {
    this.target = target;

    View view;
    // The "required" lookups throw if a view is missing or of the wrong type, and the quoted text
    // names the field in the error.
    target.scoreContainer = Utils.findRequiredViewAsType(source, 2131296966, "field 'scoreContainer'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, 2131296967, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, 2131296963, "method 'onViewClicked'");
    view2131296963 = view;
    // All six views call the same onViewClicked, so the activity has to tell them apart by the
    // view it is given. The debouncing listener ignores a click that comes in quick succession
    // after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296964, "method 'onViewClicked'");
    view2131296964 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296965, "method 'onViewClicked'");
    view2131296965 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296960, "method 'onViewClicked'");
    view2131296960 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296962, "method 'onViewClicked'");
    view2131296962 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296961, "method 'onViewClicked'");
    view2131296961 = view;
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
    ScoreEditorActivity target = this.target;
    // A second call to unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scoreContainer = null;
    target.tvTitle = null;

    // Setting each listener to null drops the anonymous listeners that capture target.
    view2131296963.setOnClickListener(null);
    view2131296963 = null;
    view2131296964.setOnClickListener(null);
    view2131296964 = null;
    view2131296965.setOnClickListener(null);
    view2131296965 = null;
    view2131296960.setOnClickListener(null);
    view2131296960 = null;
    view2131296962.setOnClickListener(null);
    view2131296962 = null;
    view2131296961.setOnClickListener(null);
    view2131296961 = null;
  }
}
