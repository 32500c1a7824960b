/*
 * Checks the customer-service setup, the update check at launch and from the H5 page, image
 * loading on the guide, home and news screens, news detail rendering and the calendar detail.
 * Tests set the stub server's version fields and preference flags before launching. The @After
 * method puts the server back to version 1.0.0 with no update flag and an empty MD5, so later
 * launches see no update. A view counts as showing its image only when it is an ImageView holding
 * a BitmapDrawable.
 */
package com.gardaro.mall.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.ui.home.main.HomeFragment;
import com.gardaro.mall.ui.home.module.HomeTabModule;
import com.gardaro.mall.ui.lun.LauncherActivity;
import com.gardaro.mall.ui.main.MainActivity;
import com.gardaro.mall.ui.me.main.MeFragment;
import com.gardaro.mall.ui.news.calendar.CalendarDetailActivity;
import com.gardaro.mall.ui.news.list.NewsListDetailActivity;
import com.gardaro.mall.widget.pv.PvActivity;
import com.qiyukf.unicorn.api.Unicorn;

import org.jsoup.Jsoup;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.security.MessageDigest;

import app.util3.PreferenceUtil;

/** Customer service, the update dialog, images through Glide, news detail and the calendar detail. */
public class ShellJobsTest extends WebTestBase {

    /**
     * Without this reset, the next test's launch would find the newer version or the forced flag
     * and show an update dialog.
     */
    @After
    public void resetServer() {
        server.latestVersion = "1.0.0";
        server.latestIsUpdate = 0;
        server.latestMd5 = "";
    }

    /**
     * A null drawable, any other drawable type, or a view that is not an ImageView all count as
     * not loaded.
     */
    private static boolean loaded(View view) {
        return view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void customerServiceStartsAtLaunchAndOpensWithTheUsersInfo() throws Exception {
        // Clearing options first lets the non-null check prove that the launch itself set up
        // customer service.
        Unicorn.options = null;
        // A phone from an earlier session: no one-tap sign-in at start, nobody logged in.
        PreferenceUtil.putString("user_key_phone", "13911112222");
        MainActivity main = launchToMain();
        assertNotNull(Unicorn.options);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, Unicorn.options.uiCustomization.screenOrientation);
        // Before login the user info is anonymous. After loginAsUser, userId becomes PHONE and the
        // data contains it.
        assertTrue(Unicorn.userInfo.data.contains("anonymous"));
        loginAsUser();
        assertEquals(PHONE, Unicorn.userInfo.userId);
        assertTrue(Unicorn.userInfo.data.contains(PHONE));
        // openedTitle is cleared before each tap, so each check proves that this tap, first on the
        // home tab and then on the me tab, opened the chat with the app-name title.
        Unicorn.openedTitle = null;
        HomeFragment.getInstance().getView().findViewById(R.id.iv_kf).performClick();
        assertEquals(main.getString(R.string.ysf_app_name), Unicorn.openedTitle);
        Unicorn.openedTitle = null;
        main.findViewById(R.id.rb_me).performClick();
        idle(500);
        MeFragment.getInstance().getView().findViewById(R.id.iv_kf).performClick();
        assertEquals(main.getString(R.string.ysf_app_name), Unicorn.openedTitle);
    }

