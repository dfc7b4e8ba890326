/*
 * Wires TuingRuleActivity's views by hand. The constructor looks up tvContent and the back icon
 * under a root view and routes back clicks to onViewClicked. unbind may run once, and it clears
 * those references and the listener.
 */
package com.weltario.kalinba.act.tuning;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.kalinba.R;

public class TuingRuleActivity_ViewBinding implements Unbinder {
    private TuingRuleActivity target;

    private View view7f090087;

    @UiThread
    public TuingRuleActivity_ViewBinding(TuingRuleActivity target) {
        // With no root given, the window's decor view is searched, so the activity's content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TuingRuleActivity_ViewBinding(final TuingRuleActivity target, View source) {
        this.target = target;

        View view;
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.act_tuning_rule_tvContent, "field 'tvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.act_tuning_rule_iv_back, "method 'onViewClicked'");
        view7f090087 = view;
        // Butter Knife's debouncing listener ignores further clicks until its posted re-enable
        // runs, so a quick double tap finishes the activity only once.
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
        TuingRuleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContent = null;

        view7f090087.setOnClickListener(null);
        view7f090087 = null;
    }
}
