/*
 * Shows a web page in a WebView and links the page to native features. initData reads the intent
 * extras, builds the start URL (adding an encrypted, URL-encoded JSON of the session when a user
 * is logged in) and loads it. Links with custom schemes are caught by PageWebViewClient and sent
 * through handleScheme to handleBridgeAction, which either acts on them directly or passes them to
 * LinkRouter. Actions guarded by checkLogin first set a pending flag, and onAppLoginEvent replays
 * that flag when a UserSession with loginState 1 arrives on EventBus. Update checks run through
 * the presenter and report back via showUpdate.
 */
package com.gardaro.mall.ui.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.base.UpdateAppBean;
import com.gardaro.mall.bean.other.WebViewParamsBean;

import dialog.NewUserDialog;

import app.user.IntValue;
import app.user.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.web.UpdateContract;
import app.web.UpdatePresenterImpl;

import app.update.UpdateManager;

import app.util3.AppUtils;
import app.util3.CryptoUtils;
import app.util3.CustomerServiceUtil;
import app.util3.DecimalUtil;
import app.util3.DeviceInfoUtils;
import app.util3.LinkRouter;
import app.util3.PreferenceUtil;
import app.util3.StatusBarUtil;

import app.ui.widget.TitleBar;

/**
 * H5
 */

public class WebActivity extends BaseActivity<UpdatePresenterImpl> implements UpdateContract.View2 {
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Starts as the built start URL; setUrl then replaces it with each finished page's URL, which
     * reloadPage reuses.
     */
    public String url;
    public TitleBar titleBar;
    /**
     * Taken from the "title" extra; if that is empty, ProgressChromeClient fills it once from the
     * first page title it receives.
     */
    public String title;
    public View layoutNull;


    @Override
    public void initView() {
        presenter = new UpdatePresenterImpl();
        // Attaching this view is what lets presenter.checkUpdate, triggered by the "update" bridge
        // action, deliver its result to showUpdate.
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        // Unregistering first keeps a second initData call from registering the same subscriber
        // twice, which EventBus rejects with an exception.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        StatusBarUtil.applyDefaultStatusBar(this);
        progressBar = findViewById(R.id.progressbar);
        webView = findViewById(R.id.webView);
        layoutNull = findViewById(R.id.layout_null);

        title = getIntent().getStringExtra("title");
        titleBar = createDecorHelper();
        // "showTitle" defaults to true; when it is false, layoutNull is shown and sized for the
        // status bar in place of the hidden title bar.
        if (!getIntent().getBooleanExtra("showTitle", true)) {
            layoutNull.setVisibility(View.VISIBLE);
            StatusBarUtil.expandHeightAndPadTop(this, layoutNull);
            titleBar.setVisibility(View.GONE);

        } else {
            layoutNull.setVisibility(View.GONE);
            titleBar.setupToolbar();
            titleBar.setTitleWithBack(true, TextUtils.isEmpty(title) ? "" : title);
        }
        String url1 = getIntent().getStringExtra("url");
        // "builderPar" defaults to true. For example, with url1 "shop/list?id=3" and no login, url
        // becomes "shop/list?id=3&ixScheme=0&appVersion=…&audit=…"; if url1 has no "?", the first
        // separator is "?".
        if (getIntent().getBooleanExtra("builderPar", true)) {
            if (App.getInstance().isLogin()) {
                // The JSON for the "page" extra (default 0) is encrypted, passed to
                // CryptoUtils.encode with flag 0, and then Uri.encode'd so it fits in a query
                // value.
                url = url1 + (String.valueOf(url1).contains("?") ? "&" : "?") + "ixScheme=0&params=" + Uri.encode(CryptoUtils.encode(CryptoUtils.encrypt(buildParams(getIntent().getIntExtra("page", 0)), "YOUR_16_CHAR_KEY"), 0));
            } else {
                url = url1 + (String.valueOf(url1).contains("?") ? "&" : "?") + "ixScheme=0";
            }
            String course = getIntent().getStringExtra("course");
            String orderNum = getIntent().getStringExtra("orderNum");
            // A separator is always present by this point, so these values use "&". They are
            // appended as given, without Uri.encode.
            if (!TextUtils.isEmpty(course)) {
                url += "&course=" + course;
            }
            if (!TextUtils.isEmpty(orderNum)) {
                url += "&orderNum=" + orderNum;
            }
            url += "&appVersion=" + App.getInstance().versionName + "&audit=" + App.getInstance().auditMode;
        } else {
            // With "builderPar" false, the URL is loaded exactly as passed, with no session or
            // version parameters.
            url = url1;
        }
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21 onward, so older devices keep their default
        // behaviour.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAllowFileAccess(true);
        // LOAD_NO_CACHE makes every load go to the network, so the server-side changes that
        // reloadPage relies on are visible.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        webView.setDownloadListener(new DownloadStartListener());
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        // An empty URL leaves the WebView blank instead of loading anything.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }


    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }


