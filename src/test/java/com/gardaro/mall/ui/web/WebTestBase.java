package com.gardaro.mall.ui.web;

import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.view.View;

import com.gardaro.mall.AppTestBase;
import com.gardaro.mall.ui.home.main.HomeFragment;
import com.gardaro.mall.ui.home.module.HomeCenterModule;
import com.gardaro.mall.ui.main.MainActivity;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.user.UserSession;
import bus.EventBusHelper;

/** Helpers of the web/router tests: the home banners, the H5 page's links and its params. */
public abstract class WebTestBase extends AppTestBase {

    /** The main screen with nobody logged in (the one-tap sign-in at start is undone). */
    public MainActivity launchLoggedOut() throws Exception {
        MainActivity main = launchToMain();
        EventBusHelper.getDefault().post(new UserSession(false));
        idle(300);
        return main;
    }

    /** Taps the home banner of that name (its page view in the banner pager). */
    public static void tapBanner(String name) {
        HomeCenterModule module = HomeFragment.getInstance().centerModule;
        for (int i = 0; i < module.bannerAdapter.getBannerCount(); i++) {
            if (name.equals(module.bannerAdapter.getBanner(i).activityName)) {
                ((View) module.bannerAdapter.instantiateItem(module.banner, i)).performClick();
                idle(300);
                return;
            }
        }
        throw new AssertionError("no banner " + name);
    }

    /** The home banner 活动中心 opens its H5 page (a link with a query of its own). */
    public WebActivity openActivityPage(MainActivity main) throws Exception {
        tapBanner("活动中心");
        return (WebActivity) follow(main);
    }

    /** The page navigates to url (the H5 taps a link): true when the app takes it over. */
    public static boolean link(WebActivity page, String url) {
        boolean taken = shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, url);
        idle(100);
        return taken;
    }

    public static String loaded(WebActivity page) {
        return shadowOf(page.webView).getLastLoadedUrl();
    }

    /** The H5 params as the page reads them: Base64 of the Base64 AES text of the JSON. */
    public static String decrypt(String encoded) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_16_CHAR_KEY".getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] aes = Base64.decode(new String(Base64.decode(encoded, 0), StandardCharsets.UTF_8), 0);
        return new String(cipher.doFinal(aes), StandardCharsets.UTF_8);
    }
}
