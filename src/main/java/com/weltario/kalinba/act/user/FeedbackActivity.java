/*
 * The two input fields are looked up in initView, and both click listeners go to onViewClicked,
 * which either closes the screen or calls submit. submit trims the text, shows the loading dialog
 * and sends the request through MYEnpcryptionRetrofitWrapper; success shows a toast and closes the
 * screen, while failure keeps it open and shows the error text.
 */
package com.weltario.kalinba.act.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.weltario.kalinba.R;
import com.weltario.kalinba.http.MYEnpcryptionRetrofitWrapper;
import com.weltario.kalinba.http.MYRetrofitUtil;
import com.weltario.kalinba.utils.FStatusBarUtil;
import com.weltario.kalinba.view.view.CustomerToast;
import com.weltario.lib.act.BaseActivity;

/**
 * Sends the user's feedback and an optional contact to the server; an empty text is refused.
 */
public class FeedbackActivity extends BaseActivity {

    EditText etContent;
    EditText etContact;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    protected int getChildContentLayoutRes() {
        return R.layout.act_feedback;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        FStatusBarUtil.setTransparentForImageView(this, null);
        etContent = findViewById(R.id.act_feedback_et_content);
        etContact = findViewById(R.id.act_feedback_et_contact);
        findViewById(R.id.act_feedback_iv_back).setOnClickListener(this::onViewClicked);
        findViewById(R.id.act_feedback_btn_submit).setOnClickListener(this::onViewClicked);
    }

    @Override
    protected void initData() {
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_feedback_iv_back:
                finish();
                break;
            case R.id.act_feedback_btn_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // Trimming means text made only of whitespace is refused as empty.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            CustomerToast.showToast(mContext, "请输入反馈内容", false);
            return;
        }
        showLoadDialog();
        // The contact is trimmed and sent even when empty. The subscription joins mSubscriptions
        // with the screen's other requests.
        mSubscriptions.add(MYEnpcryptionRetrofitWrapper.getInstance()
                .addFeedback(content, etContact.getText().toString().trim(), mContext)
                .subscribe(o -> {
                    // The loading dialog is hidden in both callbacks, so neither outcome leaves it
                    // on screen.
                    hideLoadDialog();
                    CustomerToast.showToast(mContext, "反馈成功", true);
                    finish();
                }, throwable -> {
                    hideLoadDialog();
                    // Server-reported errors carry their text in APIException.message; other
                    // failures show the throwable's own message.
                    if (throwable instanceof MYRetrofitUtil.APIException) {
                        CustomerToast.showToast(mContext, ((MYRetrofitUtil.APIException) throwable).message, false);
                    } else {
                        CustomerToast.showToast(mContext, throwable.getMessage(), false);
                    }
                }));
    }
}