    @Override
    public void showUpdate(UpdateAppBean updateAppBean) {
        // The progress indicator is dismissed before the dialog is built, so it never stays on top
        // of the update prompt.
        AppUtils.dismissProgress(this);

        String desc;
        if (TextUtils.isEmpty(updateAppBean.versionDetail)) {
            desc = getString(R.string.up_version_content);
        } else {
            // The server text may contain a literal backslash followed by n; this turns each one
            // into a real line break for the dialog.
            desc = updateAppBean.versionDetail.replace("\\n", "\n");
        }
        String descTitle = getString(R.string.up_current_version) + App.getInstance().versionName + getString(R.string.up_latest_vision) + updateAppBean.versionNum;
        UpdateManager.getInstance().showUpdateDialog(this, updateAppBean.isUpdate == 1,
                descTitle, desc, String.valueOf(DeviceInfoUtils.getProtocolVersion()), updateAppBean.versionNum,
                updateAppBean.url, updateAppBean.packageMd5);
    }

    /**
     * Downloads are not handled inside the WebView. Each one is passed to whichever app accepts
     * ACTION_VIEW for the URL, and if no app does, only a stack trace is printed.
     */
    public class DownloadStartListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Recording the finished URL makes reloadPage reload the page the user is on, not the
            // start URL.
            setUrl(WebActivity.this, url);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        /**
         * This older overload repeats the logic of the request-based one below. Returning true
         * stops the WebView from loading the link itself. If parsing or startActivity throws,
         * false is returned and the WebView tries the URL normally.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri;
            try {
                uri = !TextUtils.isEmpty(url) ? Uri.parse(url) : null;
                if (uri != null && !TextUtils.isEmpty(uri.getScheme())) {
                    // Matching uses contains, so any scheme that includes one of these substrings
                    // is handed to an external app.
                    if (uri.getScheme().contains("mqqapi") || uri.getScheme().contains("alipay")
                            || uri.getScheme().contains("weixin")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return true;
                    } else if (uri.getScheme().contains("mallTrend") || uri.getScheme().contains("malltrend")) {
                        boolean isLogin = uri.getBooleanQueryParameter("login", false);
                        String link = uri.getLastPathSegment();
                        openTrendUri(WebActivity.this, link, isLogin, uri);
                        return true;
                    }
                }
            } catch (Exception e) {
                return false;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri;
            // Guards against a request without a URL, so uri stays null and the default handling
            // runs.
            String requestUrl = request.getUrl() != null ? request.getUrl().toString() : null;
            uri = !TextUtils.isEmpty(requestUrl) ? Uri.parse(requestUrl) : null;
            try {
                if (uri != null && !TextUtils.isEmpty(uri.getScheme())) {
                    if (uri.getScheme().contains("mqqapi") || uri.getScheme().contains("alipay")
                            || uri.getScheme().contains("weixin")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return true;
                    } else if (uri.getScheme().contains("mallTrend") || uri.getScheme().contains("malltrend")) {
                        boolean isLogin = uri.getBooleanQueryParameter("login", false);
                        String link = uri.getLastPathSegment();
                        openTrendUri(WebActivity.this, link, isLogin, uri);
                        return true;
                    }
                }
            } catch (Exception e) {
                return false;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error stops the load, so no page with a bad certificate is shown.
            handler.cancel();// Android默认的处理方式
        }
    }

    /**
     * These static helpers only forward to instance members, which gives the inner clients and
     * runnables one shared path to the activity's state.
     */
    public static String setUrl(WebActivity webActivity, String url) {
        webActivity.url = url;
        return url;
    }

    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A title from the intent always wins. Otherwise the first page title is stored and
            // kept, so later pages do not change the title.
            if (getTitleBar(WebActivity.this) == null) return;
            if (!TextUtils.isEmpty(getPageTitle(WebActivity.this))) {
                getTitleBar(WebActivity.this).setTitleWithBack(true, getPageTitle(WebActivity.this));
            }else {
                setPageTitle(WebActivity.this, title);
                getTitleBar(WebActivity.this).setTitleWithBack(true, getPageTitle(WebActivity.this));
            }

        }
    }

    public static void openTrendUri(WebActivity webActivity, String link, boolean isLogin, Uri uri) {
        webActivity.handleScheme(link, isLogin, uri);
    }

    public static TitleBar getTitleBar(WebActivity webActivity) {
        return webActivity.titleBar;
    }

    public static String getPageTitle(WebActivity webActivity) {
        return webActivity.title;
    }

    public static String setPageTitle(WebActivity webActivity, String title) {
        webActivity.title = title;
        return title;
    }

    public static String getParamsForJs(WebActivity webActivity, int page) {
        return webActivity.buildParams(page);
    }

    public static void showNewUserDialogFromPage(WebActivity webActivity) {
        webActivity.showNewUserDialog();
    }

    public static void sendParamsFromLogin(WebActivity webActivity) {
        webActivity.sendParamsToWeb();
    }

    /**
     * 构建H5所需参数
     *
     * @return 参数的JSON字符串
     */
    private String buildParams(int page) {
        // Collects phone, token, userId, the stored nickname, the requested page and the audit
        // flag into one JSON object. The same object feeds the start URL, reloadPage and
        // sendParamsToWeb.
        WebViewParamsBean webViewParams = new WebViewParamsBean();
        webViewParams.phone = App.getInstance().phone;
        webViewParams.token = App.getInstance().token;
        webViewParams.userId = App.getInstance().userId;
        webViewParams.name = PreferenceUtil.getString("user_key_nickname");
        webViewParams.page = page;
        webViewParams.audit = App.getInstance().auditMode;
        return new Gson().toJson(webViewParams);
    }


    /**
     * 打开App操作
     */
    private void openUri(Uri uri) {
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise, so callers on any thread can use this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinkRouter.route(WebActivity.this, uri, true);
            }
        });
    }

    /**
     * 重新加载页面
     */
    private void reloadPage() {
        // Cache and history are cleared so the reload fetches fresh content and Back cannot return
        // to the old pages.
        webView.clearCache(true);
        webView.clearHistory();
        // This is a substring test on the whole URL: a URL containing "params" anywhere is
        // reloaded as is, and one without it gets a fresh encrypted session for page 0.
        if (!TextUtils.isEmpty(url) && !url.contains("params")) {
            String paramsUrl = url + (url.contains("?") ? "&" : "?") + "params=" + Uri.encode(CryptoUtils.encode(CryptoUtils.encrypt(buildParams(0), "YOUR_16_CHAR_KEY"), 0));
            webView.loadUrl(paramsUrl);
        } else {
            webView.loadUrl(url);
        }
    }


    private void handleScheme(String link, boolean isLogin, Uri uri) {
        // A missing or non-numeric ixScheme goes to parseIntOr with -1 as the fallback, and
        // handleBridgeAction returns true for every value other than 0, so the link is routed.
        // When ixScheme is 0, handled actions return false and stop here.
        if (handleBridgeAction(DecimalUtil.parseIntOr(uri.getQueryParameter("ixScheme"), -1), link, uri)) {
            resetPendingState();
            if (isLogin) {
                // The flag and URL are stored before checkLogin runs, so a login that finishes
                // later can still open the link through onAppLoginEvent.
                pendingOpen = true;
                pendingUrl = uri.toString();
                if (checkLogin()) {
                    openUri(uri);
                }
            } else {
                openUri(uri);
            }
        }

    }

    /**
     * Every place that sets one of these flags calls resetPendingState first, so at most one is
     * true at a time. The flags stay set after a replay until the next reset.
     */
    public String pendingUrl;
    public boolean pendingLoginApp = false;
    public boolean pendingOpen = false;
    public boolean pendingSign = false;
    public boolean pendingNewUser = false;

    /**
     * pendingUrl is reset to "" rather than null; onAppLoginEvent checks it for emptiness before
     * parsing it.
     */
    private void resetPendingState() {
        pendingOpen = false;
        pendingLoginApp = false;
        pendingSign = false;
        pendingNewUser = false;
        pendingUrl = "";
    }

    private void showNewUserDialog() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Always runs on the UI thread, whether it is called from the login event or
                    // from the bridge.
                    new NewUserDialog(WebActivity.this).show("");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 签到
     */
    private void dispatchSign() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendParamsToWeb() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    // The encrypted session for page 0 is passed as a single-quoted string
                    // argument, so the loaded page must define a global getParams function.
                    webView.loadUrl("javascript:getParams('" + Uri.encode(CryptoUtils.encode(CryptoUtils.encrypt(getParamsForJs(WebActivity.this, 0), "YOUR_16_CHAR_KEY"), 0)) + "')");
                }
            }
        });
    }

    /**
     * @param webAction 跳转类型
     * @param action    行为
     * @return 是否继续向下传递
     */
    public boolean handleBridgeAction(int webAction, String action, Uri uri) {
        // Returns true when the link should still be routed by handleScheme, and false when it was
        // handled here or refused.
        if (webAction != 0) return true;
        if (TextUtils.equals("webBack", action)) {
            finish();
        } else if (TextUtils.equals("webSign", action)) {
            resetPendingState();
            pendingSign = true;
            if (checkLogin()) {
                dispatchSign();
            }
        } else if (TextUtils.equals("webNewUser", action)) {
            resetPendingState();
            pendingNewUser = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (checkLogin()) {
                        showNewUserDialogFromPage(WebActivity.this);
                    }
                }
            });
        } else if (TextUtils.equals("webLoginApp", action)) {
            // The user's params go only to a page of the site this screen opened.
            if (!TextUtils.equals(Uri.parse(String.valueOf(webView.getUrl())).getHost(), Uri.parse(String.valueOf(getIntent().getStringExtra("url"))).getHost())) {
                // Returning false means the link is neither handled nor routed. A null current URL
                // becomes the text "null", which has no host, so the two hosts differ unless the
                // start URL has no host either.
                return false;
            }
            resetPendingState();
            pendingLoginApp = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 判断是否登录
                    if (checkLogin()) {
                        sendParamsFromLogin(WebActivity.this);
                    }
                }
            });
        } else if (TextUtils.equals("appKF", action)) {
            // Customer service is opened on the UI thread because this method can be reached from
            // the WebView's callbacks.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomerServiceUtil.openCustomerService();
                }
            });
        } else if (TextUtils.equals("update", action)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.checkUpdate();
                }
            });
        } else {
            return true;
        }
        return false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppLoginEvent(UserSession session) {
        // Only loginState 1 replays work. The pending flags are checked in a fixed order, and only
        // the first one that is set acts.
        if (session.loginState == 1) {
            if (pendingOpen) {
                if (!TextUtils.isEmpty(pendingUrl)) {
                    openUri(Uri.parse(pendingUrl));
                }
            } else if (pendingLoginApp) {
                sendParamsToWeb();
            } else if (pendingSign) {
                dispatchSign();
            } else if (pendingNewUser) {
                showNewUserDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData, so the finished activity no longer receives login
        // or order events.
        EventBus.getDefault().unregister(this);
        try {
            // History and cache are cleared before destroy; any exception is swallowed so the
            // teardown always completes.
            if (webView != null) {
                webView.clearHistory();
                webView.clearCache(true);
                webView.destroy();
            }
        } catch (Exception ignored) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaceOrderEvent(IntValue value) {
        // Only value 2 reloads the page, with fresh parameters and an empty cache; all other
        // values are ignored.
        if (value.value == 2) {
            reloadPage();
        }
    }
}
