/*
 * Checks how WebActivity builds its address: ixScheme=0, intent extras as query parameters,
 * appVersion, audit, and, when logged in, an encrypted params value carrying the token and phone.
 * It also checks how the title bar follows the page and what the mallTrend bridge actions do.
 * Tests read the last loaded URL through loaded(page) and open params with decrypt. Actions that
 * need a login start LoginNewActivity first and run once a login UserSession arrives.
 */
package com.gardaro.mall.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.image2.AppConstants.BASE_URL;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.gardaro.mall.R;
import com.gardaro.mall.ui.capital.deposit.DepositActivity;
import com.gardaro.mall.ui.login.LoginNewActivity;
import com.gardaro.mall.ui.main.MainActivity;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.user.IntValue;
import app.user.UserSession;
import bus.EventBusHelper;
import dialog.NewUserDialog;

/** The H5 page: its address and params, its title, and the mallTrend:// bridge actions. */
public class WebPageTest extends WebTestBase {

    @Test
    public void bannerOpensPageWithTitleAndUserParams() throws Exception {
        MainActivity main = launchToMain();
        loginAsUser();
        WebActivity page = openActivityPage(main);
        assertEquals("活动中心", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        Uri url = Uri.parse(loaded(page));
        // The prefix check fixes the order: id and ixScheme come before params. The other values
        // are read by name with getQueryParameter.
        assertTrue(url.toString(), url.toString().startsWith(BASE_URL + "raw/chance/detail?id=activity&ixScheme=0&params="));
        assertEquals("activity", url.getQueryParameter("id"));
        assertEquals("1.0.0", url.getQueryParameter("appVersion"));
        assertEquals("false", url.getQueryParameter("audit"));
        String params = decrypt(url.getQueryParameter("params"));
        assertTrue(params, params.contains("\"token\":\"" + app().token + "\"") && params.contains("\"phone\":\"" + PHONE + "\""));
        // The page's own title doesn't replace the banner's name.
        shadowOf(page.webView).getWebChromeClient().onReceivedTitle(page.webView, "页面标题");
        assertEquals("活动中心", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void pageWithoutTitleShowsThePagesAndReloadsWithParamsAfterAnOrder() throws Exception {
        MainActivity main = launchLoggedOut();
        Intent intent = new Intent(main, WebActivity.class).putExtra("url", BASE_URL + "h5/contract/close.html")
                .putExtra("course", "2").putExtra("orderNum", "F1001");
        WebActivity page = start(WebActivity.class, intent);
        // The order is exact: ixScheme, then the extras course and orderNum in the order they were
        // put, then appVersion and audit. While logged out, no params value is added.
        assertEquals(BASE_URL + "h5/contract/close.html?ixScheme=0&course=2&orderNum=F1001&appVersion=1.0.0&audit=false", loaded(page));
        shadowOf(page.webView).getWebChromeClient().onReceivedTitle(page.webView, "平仓协议");
        assertEquals("平仓协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        loginAsUser();
        // Posting IntValue(2) after login makes the page reload with an encrypted params value
        // that now holds the token.
        EventBusHelper.getDefault().post(new IntValue(2));
        Uri reloaded = Uri.parse(loaded(page));
        assertEquals("0", reloaded.getQueryParameter("ixScheme"));
        assertTrue(decrypt(reloaded.getQueryParameter("params")).contains(app().token));
    }

    @Test
    public void bridgeActionsWithoutLogin() throws Exception {
        MainActivity main = launchToMain();
        WebActivity page = openActivityPage(main);
        // Each third-party app scheme is handed to the system as an ACTION_VIEW intent carrying
        // the link unchanged.
        for (String app : new String[]{"weixin://wap/pay?prepayid=1", "alipays://platformapi/startapp?appId=1", "mqqapi://forward/url"}) {
            assertTrue(link(page, app));
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, next.getAction());
            assertEquals(app, next.getDataString());
        }

        Unicorn.openedTitle = null;
        assertTrue(link(page, "mallTrend://app/appKF?ixScheme=0"));
        assertEquals(page.getString(R.string.ysf_app_name), Unicorn.openedTitle);

        assertTrue(link(page, "mallTrend://app/update?ixScheme=0"));
        idle(1000);
        assertEquals(page.getString(R.string.new_app), toastText());

        // Without ixScheme=0 an action name is only a route: nothing matches, the page stays.
        assertTrue(link(page, "mallTrend://app/webBack"));
        assertFalse(page.isFinishing());
        // The scheme matches regardless of case, so the lowercase malltrend link still closes the
        // page.
        assertTrue(link(page, "malltrend://app/webBack?ixScheme=0"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void bridgeActionsBehindLoginResumeAfterLogin() throws Exception {
        MainActivity main = launchLoggedOut();
        WebActivity page = openActivityPage(main);

        // Logged out, webSign and webLoginApp both start login first.
        link(page, "mallTrend://app/webSign?ixScheme=0");
        assertEquals(LoginNewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        link(page, "mallTrend://app/webLoginApp?ixScheme=0");
        assertEquals(LoginNewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        loginAsUser();
        String js = loaded(page);
        assertTrue(js, js.startsWith("javascript:getParams('"));
        // 22 is the length of "javascript:getParams('", and the last 2 characters dropped are
        // "')". The part in between is URL-decoded and then decrypted.
        assertTrue(decrypt(Uri.decode(js.substring(22, js.length() - 2))).contains(app().token));
        // A page of another site that the view went on to gets nothing.
        page.webView.loadUrl("https://elsewhere.example/");
        link(page, "mallTrend://app/webLoginApp?ixScheme=0");
        // The loaded URL is still the foreign address, so no getParams call was sent to it.
        assertEquals("https://elsewhere.example/", loaded(page));

        // UserSession(false) logs the user out. webNewUser then starts login and holds back
        // NewUserDialog until the next login shows it.
        EventBusHelper.getDefault().post(new UserSession(false));
        idle(200);
        link(page, "mallTrend://app/webNewUser?ixScheme=0");
        assertNotNull(shadowOf(page).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog() instanceof NewUserDialog);
        loginAsUser();
        idle(1000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof NewUserDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        EventBusHelper.getDefault().post(new UserSession(false));
        idle(200);
        // deposit with login=true starts login while keeping the page open. After login the
        // pending route runs: the deposit screen starts and the page finishes.
        link(page, "mallTrend://mall/mall/deposit?login=true");
        assertNotNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
        loginAsUser();
        assertEquals(DepositActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
