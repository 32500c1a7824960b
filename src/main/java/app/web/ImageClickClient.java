/*
 * Once a page finishes loading, gives every img element then in the page a click handler that
 * passes that image's src to window.clickListener.openImage. It also stops the WebView from
 * following any link the page navigates to.
 */
package app.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 激活图片点击监听
 */
public class ImageClickClient extends WebViewClient {
    public WebView webView;

    public ImageClickClient(WebView webView){
        this.webView=webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true means the WebView itself never loads the requested URL.
        return true;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        doNothing();
        injectImageClickScript();
    }

    private void doNothing() { }

    private void injectImageClickScript(){
        // The script runs on the WebView given to the constructor, not on the view passed to
        // onPageFinished, so a null one skips injection.
        if(this.webView!=null) {
            String script = "javascript:" +
                    "(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); " +
                    "for(var i=0;i<objs.length;i++) " +
                    " { " +
                    "   objs[i].onclick=function() " +
                    "     { " +
                    "         window.clickListener.openImage(this.src); " +
                    "     } " +
                    " }" +
                    "})()";
            this.webView.loadUrl(script);
        }
    }

}
