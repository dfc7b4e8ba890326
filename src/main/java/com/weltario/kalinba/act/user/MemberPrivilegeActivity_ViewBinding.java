/*
 * Connects the btn_back view of a MemberPrivilegeActivity to its onClick method and later
 * disconnects it. The constructor finds the view under the given source view and throws if it is
 * absent. It wraps the forwarding call in a DebouncingOnClickListener. unbind clears the listener
 * and both references, and a second unbind throws.
 */
package com.weltario.kalinba.act.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.kalinba.R;

public class MemberPrivilegeActivity_ViewBinding implements Unbinder {
    private MemberPrivilegeActivity target;

    private View view2131296400;

    @UiThread
    public MemberPrivilegeActivity_ViewBinding(MemberPrivilegeActivity target) {
        // The one-argument form searches the activity's whole window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MemberPrivilegeActivity_ViewBinding(final MemberPrivilegeActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        view2131296400 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131296400.setOnClickListener(null);
        view2131296400 = null;
    }
}
