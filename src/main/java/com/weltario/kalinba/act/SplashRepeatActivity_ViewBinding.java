/*
 * Binds SplashRepeatActivity's mSplashContainer to its view by ID and sets it back to null on
 * unbind.
 */
package com.weltario.kalinba.act;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltario.kalinba.R;

public class SplashRepeatActivity_ViewBinding implements Unbinder {
  private SplashRepeatActivity target;

  public SplashRepeatActivity_ViewBinding(SplashRepeatActivity target) {
    // When no root view is given, the lookup searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SplashRepeatActivity_ViewBinding(SplashRepeatActivity target, View source) {
    this.target = target;

    target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.activity_two_splash_container_csj, "field 'mSplashContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SplashRepeatActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSplashContainer = null;
  }
}
