/*
 * Drives a deposit screen: initData wires a payment-channel list, a three-column price grid, a
 * coupon selector, an auto-switching banner and a WebView. Picking a channel re-filters the price
 * grid; picking a channel or a price redraws the totals through updatePrices and refreshPriceInfo.
 * setCouponState stores the coupon rate and cap in couponValue and couponCap and redraws, so the
 * totals always use the latest coupon state. The WebView client sends links with mqqapi, alipay or
 * weixin schemes to outside apps through ACTION_VIEW intents. onDestroy stops the banner and tears
 * down the WebView.
 */
package com.gardaro.mall.ui.capital.deposit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.capital.PriceBean;
import com.gardaro.mall.ui.capital.adapter.DepositPayAdapter;
import com.gardaro.mall.ui.capital.adapter.DepositPriceAdapter;
import com.gardaro.mall.widget.FixRefreshLayout;
import com.gardaro.mall.widget.RefreshView;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.switcher.AutoViewSwitcher;

import app.image2.AppConstants;
import home.autoswitch.AutoSwitchHelper;
import app.base.BasePresenter;
import app.util3.DecimalUtil;
import app.util3.StatusBarUtil;

public class DepositBaseActivity<P extends BasePresenter> extends BaseActivity<P> {

    /**
     * Rate and cap of the chosen coupon; only setCouponState writes them (blank unless state is
     * 2), and refreshPriceInfo reads them to pick its branch.
     */
    public String couponValue, couponCap;

    /**
     * Set from the strId argument of every setCouponState call, whatever the state.
     */
    public String orderNo;

    /**
     * Its selectedIndex and getSelectedPrice decide which price the totals show.
     */
    public DepositPriceAdapter priceAdapter;

    public DepositPayAdapter payAdapter;

    /**
     * couponTypeView is the coupon selector; priceView, couponView and moneyView hold the three
     * parts of the total that refreshPriceInfo writes.
     */
    public RefreshView couponTypeView, priceView, couponView, moneyView;

    public FixRefreshLayout refreshLayout;

    public View couponTipView;

    /**
     * Wraps the layout's switcher view; onDestroy stops it.
     */
    public AutoSwitchHelper switcherHelper;

