/*
 * Shows the tuning rules screen: startActivity opens it, the overrides give BaseActivity its
 * layout and make the status bar transparent, and the back icon in that layout closes the screen.
 */
package com.weltario.kalinba.act.tuning;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.weltario.kalinba.R;
import com.weltario.kalinba.utils.FStatusBarUtil;
import com.weltario.lib.act.BaseActivity;

public class TuingRuleActivity extends BaseActivity {
    @BindView(R.id.act_tuning_rule_tvContent)
    TextView tvContent;

    /**
     * Takes only a Context, because the screen reads no extras from its Intent.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TuingRuleActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        FStatusBarUtil.setTransparentForImageView(this, null);
    }

    @Override
    protected int getChildContentLayoutRes() {
        return R.layout.act_tuning_rule;
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.act_tuning_rule_iv_back)
    public void onViewClicked(View view) {
        // Only the back icon is bound, and an id without a case here does nothing.
        switch (view.getId()) {
            case R.id.act_tuning_rule_iv_back:
                finish();
                break;
        }
    }
}
