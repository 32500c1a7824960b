/*
 * Catches WebView navigations whose URL scheme contains "mallTrend" or "malltrend". Instead of
 * loading such a URL, it opens the address in its openUrl query parameter in WebActivity, possibly
 * after a login check. Both shouldOverrideUrlLoading overloads apply the same scheme test, pass
 * matches to openWebPage and return true. Other URLs go to the default WebViewClient handling, and
 * an exception during the test returns false. Every SSL error cancels the load.
 */
package app.web;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardaro.mall.app.App;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.ui.web.WebActivity;

import app.util3.DecimalUtil;

/**
 * WebView客户端、用于拦截处理scheme
 */
public class MallSchemeClient extends WebViewClient {

    public BaseActivity activity;

    public MallSchemeClient(BaseActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
        // Cancelling here means a page with any certificate error is never shown.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try{
            Uri uri = null;
            // A null or empty url leaves uri null, so the scheme test fails and the default
            // handling decides.
            if(!TextUtils.isEmpty(url)){
                uri = Uri.parse(url);
            }
            if(uri != null && !TextUtils.isEmpty(uri.getScheme()) &&
                    (uri.getScheme().contains("mallTrend") || uri.getScheme().contains("malltrend"))){
                // A missing login parameter counts as false, so the page opens without checkLogin.
                boolean login = uri.getBooleanQueryParameter("login",false);
                openWebPage(login,uri);
                return true;
            }
        }catch(Exception ex){
            return false;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // This overload receives a request object instead of a string and applies the same
        // matching as the string version.
        Uri uri = request.getUrl();

        try{
            if(uri != null && !TextUtils.isEmpty(uri.getScheme()) &&
                    (uri.getScheme().contains("mallTrend") || uri.getScheme().contains("malltrend"))){
                boolean login = uri.getBooleanQueryParameter("login",false);
                openWebPage(login,uri);
                return true;
            }
        }catch(Exception ex){
            return false;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    /**
     *
     * @param login 是否需要登录
     * @param uri 包含的链接
     */
    private void openWebPage(boolean login, Uri uri){
        String openUrl = uri.getQueryParameter("openUrl");
        int ixScheme = DecimalUtil.parseIntOr(uri.getQueryParameter("ixScheme"),0);
        // A page opens only when ixScheme resolves to 0, openUrl is non-empty and the app is not in
        // audit mode.
        if(ixScheme==0 && activity!=null && !TextUtils.isEmpty(openUrl) && !App.getInstance().auditMode){
            if(login){
                // When login is required, nothing starts unless checkLogin returns true.
                if(activity.checkLogin()) {
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", openUrl);
                    intent.putExtra("showTitle", false);
                    activity.startActivity(intent);
                }
            }else{
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", openUrl);
                // Only the no-login path sets builderPar to false; the login path leaves that
                // extra unset.
                intent.putExtra("builderPar",false);
                intent.putExtra("showTitle", false);
                activity.startActivity(intent);
            }
        }
    }
}
