/*
 * Binds KnowledgeListActivity's RecyclerView and tab container fields from its layout, and routes
 * clicks on the back view through a DebouncingOnClickListener to onBackClick. unbind clears both
 * fields and the listener, and throws when the bindings were already cleared.
 */
package com.weltario.kalinba.act.knowledge;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.kalinba.R;

public class KnowledgeListActivity_ViewBinding implements Unbinder {
    private KnowledgeListActivity target;

    /**
     * Kept so that unbind can remove the back listener.
     */
    private View backView;

    @UiThread
    public KnowledgeListActivity_ViewBinding(KnowledgeListActivity target) {
        // Uses the window's decor view as the search root for all ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KnowledgeListActivity_ViewBinding(final KnowledgeListActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // tabContainer must be a LinearLayout, because initView adds the category tabs to it with
        // LinearLayout.LayoutParams.
        target.tabContainer = Utils.findRequiredViewAsType(source, R.id.tabContainer, "field 'tabContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.knowledgeListBack, "method 'onBackClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        KnowledgeListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so that a repeat unbind fails at the null check.
        this.target = null;

        target.recyclerView = null;
        target.tabContainer = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
