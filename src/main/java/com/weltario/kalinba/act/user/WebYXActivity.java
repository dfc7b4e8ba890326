/*
 * startActivity packs the title and address into the Intent, and initData reads them back to set
 * the title and load the page once the views are bound. The back button steps back through the
 * page history before it closes the screen.
 */
package com.weltario.kalinba.act.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.weltario.kalinba.R;
import com.weltario.kalinba.utils.FStatusBarUtil;
import com.weltario.lib.act.BaseActivity;

/**
 * Shows a document page (agreement, privacy policy) under its title.
 */
public class WebYXActivity extends BaseActivity {
    /**
     * Extra keys shared by startActivity and initData; both must use the same ones.
     */
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    @BindView(R.id.act_yx_webView)
    WebView mWebView;
    @BindView(R.id.act_yx_tvTitle)
    TextView tvTitle;

    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, WebYXActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getChildContentLayoutRes() {
        return R.layout.act_web_yx;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        FStatusBarUtil.setTransparentForImageView(this, null);
        // With a plain WebViewClient, links load inside this WebView instead of being handed to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        tvTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @OnClick(R.id.act_yx_iv_back)
    public void onViewClicked(View view) {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView when the screen goes away releases its resources.
        mWebView.destroy();
        super.onDestroy();
    }
}
