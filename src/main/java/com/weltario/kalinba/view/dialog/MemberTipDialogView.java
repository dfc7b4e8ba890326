/*
 * A centred popup inflated from dialog_member_tip whose two buttons each close it and then report
 * the choice to one optional listener. The owner sets the listener with setOnClickSubmitListener
 * before showing it, then receives onClickSubmit or onClickCancel.
 */
package com.weltario.kalinba.view.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.weltario.kalinba.R;

/**
 * Tells a non-member that today's free time is used up: open membership, or leave.
 */
public class MemberTipDialogView extends CenterPopupView {

    /**
     * Stays null until setOnClickSubmitListener is called; both click handlers check for null.
     */
    private SubmitListener submitListener;

    public MemberTipDialogView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_member_tip;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The popup is dismissed before the listener runs. With no listener set, a tap only closes
        // it.
        findViewById(R.id.dialog_member_tip_cancel).setOnClickListener(v -> {
            dismiss();
            if (submitListener != null) {
                submitListener.onClickCancel();
            }
        });
        findViewById(R.id.dialog_member_tip_submit).setOnClickListener(v -> {
            dismiss();
            if (submitListener != null) {
                submitListener.onClickSubmit();
            }
        });
    }

    public void setOnClickSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public interface SubmitListener {
        void onClickSubmit();

        void onClickCancel();
    }
}
