/*
 * Shows the current name in an editable field of the dialog_file_name_edit layout and reports the
 * buttons to an optional listener. Confirm reads the field at click time, so the listener gets
 * what the user typed. Renaming itself is left to the listener; the dialog only hands over the
 * text.
 */
package com.weltario.kalinba.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.weltario.kalinba.R;

/**
 * Edits a recording's name. Confirm hands the trimmed new name to the listener and closes; an
 * empty name keeps the dialog open. Cancel just closes.
 */
public class FileNameEditDialogView extends CenterPopupView {

    private final String fileName;
    /**
     * May stay null; then confirm and cancel only close the dialog.
     */
    private SubmitListener submitListener;

    public FileNameEditDialogView(@NonNull Context context, String fileName) {
        super(context);
        this.fileName = fileName;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_file_name_edit;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        final EditText etName = findViewById(R.id.dialog_file_name_et);
        // The field starts with the name passed to the constructor.
        etName.setText(fileName);
        findViewById(R.id.dialog_file_name_cancel).setOnClickListener(v -> {
            dismiss();
            if (submitListener != null) {
                submitListener.onClickCancel();
            }
        });
        findViewById(R.id.dialog_file_name_submit).setOnClickListener(v -> {
            // E.g. "  song  " becomes "song"; a field of spaces only becomes empty and the click
            // is ignored.
            String editName = etName.getText().toString().trim();
            if (TextUtils.isEmpty(editName)) {
                return;
            }
            // Closing before the callback; an unchanged name is still handed over.
            dismiss();
            if (submitListener != null) {
                submitListener.onClickSubmit(editName);
            }
        });
    }

    public void setOnClickSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public interface SubmitListener {
        void onClickCancel();

        void onClickSubmit(String editName);
    }
}
