/*
 * Tests the Me tab and the settings screens reached from it. It covers profile figures and the
 * coupon tip after login, avatar and nickname changes checked on the server and in preferences,
 * nickname limits, a hidden test screen, the settings rows and audit mode. loginAsNew makes a
 * funded user and logs in through the API and the event bus rather than the UI. result hands a
 * finished child screen's result back to its parent, because Robolectric does not deliver activity
 * results by itself. serverUser reads the profile back from the server to check what a screen
 * saved.
 */
package com.gardaro.mall.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.AppTestBase;
import com.gardaro.mall.R;
import com.gardaro.mall.bean.me.LoginUserBean;
import com.gardaro.mall.bean.plaza.FollowNrBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.ui.login.LoginNewActivity;
import com.gardaro.mall.ui.main.MainActivity;
import com.gardaro.mall.ui.me.main.MeFragment;
import com.gardaro.mall.ui.me.setting.capital.CapitalPwdActivity;
import com.gardaro.mall.ui.me.setting.head.HeadActivity;
import com.gardaro.mall.ui.me.setting.main.SettingActivity;
import com.gardaro.mall.ui.me.setting.name.SettingNameActivity;
import com.gardaro.mall.ui.me.test.WebSocketActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import app.image2.AppConstants;
import app.user.UserSession;
import app.util3.PreferenceUtil;
import bus.EventBusHelper;

public class MeTest extends AppTestBase {
    /**
     * Counter for the phones loginAsNew creates, shared by all tests of the class.
     */
    private static int phones;

    /** Logs in as a fresh funded user of the stand-in (tests that change the profile use their own). */
    static void loginAsNew() {
        // "1355500" plus the counter padded to four digits gives eleven digits; counter 3 gives
        // 13555000003.
        String phone = "1355500" + String.format("%04d", ++phones);
        server.addFundedUser(phone, encrypted(PASSWORD));
        // Blocks on the login call's first emission; its user data becomes the session posted on
        // the event bus, which the app takes up as if the UI had logged in.
        LoginUserBean user = HttpManager.getApi().login(phone, encrypted(PASSWORD), "", 2).blockingFirst().data;
        EventBusHelper.getDefault().post(new UserSession(user, 0));
        idle(1000);
    }