    @Test
    public void newerVersionShowsForcedDialogAndInstallsTheCheckedApk() throws Exception {
        server.latestVersion = "1.0.1";
        server.latestIsUpdate = 1;
        // This is the MD5 of the server's apk bytes as 32 lowercase hex digits. %032x keeps the
        // leading zeros that BigInteger drops, so a digest starting with byte 0x0a formats as
        // "0a…", not "a…".
        server.latestMd5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(server.apk.getBytes())));
        // A later run (the first one sends the install activation instead of the update check).
        PreferenceUtil.putBoolean("novice_kye_tip", true);
        MainActivity main = launchToMain();
        // With isUpdate 1 the dialog cannot be cancelled and has no negative button. After the
        // positive tap it stays open, and because the MD5 matches, an install intent for the
        // package-archive type is started.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString().contains("1.0.1"));
        assertEquals("修复已知问题\n优化体验", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shown(dialog.getButton(AlertDialog.BUTTON_NEGATIVE)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1500);
        assertTrue(dialog.isShowing());
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // From the H5 page: an optional update whose download doesn't match its MD5.
        server.latestIsUpdate = 0;
        // With isUpdate 0 the negative button appears. The mismatched MD5 makes the download fail
        // with a toast, and no install is started.
        server.latestMd5 = "0123456789abcdef0123456789abcdef";
        WebActivity page = openActivityPage(main);
        link(page, "mallTrend://app/update?ixScheme=0");
        idle(1000);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown(dialog.getButton(AlertDialog.BUTTON_NEGATIVE)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1500);
        assertEquals(main.getString(R.string.up_download_failed), toastText());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void sameVersionOrNoUpdateFlagShowsNoDialog() throws Exception {
        // Both launches show no update dialog: the first offers the same 1.0.0, and the second
        // offers a newer 1.0.1 with a null update flag. The page's update action then only toasts
        // the new_app text.
        PreferenceUtil.putBoolean("novice_kye_tip", true);
        MainActivity main = launchToMain();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        server.latestVersion = "1.0.1";
        server.latestIsUpdate = null;
        launchToMain();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        WebActivity page = openActivityPage(main);
        link(page, "mallTrend://app/update?ixScheme=0");
        idle(1000);
        assertEquals(page.getString(R.string.new_app), toastText());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // An installed 1.10.0 is newer than an offered 1.9.0, at start and on the page.
        App.getInstance().versionName = "1.10.0";
        server.latestVersion = "1.9.0";
        server.latestIsUpdate = 1;
        launchToMain();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        link(page, "mallTrend://app/update?ixScheme=0");
        idle(1000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void guidePagesShowTheirImages() throws Exception {
        LauncherActivity launcher = start(LauncherActivity.class, null);
        idle(1000);
        ViewPager pager = launcher.findViewById(R.id.viewPager);
        // Each of the three guide pages is made current and given time to load before its view is
        // taken from the adapter and checked.
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i);
            idle(500);
            View page = (View) pager.getAdapter().instantiateItem(pager, i);
            assertTrue("guide page " + i, loaded(page.findViewById(R.id.iv_img)));
        }
    }

    @Test
    public void homeBannersAndAvatarsShowTheirImages() throws Exception {
        launchToMain();
        idle(1500);
        // Every banner child must hold a bitmap, and so must the avatar in the first row of the
        // ranking list.
        ViewGroup banner = HomeFragment.getInstance().centerModule.banner;
        assertTrue(banner.getChildCount() > 0);
        for (int i = 0; i < banner.getChildCount(); i++) {
            assertTrue("banner " + i, loaded(banner.getChildAt(i)));
        }
        RecyclerView rank = HomeFragment.getInstance().centerModule.rankRecycler;
        assertTrue(rank.getChildCount() > 0);
        assertTrue(loaded(rank.getChildAt(0).findViewById(R.id.civ_head)));
    }

    @Test
    public void newsDetailFromItsUrlOrTheDetailEndpointAndImageTapOpensViewer() throws Exception {
        MainActivity main = launchToMain();
        HomeTabModule tabs = HomeFragment.getInstance().tabModule;
        // Index 2 selects the news tab. The loop picks the pager child whose adapter is the news
        // adapter instead of trusting the order of the pager's children.
        tabs.mTabView.getChildAt(2).performClick();
        idle(1500);
        RecyclerView list = null;
        for (int i = 0; i < tabs.mTabViewPager.getChildCount(); i++) {
            View child = tabs.mTabViewPager.getChildAt(i);
            if (child instanceof RecyclerView && ((RecyclerView) child).getAdapter() == tabs.mNewsMsgAdapter) {
                list = (RecyclerView) child;
            }
        }
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        String url = detail.getStringExtra("url");
        // With a url extra, the detail screen loads that address directly. Once it is removed, the
        // screen fetches the article and loads its HTML with loadDataWithBaseURL, which must
        // contain the body text and set image width to 100%.
        NewsListDetailActivity fromUrl = start(NewsListDetailActivity.class, detail);
        assertEquals(url, shadowOf(fromUrl.webView).getLastLoadedUrl());

        detail.removeExtra("url");
        NewsListDetailActivity news = start(NewsListDetailActivity.class, detail);
        idle(1000);
        String html = shadowOf(news.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("资讯 55441 的正文"));
        String image = Jsoup.parse(html).select("img").attr("src");
        assertEquals("100%", Jsoup.parse(html).select("img").attr("width"));
        // The page's images get their click handler once it has loaded; a link never navigates.
        shadowOf(news.webView).getWebViewClient().onPageFinished(news.webView, "about:blank");
        assertTrue(shadowOf(news.webView).getLastLoadedUrl().contains("window.clickListener.openImage(this.src)"));
        // Returning true means the client consumes the link. The bridge call openImage then starts
        // PvActivity, which follow picks up.
        assertTrue(shadowOf(news.webView).getWebViewClient().shouldOverrideUrlLoading(news.webView, image));
        ((OpenClickMethod) shadowOf(news.webView).getJavascriptInterface("clickListener")).openImage(image);
        PvActivity viewer = (PvActivity) follow(news);
        idle(1000);
        // The viewer's first content child is its ViewPager, and the first page must show the
        // image.
        ViewPager pages = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(loaded(pages.getChildAt(0)));
    }

    @Test
    public void calendarDetailOpens() throws Exception {
        // Only checks that the screen starts without finishing at once and has a content view.
        CalendarDetailActivity detail = start(CalendarDetailActivity.class, null);
        assertFalse(detail.isFinishing());
        assertNotNull(detail.findViewById(android.R.id.content));
    }
}
