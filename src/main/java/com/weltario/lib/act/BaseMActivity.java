package com.weltario.lib.act;

import android.os.Bundle;

/**
 * Base for screens whose initView takes no saved state; otherwise the same as BaseActivity.
 */
public abstract class BaseMActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        initView();
    }

    /**
     * 功能描述： 初始化Activity 界面的布局控件
     */
    protected abstract void initView();
}
