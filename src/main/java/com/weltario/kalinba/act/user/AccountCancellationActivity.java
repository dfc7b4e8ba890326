/*
 * Runs the account cancellation screen. A consent checkbox controls the submit button, and submit
 * asks for confirmation in a popup. Confirming sends a cancellation request that runs on an IO
 * thread and reports back on the main thread. A loading dialog is shown before the request and
 * hidden in both outcomes; success logs the user out and failure shows a toast.
 */
package com.weltario.kalinba.act.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.weltario.kalinba.R;
import com.weltario.kalinba.common.UserDataCacheManager;
import com.weltario.kalinba.http.MYEnpcryptionRetrofitWrapper;
import com.weltario.kalinba.http.MYRetrofitUtil;
import com.weltario.kalinba.utils.FStatusBarUtil;
import com.weltario.kalinba.view.dialog.DoubleTipsDialogView;
import com.weltario.kalinba.view.view.CustomerToast;
import com.weltario.lib.act.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AccountCancellationActivity extends BaseActivity {

    @BindView(R.id.act_account_cancellation_cb_agree)
    CheckBox checkBox;
    @BindView(R.id.act_account_cancellation_btn_submit)
    Button submitBtn;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AccountCancellationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getChildContentLayoutRes() {
        return R.layout.act_account_cancellation;
    }

    @OnClick({R.id.act_account_cancellation_iv_back, R.id.act_account_cancellation_btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_account_cancellation_iv_back:
                finish();
                break;
            case R.id.act_account_cancellation_btn_submit:
                cancellation();
                break;
        }
    }

    @Override
    public void initData() {
        // Submit's enabled state follows the checkbox from the first change onward. Before any
        // change, the button keeps whatever state the layout gives it.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                submitBtn.setEnabled(isChecked);
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        FStatusBarUtil.setTransparentForImageView(this, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Nothing is sent until the user confirms in the popup. Cancel runs an empty callback, so the
     * screen stays as it was.
     */
    private void cancellation() {
        DoubleTipsDialogView dialogView = new DoubleTipsDialogView(mContext,
                "您确定要注销账号？");

        dialogView.setOnClickSubmitListener(new DoubleTipsDialogView.SubmitListener() {
            @Override
            public void onClickSubmit() {
                showLoadDialog();
                // subscribeOn moves the request onto the IO scheduler, and observeOn brings
                // results back to the main thread that the dialog and toast calls need. The
                // Disposable is added to mSubscriptions.
                mSubscriptions.add(MYEnpcryptionRetrofitWrapper.getInstance().cancellation()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object object) throws Exception {
                                hideLoadDialog();
                                // Logout is handed to UserDataCacheManager with the context. This
                                // screen does not call finish itself.
                                UserDataCacheManager.getInstance().logout(mContext);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideLoadDialog();
                                // APIException carries the server's text in its message field, so
                                // that text is shown. Any other throwable shows getMessage, which
                                // can be null.
                                if (throwable instanceof MYRetrofitUtil.APIException) {
                                    CustomerToast.showToast(mContext, ((MYRetrofitUtil.APIException) throwable).message, false);
                                } else {
                                    CustomerToast.showToast(mContext, throwable.getMessage(), false);
                                }
                            }
                        }));
            }

            @Override
            public void onClickCancel() {

            }
        });
        // The listener is set on the dialog view before show, so a tap on submit always has a
        // handler.
        new XPopup.Builder(mContext)
                .asCustom(dialogView)
                .show();
    }
}
