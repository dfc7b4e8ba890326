/*
 * Hosts a Tencent X5 WebView that shows a URL and a title passed in through startAct or
 * startActForResult under the "path" and "title" extras. initView reads both, configures the view
 * through initWebViewSettings and only then loads the URL. Links whose scheme is not http or https
 * go to another app through an ACTION_VIEW intent, while http and https links load in the same
 * view. Leaving through the back button or the back view sets result code 1668 before finishing,
 * so a caller that used startActForResult receives that code.
 */
package com.weltario.kalinba.act.tbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.weltario.kalinba.MApp;
import com.weltario.kalinba.R;
import com.weltario.kalinba.utils.FStatusBarUtil;
import com.weltario.lib.act.BaseActivity;

public class X5Activity extends BaseActivity {


    @Override
    protected int getChildContentLayoutRes() {
        return R.layout.activity_x5;
    }


    @BindView(R.id.act_x5_wv)
    WebView x5wv;

    @BindView(R.id.act_x5_tv_title)
    TextView tvTitle;

    private String url;


    private String title;

    private WebServerChromeClient webServerChromeClient;

    /**
     * Both values go in as Serializable extras, and initView casts them back to String.
     */
    public static void startAct(Context context, String title, String url) {
        Intent intent = new Intent(context, X5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("path", url);
        bundle.putSerializable("title", title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same extras as startAct; the caller gets requestCode back in onActivityResult with result
     * code 1668.
     */
    public static void startActForResult(Activity context, String title, String url, int requestCode) {
        Intent intent = new Intent(context, X5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("path", url);
        bundle.putSerializable("title", title);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }


    protected void initTitleBar() {
    }


    @Override
    protected void initData() {

        MApp.getInstance().isCanAd(true);

    }


    /**
     * Full screen width in pixels by that width divided by 6.4, rounded: for example, 1080 px wide
     * gives 1080 / 6.4 = 168.75, which rounds to 169 px high.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point outPoint = new Point();
        getWindowManager().getDefaultDisplay().getSize(outPoint);

        return new FrameLayout.LayoutParams(outPoint.x, Math.round(outPoint.x / 6.4F));
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        FStatusBarUtil.setTransparentForImageView(this, null);
        Intent intent = getIntent();
        url = (String) intent.getSerializableExtra("path");
        title = (String) intent.getSerializableExtra("title");
        tvTitle.setText(title);
        // Clients and settings are installed before loadUrl, so the first page already uses them.
        initWebViewSettings();

        x5wv.loadUrl(url);

    }

    @OnClick(R.id.act_x5_tv_back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.act_x5_tv_back) {
            // Uses the same result code as onBackPressed, so the caller sees 1668 whichever way
            // the user leaves.
            setResult(1668);
            finish();
        }
    }


    private void initWebViewSettings() {

        x5wv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The hit-test result only feeds the log lines below; it does not affect the value
                // returned.
                WebView.HitTestResult hit = view.getHitTestResult();
                if (TextUtils.isEmpty(hit.getExtra()) || (hit.getType() == WebView.HitTestResult.UNKNOWN_TYPE)) {

                    Log.e("重定向", "重定向: " + hit.getType() + " && EXTRA（）" + hit.getExtra() + "------");
                    Log.e("重定向", "GetURL: " + view.getUrl() + "\n" + "getOriginalUrl()" + view.getOriginalUrl());
                    Log.d("重定向", "URL: " + url + "");
                }
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    try {

                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Limits the target to browsable activities, and nulling the component and
                        // selector leaves the system to resolve the target from action, category
                        // and data alone.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        mContext.startActivity(intent);

                    } catch (Exception e) {// 防止没有安装的情况
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    // For http and https the view loads the URL itself, then returns false.
                    view.loadUrl(url);
                    return false;
                }
            }


            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // Hides the loading dialog inherited from BaseActivity each time a page finishes,
                // including pages reached through redirects.
                hideLoadDialog();
            }
        });

        // Installs the SDK's plain chrome client with no overrides.
        x5wv.setWebChromeClient(new WebChromeClient());


        WebSettings webSettings = x5wv.getSettings();

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //允许网页访问文件
        webSettings.setAllowFileAccess(true);

        //针对HTML渲染格式排版问题，该属性设置页面布局渲染方式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);//设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);//设置出现缩放工具

        webSettings.setUseWideViewPort(true);//扩大比例的缩放

        webSettings.setSupportMultipleWindows(false);//是否支持多窗口

        webSettings.setAppCacheEnabled(true);//设置是否可用缓存
        webSettings.setJavaScriptEnabled(true);//启用JavaScript

        webSettings.setDomStorageEnabled(true);

        webSettings.setGeolocationEnabled(true);
        // Sets the app cache size limit to the largest long value.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        webSettings.setUseWideViewPort(true);
        // Together with the wide viewport, overview mode zooms the page out to fit the screen
        // width.
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Renders the WebView into a hardware layer.
        x5wv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onBackPressed() {
        // Replaces the default back handling, so back always closes this screen instead of going
        // back in the WebView's history.
        setResult(1668);
        finish();
    }


    private void destroyAd() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources after the superclass teardown; the view must not be
        // used after this.
        x5wv.destroy();
    }

    /**
     * Chrome client for file uploads: each entry point stores the page's callback and opens a
     * system chooser for any file type with REQUEST_FILE_PICKER. The stored callback must be
     * answered later for the page to receive the chosen file.
     */
    private static class WebServerChromeClient extends com.tencent.smtt.sdk.WebChromeClient {

        /**
         * Single-URI callback set by the openFileChooser overloads.
         */
        public ValueCallback<Uri> mFilePathCallback;
        /**
         * Multi-URI callback set by onShowFileChooser.
         */
        public ValueCallback<Uri[]> mFilePathCallbacks;
        public static final int REQUEST_FILE_PICKER = 1;
        private final Activity mContext;

        public WebServerChromeClient(Activity context) {
            mContext = context;
        }

        //-- file upload support
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mFilePathCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            mContext.startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_PICKER);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mFilePathCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            mContext.startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_PICKER);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mFilePathCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            mContext.startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_PICKER);
        }

        /**
         * Returning true tells the WebView that the chooser is handled and the stored callback
         * will be answered.
         */
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
            mFilePathCallbacks = filePathCallback;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            mContext.startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_PICKER);
            return true;
        }

    }

}
