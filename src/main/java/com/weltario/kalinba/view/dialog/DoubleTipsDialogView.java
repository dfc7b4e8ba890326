/*
 * Shows the given text in the dialog_double_tips layout and reports the two buttons to an optional
 * listener. The listener may be set at any time before a click, since each click reads the field
 * anew. Without a listener the buttons only close the dialog, or with dismissOnSubmit false
 * confirm does nothing.
 */
package com.weltario.kalinba.view.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.weltario.kalinba.R;

/**
 * A question with cancel and confirm buttons. Cancel always closes it; confirm closes it too
 * unless dismissOnSubmit is false, in which case the listener calls toDismiss itself.
 */
public class DoubleTipsDialogView extends CenterPopupView {

    private final String content;
    private final boolean dismissOnSubmit;
    /**
     * May stay null; both click handlers check it.
     */
    private SubmitListener submitListener;

    public DoubleTipsDialogView(@NonNull Context context, String content) {
        // The two-argument form closes on confirm.
        this(context, content, true);
    }

    public DoubleTipsDialogView(@NonNull Context context, String content, boolean dismissOnSubmit) {
        super(context);
        this.content = content;
        this.dismissOnSubmit = dismissOnSubmit;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_double_tips;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.dialog_tips_content)).setText(content);
        findViewById(R.id.dialog_tips_cancel).setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so onClickCancel sees it already
            // closing.
            dismiss();
            if (submitListener != null) {
                submitListener.onClickCancel();
            }
        });
        findViewById(R.id.dialog_tips_submit).setOnClickListener(v -> {
            // When false the dialog stays open after confirm, e.g. while the listener checks
            // something.
            if (dismissOnSubmit) {
                dismiss();
            }
            if (submitListener != null) {
                submitListener.onClickSubmit();
            }
        });
    }

    /**
     * For a listener of a dialog built with dismissOnSubmit false.
     */
    public void toDismiss() {
        dismiss();
    }

    public void setOnClickSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public interface SubmitListener {
        void onClickSubmit();

        void onClickCancel();
    }
}
