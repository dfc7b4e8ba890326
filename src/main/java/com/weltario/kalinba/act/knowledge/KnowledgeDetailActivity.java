/*
 * Shows one knowledge article: the title bar text and the article's HTML body in a WebView.
 * initView reads the article id and a fallback title from the Intent and configures the WebView.
 * initData then finds the article with that id in KnowledgeData.articles, replaces the title with
 * the localized one, and loads the localized content wrapped in a styled HTML page.
 */
package com.weltario.kalinba.act.knowledge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.weltario.kalinba.R;
import com.weltario.kalinba.utils.FStatusBarUtil;
import com.weltario.kalinba.utils.KnowledgeI18n;
import com.weltario.lib.act.BaseMActivity;

import java.util.Iterator;

import data.KnowledgeData;
import model.KnowledgeArticle;

/**
 * 知识详情Activity
 * 
 * 教学目的：
 * 学习WebView加载HTML富文本内容，实现从Intent传参到内容展示的完整流程。
 * 
 * 使用的编程知识：
 * 1. WebView配置（JavaScript、DOM存储、文本编码）
 * 2. WebViewClient
 * 3. Intent传递数据（getIntExtra根据ID查找对应文章）
 * 4. HTML字符串拼接（样式注入）
 */
public class KnowledgeDetailActivity extends BaseMActivity {
    
    @BindView(R.id.knowledgeDetailTitle)
    public TextView tvTitle;
    @BindView(R.id.webView)
    public WebView webView;
    
    /**
     * Set only in initView from the "id" extra, and 0 when the extra is absent; initData searches
     * with it.
     */
    private int knowledgeId;

    @Override
    public int getChildContentLayoutRes() {
        return R.layout.aty_knowledge_detail;
    }

    /**
     * 启动知识详情页，通过id传递参数可以直接根据id加载对应文章。
     * 
     * 教学要点：
     * - Intent的putExtra可以传递基本类型和可序列化对象
     */
    public static void startActivity(Context c, int knowledgeId, String title) {
        Intent intent = new Intent(c, KnowledgeDetailActivity.class);
        intent.putExtra("id", knowledgeId);
        intent.putExtra("title", title);
        c.startActivity(intent);
    }

    @OnClick(R.id.knowledgeDetailBack)
    public void onBackClick() {
        finish();
    }

    /**
     * Relies on knowledgeId having been read in initView; otherwise the search runs for id 0.
     */
    @Override
    public void initData() {
        // 根据id从数据源中查找对应文章
        KnowledgeArticle article = null;
        Iterator iterator = KnowledgeData.articles.iterator();
        // Linear search that stops at the first article whose id matches; with no match the page
        // keeps the Intent's title and an empty WebView.
        while (iterator.hasNext()) {
            KnowledgeArticle candidate = (KnowledgeArticle) iterator.next();
            if (candidate.id == knowledgeId) {
                article = candidate;
                break;
            }
        }
        if (article != null) {
            // The localized title replaces the one passed in the Intent.
            tvTitle.setText(KnowledgeI18n.title(this, article));

            String content = KnowledgeI18n.content(this, article);
            if (content != null) {
                // Inject consistent CSS
                String styledContent = wrapHtml(content);
                // The HTML string is passed as data with UTF-8 encoding and no base or history
                // URL.
                webView.loadDataWithBaseURL(null, styledContent, "text/html", "UTF-8", null);
            }
        }
    }

    /**
     * Wraps content with CSS to ensure consistent typography,
     * line spacing, and paragraph separation.
     */
    private String wrapHtml(String content) {
        // The content goes into the body as is, with no escaping; for example "<p>Hi</p>" becomes
        // the whole body of a page that carries the viewport meta tag and the style rules below.
        return "<!DOCTYPE html><html><head>"
                + "<meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">"
                + "<style>"
                + "body { color: #333333; font-size: 15px; line-height: 1.8; "
                + "padding: 16px; margin: 0; background: #FFFFFF; }"
                + "h2 { color: #1A1A1A; font-size: 20px; margin-top: 10px; margin-bottom: 10px; }"
                + "h3 { color: #333333; font-size: 17px; margin-top: 16px; margin-bottom: 8px; }"
                + "p { margin-top: 8px; margin-bottom: 8px; }"
                + "ul, ol { padding-left: 20px; margin-top: 6px; margin-bottom: 6px; }"
                + "li { margin-top: 4px; margin-bottom: 4px; }"
                + "b { color: #1A1A1A; }"
                + "</style></head><body>"
                + content
                + "</body></html>";
    }

    /**
     * 初始化View，配置WebView。
     * 
     * 教学要点：
     * - setJavaScriptEnabled: 不启用JS，HTML是纯静态内容
     * - setDomStorageEnabled: 启用DOM存储
     * - setDefaultTextEncodingName: 设置默认编码为UTF-8，避免中文乱码
     * - WebViewClient: 设置WebViewClient，链接在WebView内打开
     */
    @Override
    public void initView() {
        FStatusBarUtil.setTransparentForImageView(this, null);

        // 从Intent获取数据（getXxxExtra方法对应putExtra的存取类型）
        knowledgeId = getIntent().getIntExtra("id", 0);
        // The title extra is only shown until initData finds the article; a null extra leaves the
        // layout's text.
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            tvTitle.setText(title);
        }

        // 配置WebView设置
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(false);  // 不启用JS
        settings.setDomStorageEnabled(true);   // 启用DOM存储
        settings.setDefaultTextEncodingName("UTF-8");  // 设置编码
        
        webView.setWebViewClient(new WebViewClient());

        // 白色背景
        webView.setBackgroundColor(Color.WHITE);
    }

    /**
     * 销毁WebView。
     */
    @Override
    public void onDestroy() {
        // Releases the WebView when the activity ends; the null check covers a field that was
        // never bound.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
