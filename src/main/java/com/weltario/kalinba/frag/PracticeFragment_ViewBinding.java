/*
 * Connects PracticeFragment's two @BindView fields to their views in the inflated layout, and
 * clears them again on unbind.
 */
package com.weltario.kalinba.frag;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltario.kalinba.R;

public class PracticeFragment_ViewBinding implements Unbinder {
    private PracticeFragment target;

    @UiThread
    public PracticeFragment_ViewBinding(PracticeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type, so
        // a mismatched layout fails here.
        target.rvPracticeList = Utils.findRequiredViewAsType(source, R.id.rv_practice_list, "field 'rvPracticeList'", RecyclerView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PracticeFragment target = this.target;
        // Unbinding twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPracticeList = null;
        target.llEmpty = null;
    }
}
