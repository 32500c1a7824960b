/*
 * Displays a news article in a WebView, either by loading a URL passed in the intent or by asking
 * NewsDetailPresenter for the article. The article's HTML goes back through showNewsDetail and
 * processHtml before it is rendered. Pull-to-refresh requests the detail again when an id and a
 * NewsUrlBean were passed. The WebView gets a "clickListener" JavaScript bridge and an
 * ImageClickClient, and it is cleared and destroyed in onDestroy.
 */
package com.gardaro.mall.ui.news.list;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.other.NewsDetailBaseBean;
import com.gardaro.mall.bean.other.NewsUrlBean;
import com.gardaro.mall.ui.web.OpenClickMethod;
import com.gardaro.mall.widget.FixRefreshLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.util3.StatusBarUtil;
import app.ui.widget.TitleBar;
import app.web.ImageClickClient;

import news.detail.NewsDetailContract;
import news.detail.NewsDetailPresenter;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsListDetailActivity extends BaseActivity<NewsDetailPresenter> implements NewsDetailContract.NewsDetailView, OnRefreshListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_list_detail;
    }

    public WebView webView;
    public FixRefreshLayout refreshLayout;
    public NewsUrlBean newsUrlBean;
    public String newsId;

    /**
     * Parses the HTML with Jsoup and rewrites it for a phone screen. Images are stretched to full
     * width, paragraph and section text is justified at 40px, link targets are dropped and videos
     * are removed, and the result is returned as an HTML string.
     */
    public static String processHtml(String html, String title) {
        Document document = Jsoup.parse(html);

        ArrayList<Element> images = document.select("img");
        if (images != null) {
            for (Element element : images) {
                element.attr("width", "100%") // 图片宽度100%，自适应手机宽度
                        .attr("height", "auto");
                // Removing the inline style, data-width and data-height keeps them from overriding
                // the width of 100% set just above.
                element.removeAttr("style").removeAttr("data-width").removeAttr("data-height");
            }
        }

        ArrayList<Element> pp = document.select("p");
        if (pp != null) {
            for (Element element : pp) {
                // This replaces any existing inline style on each paragraph rather than merging
                // into it, so original colours or margins are lost.
                element.attr("style", "text-align:justify;font-size:40px");
            }
        }

        ArrayList<Element> ss = document.select("section");
        if (ss != null) {
            for (Element element : ss) {
                element.attr("style", "text-align:justify;font-size:40px");
            }
        }

        ArrayList<Element> as = document.select("a");
        if (as != null) {
            for (Element element : as) {
                // With href removed, the anchor renders as plain text and a tap no longer
                // navigates the WebView.
                element.removeAttr("href");
            }
        }

        Elements vs = document.select("video");
        if (vs != null) {
            // Elements.remove() takes every matched video element out of the document tree.
            vs.remove();
        }

        // Jsoup.parse wraps fragments in html, head and body elements, so the returned string is a
        // full document.
        return document.toString();
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The refresh reloads only when initData found both an id and the bean. The indicator is
        // finished right away rather than when the response arrives.
        if (!TextUtils.isEmpty(newsId) && newsUrlBean != null) {
            presenter.loadNewsDetail(newsId, newsUrlBean);
        }
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void showNewsDetail(NewsDetailBaseBean.NewsDetailBean detailBean) {
        // A null bean or empty content leaves the page that is already shown unchanged.
        if (detailBean == null || TextUtils.isEmpty(detailBean.content)) {
            return;
        }
        String content = processHtml(detailBean.content, detailBean.title);
        // With a null base URL the page loads as about:blank, so relative paths in the content do
        // not resolve against any site.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    @Override
    public void initView() {
        presenter = new NewsDetailPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        StatusBarUtil.applyDefaultStatusBar(this);
        // 设置标题
        TitleBar titleBar = createDecorHelper();
        titleBar.setupToolbar();
        titleBar.setTitleWithBack(true, getString(R.string.news_msg));
        refreshLayout = findViewById(R.id.smart_refresh);
        webView = findViewById(R.id.webView);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        //设置支持js
        settings.setJavaScriptEnabled(true);
        // MIXED_CONTENT_COMPATIBILITY_MODE exists only from API 21, and this guard skips the call
        // on older devices.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        // A wide viewport combined with overview mode zooms the page out so its width fits the
        // screen.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDatabaseEnabled(true);

        // Scripts in the page can call OpenClickMethod through the global name clickListener.
        webView.addJavascriptInterface(new OpenClickMethod(this), "clickListener");

        webView.setWebViewClient(new ImageClickClient(webView));

        refreshLayout.setOnRefreshListener(this);

        // Intent extras used here: "data" holds a serialized NewsUrlBean, "id" holds the article
        // id, and "url" is optional.
        newsUrlBean = (NewsUrlBean) getIntent().getSerializableExtra("data");
        newsId = getIntent().getStringExtra("id");
        String newsUrl = "";
        if (getIntent().hasExtra("url")) {
            newsUrl = getIntent().getStringExtra("url");
        }
        // A non-empty URL takes priority: the page loads directly with no padding and the
        // presenter is never asked. Otherwise the WebView gets 15dp side margins and the detail is
        // fetched.
        if (!TextUtils.isEmpty(newsUrl)) {
            webView.setPadding(0, 0, 0, 0);
            webView.loadUrl(newsUrl);
        } else {
            // The cast requires the WebView's layout params to be SmartRefreshLayout.LayoutParams;
            // any other parent type throws ClassCastException here.
            ViewGroup.MarginLayoutParams layoutParams = (SmartRefreshLayout.LayoutParams) webView.getLayoutParams();
            int ss = dimenToPixels(R.dimen.dimen_15dp);
            layoutParams.setMargins(ss, 0, ss, 0);
            webView.setLayoutParams(layoutParams);
            if (!TextUtils.isEmpty(newsId) && newsUrlBean != null) {
                presenter.loadNewsDetail(newsId, newsUrlBean);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown exceptions are printed and swallowed, so a WebView failure does not crash the
        // activity as it closes.
        try {
            if (null != webView) {
                webView.clearHistory();
                webView.clearCache(true);
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
