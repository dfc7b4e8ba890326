/*
 * Connects ScorePlayerActivity's three TextView fields and four buttons to the views of its
 * layout, and later disconnects them. Each button gets a DebouncingOnClickListener that passes the
 * clicked view to onViewClicked, which picks the action by view id. unbind clears the fields and
 * listeners and may run only once.
 */
package com.weltario.kalinba.act.editor;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.kalinba.R;

public class ScorePlayerActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the bindings as already
     * released.
     */
    private ScorePlayerActivity target;

    private View backView;
    private View playView;
    private View resetView;
    private View exportView;

    @UiThread
    public ScorePlayerActivity_ViewBinding(ScorePlayerActivity target) {
        // Uses the window's decor view as the root, so the ids are searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScorePlayerActivity_ViewBinding(final ScorePlayerActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails at bind time when an id is absent or the view has another
        // type; the quoted name is used in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
        target.tvNotes = Utils.findRequiredViewAsType(source, R.id.tvNotes, "field 'tvNotes'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnBack, "method 'onViewClicked'");
        // The button views are kept so that unbind can remove their listeners.
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnPlay, "method 'onViewClicked'");
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnReset, "method 'onViewClicked'");
        resetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnExport, "method 'onViewClicked'");
        exportView = view;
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
        ScorePlayerActivity target = this.target;
        if (target == null) {
            // A second unbind is an error rather than a silent no-op.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.tvProgress = null;
        target.tvNotes = null;

        // Removing the listeners drops each anonymous listener's reference to the activity.
        backView.setOnClickListener(null);
        backView = null;
        playView.setOnClickListener(null);
        playView = null;
        resetView.setOnClickListener(null);
        resetView = null;
        exportView.setOnClickListener(null);
        exportView = null;
    }
}