    private MainActivity openMe() throws Exception {
        MainActivity main = launchToMain();
        main.findViewById(R.id.rb_me).performClick();
        idle(1500);
        return main;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The screen the activity started for a result, run to its finish, its result handed back. */
    private void result(Activity from, Activity child) {
        ShadowActivity shadow = shadowOf(child);
        assertTrue(child.isFinishing());
        // The parent's pending for-result intent is peeked, not removed, and passed with the
        // child's result code and intent to the parent's result handler.
        shadowOf(from).receiveResult(shadowOf(from).peekNextStartedActivityForResult().intent, shadow.getResultCode(), shadow.getResultIntent());
        idle(1000);
    }

    private static FollowNrBean serverUser() {
        // getFollowNr returns the current user's profile from the server, which the tests treat as
        // what was really saved.
        return HttpManager.getApi().getFollowNr().blockingFirst().data;
    }

    @Test
    public void mePageShowsTheProfileUntilLogout() throws Exception {
        MainActivity main = openMe();
        loginAsNew();
        MeFragment me = MeFragment.getInstance();
        // The refresh is started by hand to reload the profile after the login arrived over the
        // bus.
        me.onRefresh(me.refreshLayout);
        idle(1000);
        assertEquals(serverUser().nickName, me.nameText.getText().toString());
        assertTrue(shown(me.sumLayout));
        // A fresh user starts at zero deposit and zero VIP level, 0 of 1000 experience and a
        // pending VIP tip, with two menu rows.
        assertEquals("0", me.depositText.getText().toString());
        assertEquals("0", me.vipLevelText.getText().toString());
        assertEquals("鲸值 0/1000", me.experienceText.getText().toString());
        assertEquals("待生效", me.vipTipText.getText().toString());
        assertEquals(2, me.adapter.getDataSize());
        // back on the page: the tip of the user's coupon waiting for activation
        main.findViewById(R.id.rb_home).performClick();
        main.findViewById(R.id.rb_me).performClick();
        idle(1000);
        assertTrue(shown(me.tipRootView));
        assertEquals("您有100元激活券待使用（共100元），去交易激活吧", me.couponTipText.getText().toString());
        // The menu rows route their banner links: the second one is the settings page.
        ((RecyclerView) main.findViewById(R.id.rv)).findViewHolderForAdapterPosition(1).itemView.performClick();
        SettingActivity setting = (SettingActivity) follow(main);
        // Logout resets the name to the login prompt and hides the totals.
        setting.findViewById(R.id.tv_out).performClick();
        idle(500);
        assertTrue(setting.isFinishing());
        assertEquals(main.getString(R.string.log_register), me.nameText.getText().toString());
        assertFalse(shown(me.sumLayout));
    }

    @Test
    public void settingsChangeTheAvatar() throws Exception {
        MainActivity main = openMe();
        loginAsNew();
        main.findViewById(R.id.iv_setting).performClick();
        SettingActivity setting = (SettingActivity) follow(main);
        setting.findViewById(R.id.ll_head).performClick();
        HeadActivity head = (HeadActivity) follow(setting);
        idle(1000);
        RecyclerView rv = head.findViewById(R.id.rv);
        // Picking avatar 2 sends it to the server and finishes the head screen with a result for
        // settings.
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        String url = head.adapter.getItem(2);
        result(setting, head);
        // The server profile and the user_key_userpic preference must both hold the chosen URL.
        assertEquals(url, serverUser().userPic);
        assertEquals(url, PreferenceUtil.getString("user_key_userpic"));
    }

    @Test
    public void settingsChangeTheNicknameShownOnMe() throws Exception {
        MainActivity main = openMe();
        loginAsNew();
        main.findViewById(R.id.iv_setting).performClick();
        SettingActivity setting = (SettingActivity) follow(main);
        setting.findViewById(R.id.ll_name).performClick();
        SettingNameActivity name = (SettingNameActivity) follow(setting);
        name.nameEditText.setText("新名字");
        name.findViewById(R.id.tv_confirm).performClick();
        idle(1000);
        // result asserts that the name screen is finishing, so it comes only after the idle that
        // lets the confirm request complete.
        result(setting, name);
        assertEquals("新名字", serverUser().nickName);
        // The new nickname shows both on settings and on the Me tab.
        assertEquals("新名字", text(setting, R.id.tv_name));
        assertEquals("新名字", MeFragment.getInstance().nameText.getText().toString());
    }

    @Test
    public void nicknameMustBeOneToSevenCharacters() throws Exception {
        MainActivity main = openMe();
        loginAsUser();
        main.findViewById(R.id.iv_setting).performClick();
        SettingActivity setting = (SettingActivity) follow(main);
        setting.findViewById(R.id.ll_name).performClick();
        SettingNameActivity name = (SettingNameActivity) follow(setting);
        // An empty name and an eight-character name each get their own toast and keep the screen
        // open.
        name.nameEditText.setText("");
        name.findViewById(R.id.tv_confirm).performClick();
        assertEquals("昵称不能为空", toastText());
        name.nameEditText.setText("八个字的昵称好长");
        name.findViewById(R.id.tv_confirm).performClick();
        assertEquals("昵称长度不能大于7个字符", toastText());
        idle(500);
        assertFalse(name.isFinishing());
    }

    @Test
    public void secretNicknameOpensTheSocketTestScreen() throws Exception {
        MainActivity main = openMe();
        loginAsUser();
        main.findViewById(R.id.iv_setting).performClick();
        SettingActivity setting = (SettingActivity) follow(main);
        setting.findViewById(R.id.ll_name).performClick();
        SettingNameActivity name = (SettingNameActivity) follow(setting);
        // The test button is checked hidden before each of three entries of the same text, and
        // shows only after the third.
        for (int i = 0; i < 3; i++) {
            assertFalse(shown(name.findViewById(R.id.tv_test)));
            name.nameEditText.setText("&8&8&8");
        }
        assertTrue(shown(name.findViewById(R.id.tv_test)));
        name.findViewById(R.id.tv_test).performClick();
        WebSocketActivity test = (WebSocketActivity) follow(name);
        test.findViewById(R.id.tv_test).performClick();
        // The socket test screen must log a received message within 2.5 s.
        idle(2500);
        assertTrue(test.contentView.getText().toString().contains("=onMessage:"));
    }

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        MainActivity main = openMe();
        loginAsUser();
        main.findViewById(R.id.iv_setting).performClick();
        SettingActivity setting = (SettingActivity) follow(main);
        setting.findViewById(R.id.ll_capital).performClick();
        assertEquals(CapitalPwdActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        idle(1000);
        setting.findViewById(R.id.ll_pwd).performClick();
        Intent reset = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), reset.getComponent().getClassName());
        // ll_pwd opens the login screen with from=1, the mode in which LoginTest finds the reset
        // panel.
        assertEquals(1, reset.getIntExtra("from", 0));
        idle(1000);
        setting.findViewById(R.id.ll_logout).performClick();
        // ll_logout opens the account-cancellation page by URL, unlike tv_out, which logs out.
        assertEquals(AppConstants.cancelAccountUrl, shadowOf(setting).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void auditModeHidesTotalsAndCapitalPassword() throws Exception {
        server.audit = true;
        MainActivity main = openMe();
        loginAsUser();
        // Audit mode hides the Me totals as well as the capital password row in settings.
        assertFalse(shown(MeFragment.getInstance().sumLayout));
        main.findViewById(R.id.iv_setting).performClick();
        SettingActivity setting = (SettingActivity) follow(main);
        assertFalse(shown(setting.findViewById(R.id.ll_capital)));
    }
}
