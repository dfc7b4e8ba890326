/*
 * Binds KnowledgeDetailActivity's title TextView and WebView fields from its layout, and routes
 * clicks on the back view through a DebouncingOnClickListener to onBackClick. unbind nulls those
 * fields, removes the listener, and throws if it is called a second time.
 */
package com.weltario.kalinba.act.knowledge;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.kalinba.R;

public class KnowledgeDetailActivity_ViewBinding implements Unbinder {
    private KnowledgeDetailActivity target;

    /**
     * Held only so that unbind can detach its click listener.
     */
    private View backView;

    @UiThread
    public KnowledgeDetailActivity_ViewBinding(KnowledgeDetailActivity target) {
        // Searches the whole window's decor view for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KnowledgeDetailActivity_ViewBinding(final KnowledgeDetailActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.knowledgeDetailTitle, "field 'tvTitle'", TextView.class);
        // Fails at bind time if the webView id is missing or is not a WebView.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        view = Utils.findRequiredView(source, R.id.knowledgeDetailBack, "method 'onBackClick'");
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
        KnowledgeDetailActivity target = this.target;
        // target is null after the first unbind, so a repeat call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.webView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