    public WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_deposit;
    }

    /**
     * Does nothing; all view lookup and setup happen in initData.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

        StatusBarUtil.applyDefaultStatusBar(this);
        StatusBarUtil.expandHeightAndPadTop(this, findViewById(R.id.v_bg));
        StatusBarUtil.expandHeightAndPadTop(this, findViewById(R.id.cl_bar));

        RecyclerView rvPay = findViewById(R.id.rv_pay);
        rvPay.setLayoutManager(new LinearLayoutManager(this));
        payAdapter = new DepositPayAdapter();
        rvPay.setAdapter(payAdapter);

        // Channel taps go to onPayItemClick, which re-filters the price grid.
        payAdapter.setOnItemClickListener(this::onPayItemClick);

        RecyclerView rvPrice = findViewById(R.id.rv_price);
        // Price options are laid out three per row.
        rvPrice.setLayoutManager(new GridLayoutManager(this, 3));
        priceAdapter = new DepositPriceAdapter(this);
        rvPrice.setAdapter(priceAdapter);

        priceAdapter.setOnItemClickListener(this::onPriceItemClick);

        couponTypeView = findViewById(R.id.tv_coupon_type);

        couponTipView = findViewById(R.id.iv_coupon_tip);

        priceView = findViewById(R.id.tv_price);
        couponView = findViewById(R.id.tv_coupon);
        moneyView = findViewById(R.id.tv_money);

        AutoViewSwitcher switcher = findViewById(R.id.switcher);
        switcherHelper = new AutoSwitchHelper(switcher);

        refreshLayout = findViewById(R.id.smart_refresh);

        webView = findViewById(R.id.webView);
        // Any exception here is only printed, and the remaining settings and the web client are
        // skipped.
        try {
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            WebSettings ws = webView.getSettings();
            ws.setJavaScriptEnabled(true); // 设置支持Js
            if (Build.VERSION.SDK_INT >= 21) {
                ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // 兼容模式：https页面可加载http图片等内容，但不加载http脚本
            }
            ws.setAllowFileAccess(true); // 设置允许访问文件数据
            // Pages are always fetched from the network, never from the WebView cache.
            ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

            ws.setDomStorageEnabled(true);
            ws.setUseWideViewPort(true);
            ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            ws.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
            ws.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口

            ws.setDatabaseEnabled(true);

            // Installs the client that sends payment-app scheme links to outside apps.
            webView.setWebViewClient(new DepositWebClient());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void onPayItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping the channel that is already selected does nothing.
        if (payAdapter.selectedPosition != position) {
            payAdapter.selectedPosition = position;
            payAdapter.notifyDataSetChanged();

            // The price grid is filtered to the new channel, and the totals then use whatever
            // price the filtered grid reports as selected, which may be null.
            priceAdapter.applyFilter(payAdapter.getChannelId());
            updatePrices(priceAdapter.getSelectedPrice());
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void onPriceItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Re-tapping the selected price is ignored, so the totals are not recomputed for it.
        if (priceAdapter.selectedIndex != position) {
            priceAdapter.selectedIndex = position;
            priceAdapter.notifyDataSetChanged();

            updatePrices(priceAdapter.getSelectedPrice());
        }
    }

    /**
     * Opens a link in an outside app; a failed start, such as no app that can handle it, is only
     * printed.
     */
    public void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the money, price and coupon views. A null bean shows 0.0 and blanks the rest.
     * Otherwise one of four branches runs, chosen by whether the bean's score and couponValue are
     * blank.
     */
    public void refreshPriceInfo(PriceBean info) {
        if (info == null) {
            moneyView.setText("0.0");
            priceView.setText("");
            couponView.setText("");
        } else {
            String score = "";
            if (!TextUtils.isEmpty(info.score)) {
                score = DecimalUtil.trimTrailingZeros(info.score);
            }

            // chargeAmount is computed once and is used as the balance part in all four branches.
            String chargeAmount = DecimalUtil.trimTrailingZeros(DecimalUtil.divideHalfUpScaled(info.chargeAmount, AppConstants.CHARGE_RATE, 2));
            // The money view shows chargeAmount divided by 2 at scale 0.
            moneyView.setText(DecimalUtil.divideStripHalfUp(chargeAmount, "2", 0));
            // Both present: coupon part is chargeAmount times the coupon rate, capped at
            // couponCap, plus the score.
            if (!TextUtils.isEmpty(score) && !TextUtils.isEmpty(couponValue)) {
                String price = DecimalUtil.multiplyScaledDown(chargeAmount, couponValue, 2);
                if (DecimalUtil.isGreater(price, couponCap)) {
                    price = couponCap;
                }

                price = DecimalUtil.addScaledDown(price, score, 1);
                priceView.setText(chargeAmount + "克原石余额+");
                couponView.setText(DecimalUtil.trimTrailingZeros(price) + "克原石券");
            } else if (!TextUtils.isEmpty(score) && TextUtils.isEmpty(couponValue)) {
                priceView.setText(chargeAmount + "克原石余额+");
                couponView.setText(score + "克原石券");
            } else if (TextUtils.isEmpty(score) && !TextUtils.isEmpty(couponValue)) {
                String price = DecimalUtil.multiplyScaledDown(chargeAmount, couponValue, 1);
                if (DecimalUtil.isGreater(price, couponCap)) {
                    price = couponCap;
                }
                priceView.setText(chargeAmount + "克原石余额+");
                couponView.setText(DecimalUtil.trimTrailingZeros(price) + "克原石券");
            } else {
                priceView.setText(chargeAmount + "克原石余额");
                couponView.setText("");
            }
        }
    }

    /**
     * Funnels a selected price into refreshPriceInfo; a null bean shows the empty totals.
     */
    public void updatePrices(PriceBean info) {
        if (info == null) {
            moneyView.setText("0.0");
            priceView.setText("");
            refreshPriceInfo(null);
        } else {
            refreshPriceInfo(info);
        }
    }

    /**
     * State 0 disables the selector and hides the tip, state 1 enables it and shows the tip, and
     * state 2 shows the given value as the label and stores the rate and cap. States 0 and 1 clear
     * the coupon fields. Any other state only updates orderNo and leaves the views and the totals
     * as they were.
     */
    public void setCouponState(int stateOfCoupon, String value, String strId, String rateOfCoupon, String maxValue) {
        this.orderNo = strId;
        if (stateOfCoupon == 0) {
            couponValue = "";
            couponCap = "";
            couponTypeView.setEnabled(false);
            couponTypeView.setText(getString(R.string.without_coupon));
            couponTypeView.setTextColor(getColorValue(R.color.color_727272));
            couponTypeView.setBackground(getDrawableById(R.drawable.br10_f5f6f9));
            couponTypeView.setDrawableRight(R.mipmap.aw_rb);

            couponTipView.setVisibility(View.INVISIBLE);

            // Recomputes the totals with the coupon cleared.
            refreshPriceInfo(priceAdapter.getSelectedPrice());
        } else if (stateOfCoupon == 1) {
            couponValue = "";
            couponCap = "";
            couponTypeView.setEnabled(true);
            couponTypeView.setText(getString(R.string.have_coupon));
            couponTypeView.setTextColor(getColorValue(R.color.color_1B1B1B));
            couponTypeView.setBackground(getDrawableById(R.drawable.br10_ffb500));
            couponTypeView.setDrawableRight(R.mipmap.aw_rb);

            couponTipView.setVisibility(View.VISIBLE);

            refreshPriceInfo(priceAdapter.getSelectedPrice());
        } else if (stateOfCoupon == 2) {
            couponValue = rateOfCoupon;
            couponCap = maxValue;
            couponTypeView.setEnabled(true);
            couponTypeView.setText(value);
            couponTypeView.setTextColor(getColorValue(R.color.color_FFFFFF));
            couponTypeView.setBackground(getDrawableById(R.drawable.br10_fc4e50));
            couponTypeView.setDrawableRight(R.mipmap.aw_rws);

            couponTipView.setVisibility(View.INVISIBLE);

            // Recomputes the totals with the new rate and cap.
            refreshPriceInfo(priceAdapter.getSelectedPrice());
        }
    }

    /**
     * Cleanup runs after super.onDestroy. Each field is null-checked, and any exception is
     * swallowed so teardown never crashes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (switcherHelper != null) switcherHelper.stopSwitching();
            if (webView != null) {
                webView.clearHistory();
                webView.clearCache(true);
                webView.destroy();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * An inner class so that it can call hideLoading and startActivity on the activity.
     */
    public class DepositWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * 拦截QQ、支付宝、微信协议的链接，交给对应的客户端打开
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = !TextUtils.isEmpty(view.getUrl()) ? Uri.parse(view.getUrl()) : null;
            try {
                if (uri != null && !TextUtils.isEmpty(uri.getScheme()) && (uri.getScheme().contains("mqqapi")
                        || uri.getScheme().contains("alipay") || uri.getScheme().contains("weixin"))) {
                    //uri.getScheme() 协议头
                    hideLoading();
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                hideLoading();
                return false;
            }

            return super.shouldOverrideUrlLoading(view, request);
        }

        /**
         * The String overload that WebView calls on older API levels. Returning true stops WebView
         * from loading the link itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                Uri uri = !TextUtils.isEmpty(url) ? Uri.parse(url) : null;
                if (uri != null && !TextUtils.isEmpty(uri.getScheme()) && (uri.getScheme().contains("mqqapi")
                        || uri.getScheme().contains("alipay") || uri.getScheme().contains("weixin"))) {
                    hideLoading();
                    //uri.getScheme() 协议头
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                // If the intent fails, for example because no app handles the scheme, loading is
                // hidden and false lets WebView try to load the URL itself.
                hideLoading();
                return false;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();// Android默认的处理方式
        }
    }
}
