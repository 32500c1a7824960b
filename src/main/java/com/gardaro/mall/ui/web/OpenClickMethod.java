/*
 * Exposes two methods to page JavaScript that open native screens: openImage starts PvActivity
 * with the given URL as a one-item "images" list, and openWeb starts WebActivity with a URL and an
 * optional title.
 */
package com.gardaro.mall.ui.web;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.gardaro.mall.widget.pv.PvActivity;

import java.util.ArrayList;

public class OpenClickMethod {

    public Context context;

    public OpenClickMethod(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void openImage(String url) {
        // The viewer always receives a list of exactly one entry, so pages can show only a single
        // image through this call.
        Intent intent = new Intent(context, PvActivity.class);
        ArrayList<String> images = new ArrayList<>();
        images.add(url);
        intent.putStringArrayListExtra("images", images);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void openWeb(String url, String title) {
        // A null or empty url ends the call without starting anything; an empty title is left out,
        // so WebActivity later fills its title from the loaded page.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intentDetail = new Intent(context, WebActivity.class);
        intentDetail.putExtra("url", url);
        if (!TextUtils.isEmpty(title)) {
            intentDetail.putExtra("title", title);
        }
        context.startActivity(intentDetail);
    }
}
