/*
 * ButterKnife binding for MainActivity: it assigns the four view fields from views with the
 * matching ids and clears them again in unbind.
 */
package com.weltario.kalinba.act;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltario.kalinba.R;
import com.weltario.lib.view.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which nulls it so a second unbind is detected.
     */
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target) {
        // The one-argument form searches the whole window, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;
        // Fails when the id is missing or the view has another type. The quoted field name is used
        // in the error message.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.act_main_vp, "field 'mViewPager'", NoScrollViewPager.class);
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.act_main_tab_rg, "field 'mRadioGroup'", RadioGroup.class);
        target.mRbMine = Utils.findRequiredViewAsType(source, R.id.act_main_tab_rb_mine, "field 'mRbMine'", RadioButton.class);
        target.mSheep = Utils.findRequiredViewAsType(source, R.id.act_main_tab_rb_sheep, "field 'mSheep'", RadioButton.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mRadioGroup = null;
        target.mRbMine = null;
        target.mSheep = null;
    }
}
