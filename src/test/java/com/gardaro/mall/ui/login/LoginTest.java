/*
 * Drives the app's login flows end to end under Robolectric, against the server object held by the
 * base class. Each flow runs from launch through the UI, then checks app state, preferences and
 * the Me and Capital tabs. Private helpers do the shared steps: startLoggedOut makes one-tap login
 * fail, tapMeHead hits the login-only avatar, type, tap and agree work widgets by id, and until
 * waits for an asynchronous finish. The server's carrierPhone decides what one-tap login sees at
 * launch, so tests set it before launching and resetCarrier clears it after each test. freshPhone
 * supplies numbers for registration tests so they don't collide.
 */
package com.gardaro.mall.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.gardaro.mall.AppTestBase;
import com.gardaro.mall.R;
import com.gardaro.mall.ui.capital.main.CapitalFragment;
import com.gardaro.mall.ui.main.MainActivity;
import com.gardaro.mall.ui.me.main.MeFragment;
import com.gardaro.mall.ui.web.WebActivity;
import com.gardaro.mall.widget.MyEditText;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.image2.AppConstants;
import app.login.LoginDialog;
import app.login.LoginTipDialog;
import app.util3.PreferenceUtil;

/**
 * The login area from the app's start: the full login screen, the quick-login dialog, one-tap
 * login, the login gate, logout from settings and the session kept over a restart.
 */
public class LoginTest extends AppTestBase {
    /**
     * Counter shared by every test in the JVM; together with the clock digits in freshPhone it
     * keeps generated numbers distinct.
     */
    private static int serial;

    @After
    public void resetCarrier() {
        // Tests set carrierPhone before launching; clearing it after each one keeps one test's
        // one-tap setup from leaking into the next.
        server.carrierPhone = null;
    }

    /** A phone number no other test uses. */
    private static String freshPhone() {
        // Eleven digits: "137", the last four digits of the clock in milliseconds, then the
        // counter padded to four; a clock ending in 1234 with serial 5 gives 13712340005.
        return String.format("137%04d%04d", System.currentTimeMillis() % 10000, ++serial);
    }

    /** The app's start when one-tap login can't tell the number: logged out, no phone saved. */
    private MainActivity startLoggedOut() throws Exception {
        // An empty carrier phone makes one-tap fail at launch, which shows the failure toast and
        // leaves no session.
        server.carrierPhone = "";
        MainActivity main = launchToMain();
        assertEquals("一键登录失败", toastText());
        assertFalse(app().isLogin());
        return main;
    }

    /** Taps the Me tab's avatar, a login-only action. */
    private static void tapMeHead(MainActivity main) {
        main.findViewById(R.id.rb_me).performClick();
        idle(300);
        // The idle after the tab click lets the Me fragment come up before its avatar is clicked;
        // the second idle lets the login screen or dialog open.
        MeFragment.getInstance().getView().findViewById(R.id.civ_head).performClick();
        idle(500);
    }

    private static void type(View root, int id, String text) {
        ((MyEditText) root.findViewById(id)).setTextString(text);
    }

    private static void tap(View root, int id, long wait) {
        root.findViewById(id).performClick();
        idle(wait);
    }

    /** Ticks or unticks the full screen's agreement box (it starts unticked in a review build). */
    private static void agree(View root, boolean on) {
        // The box toggles on each tap, so it is tapped only when its state differs; calling with
        // the state it already has does nothing.
        if (root.findViewById(R.id.next_ivAgreement).isSelected() != on) {
            tap(root, R.id.next_ivAgreement, 0);
        }
    }

    /** Idles until the condition holds, at most 5 s. */
    private static void until(BooleanSupplier done) {
        // Returns quietly on timeout; the assertion after each call is what reports a flow that
        // never finished.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(50);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static String meName() {
        return text(MeFragment.getInstance().getView(), R.id.tv_name);
    }

    @Test
    public void fullScreenRegistersNewPhoneWithSmsCode() throws Exception {
        MainActivity main = startLoggedOut();
        tapMeHead(main);
        Activity login = follow(main);
        assertTrue(login instanceof LoginNewActivity);
        View v = root(login);
        // The profit ticker and the agreement.
        idle(1000);
        // The ticker needs about a second for its first message, which must carry two non-empty
        // amounts in the fixed wording.
        assertTrue(text(((ViewSwitcher) v.findViewById(R.id.switcher)).getCurrentView(), R.id.swi_msg).matches("增值.+克原石（=.+元）"));
        Spanned agreement = (Spanned) ((TextView) v.findViewById(R.id.next_tvAgreement)).getText();
        // Robolectric does not route touches into spans, so the first clickable span is fired
        // directly; it must open WebActivity with the user agreement URL.
        agreement.getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(v);
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppConstants.USER_AGREEMENT_URL, page.getStringExtra("url"));

        String phone = freshPhone();
        type(v, R.id.next_phone, phone);
        agree(v, true);
        tap(v, R.id.next_login, 800);
        // A phone the server does not know leads from the first step to the register panel.
        assertTrue(shown(v.findViewById(R.id.rg_root)));
        // The panel masks the middle of the number: the first three digits, three stars, then
        // everything from index 7, so 13712340005 shows as 137***0005.
        assertEquals(phone.substring(0, 3) + "***" + phone.substring(7), text(v, R.id.rg_phone));
        tap(v, R.id.rg_cdt_code, 800);
        // server.smsCode gives the code the server issued for that phone once the countdown button
        // has asked for one.
        type(v, R.id.rg_code, server.smsCode(phone));
        type(v, R.id.rg_pwd, "pass1234");
        tap(v, R.id.rg_register, 0);
        until(login::isFinishing);

        assertTrue(login.isFinishing());
        assertTrue(app().isLogin());
        assertEquals(phone, app().phone);
        assertEquals("用户" + phone.substring(7), meName());
        // Capital's ll_add is hidden while logged in; the logout test checks that it shows again.
        assertFalse(shown(CapitalFragment.getInstance().getView().findViewById(R.id.ll_add)));
    }

    @Test
    public void fullScreenLogsInByPassword() throws Exception {
        MainActivity main = startLoggedOut();
        tapMeHead(main);
        Activity login = follow(main);
        View v = root(login);
        type(v, R.id.next_phone, PHONE);
        agree(v, true);
        tap(v, R.id.next_login, 800);
        // A registered phone leads instead to the login panel, opened in password mode.
        assertTrue(shown(v.findViewById(R.id.in_root)));
        assertTrue(shown(v.findViewById(R.id.in_ll_pwd)));
        type(v, R.id.in_pwd, PASSWORD);
        tap(v, R.id.in_login, 0);
        until(login::isFinishing);

        assertTrue(login.isFinishing());
        assertTrue(app().isLogin());
        // A password login saves its phone under user_key_phone.
        assertEquals(PHONE, PreferenceUtil.getString("user_key_phone"));
    }

    @Test
    public void fullScreenLogsInBySmsCode() throws Exception {
        MainActivity main = startLoggedOut();
        tapMeHead(main);
        Activity login = follow(main);
        View v = root(login);
        type(v, R.id.next_phone, PHONE);
        agree(v, true);
        tap(v, R.id.next_login, 800);
        // in_tip switches the login panel from password to SMS code mode.
        tap(v, R.id.in_tip, 100);
        assertTrue(shown(v.findViewById(R.id.in_ll_code)));
        tap(v, R.id.in_cdt_code, 800);
        type(v, R.id.in_code, server.smsCode(PHONE));
        tap(v, R.id.in_login, 0);
        until(login::isFinishing);

        assertTrue(login.isFinishing());
        assertTrue(app().isLogin());
    }

    @Test
    public void quickDialogLogsInBySmsCode() throws Exception {
        // A user who logged out earlier: the phone is saved, so the app starts without one-tap.
        PreferenceUtil.putString("user_key_phone", PHONE);
        // With a phone saved, the login gate opens the quick dialog instead of the full screen.
        MainActivity main = launchToMain();
        assertFalse(app().isLogin());
        tapMeHead(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog);
        View v = dialog.getWindow().getDecorView();
        // The dialog is prefilled with the saved phone.
        assertEquals(PHONE, text(v, R.id.in_phone));
        tap(v, R.id.in_tip, 100);
        assertTrue(shown(v.findViewById(R.id.in_ll_code)));
        tap(v, R.id.in_cdt_code, 1000);
        type(v, R.id.in_code, server.smsCode(PHONE));
        tap(v, R.id.in_login, 0);
        until(() -> !dialog.isShowing());

        assertFalse(dialog.isShowing());
        assertTrue(app().isLogin());
        assertEquals("用户" + PHONE.substring(7), meName());
    }

    @Test
    public void quickDialogRegistersNewPhone() throws Exception {
        PreferenceUtil.putString("user_key_phone", PHONE);
        MainActivity main = launchToMain();
        tapMeHead(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = dialog.getWindow().getDecorView();
        // A login code for an unregistered phone is refused with a hint to register.
        String phone = freshPhone();
        // The dialog's phone field is editable, unlike the masked phone text on the full screen.
        type(v, R.id.in_phone, phone);
        tap(v, R.id.in_tip, 100);
        tap(v, R.id.in_cdt_code, 1000);
        // Asking for a login code for an unknown phone gives the register hint toast, and the
        // server issues no code.
        assertEquals(main.getString(R.string.register_tip3), toastText());
        assertEquals(null, server.smsCode(phone));
        // in_new switches the dialog to its register panel, where the phone must be typed again.
        tap(v, R.id.in_new, 100);
        assertTrue(shown(v.findViewById(R.id.rg_root)));
        type(v, R.id.rg_phone, phone);
        tap(v, R.id.rg_cdt_code, 1000);
        type(v, R.id.rg_code, server.smsCode(phone));
        type(v, R.id.rg_pwd, "pass1234");
        tap(v, R.id.rg_register, 0);
        until(() -> !dialog.isShowing());

        assertFalse(dialog.isShowing());
        assertTrue(app().isLogin());
        assertEquals(phone, app().phone);
    }

    @Test
    public void resetPasswordLogsInWithTheNewOne() throws Exception {
        String phone = freshPhone();
        // The user exists with the old password and one-tap logs in as that phone, so the settings
        // row for password reset is reachable.
        server.addUser(phone, encrypted("old123"));
        server.carrierPhone = phone;
        MainActivity main = launchToMain();
        assertEquals(phone, app().phone);
        tapMeHead(main);
        Activity settings = follow(main);
        // The password row in settings opens the login screen on its reset panel, the up_* views.
        tap(root(settings), R.id.ll_pwd, 300);
        Activity login = follow(settings);
        View v = root(login);
        assertTrue(shown(v.findViewById(R.id.up_root)));
        assertEquals(phone.substring(0, 3) + "***" + phone.substring(7), text(v, R.id.up_phone));
        tap(v, R.id.up_cdt_code, 800);
        type(v, R.id.up_code, server.smsCode(phone));
        type(v, R.id.up_pwd, "new456");
        tap(v, R.id.up_login, 0);
        until(login::isFinishing);

        // The screen closes only once the login with the new password has passed.
        assertTrue(login.isFinishing());
        assertTrue(app().isLogin());
    }

    @Test
    public void oneTapRegistersAndItsPasswordLogsInOnTheQuickDialog() throws Exception {
        String phone = freshPhone();
        server.carrierPhone = phone;
        MainActivity main = launchToMain();
        assertTrue(app().isLogin());
        assertEquals(phone, app().phone);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof LoginTipDialog);
        // After a one-tap registration, the tip carries the initial password as six digits; the
        // match is reused as the password after logout.
        Matcher m = Pattern.compile("\\d{6}").matcher(text(tip.getWindow().getDecorView(), R.id.tv_tip));
        assertTrue(m.find());
        tap(tip.getWindow().getDecorView(), R.id.tv_confirm, 100);
        assertFalse(tip.isShowing());

        // Log out, then the initial password logs in on the quick dialog (one key everywhere).
        tapMeHead(main);
        Activity settings = follow(main);
        // tv_out logs out but keeps the phone, so the next avatar tap opens the quick dialog.
        tap(root(settings), R.id.tv_out, 500);
        tapMeHead(main);
        View v = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The initial password from the tip works as an ordinary password on the quick dialog.
        type(v, R.id.in_pwd, m.group());
        tap(v, R.id.in_login, 0);
        until(app()::isLogin);
        assertTrue(app().isLogin());
        assertEquals(phone, app().phone);
    }

    @Test
    public void logoutFromSettingsReachesEveryTabAndGateOpensQuickDialog() throws Exception {
        // The default launch logs in by one-tap, which the first assertion checks.
        MainActivity main = launchToMain();
        assertTrue(app().isLogin());
        tapMeHead(main);
        Activity settings = follow(main);
        tap(root(settings), R.id.tv_out, 500);

        assertTrue(settings.isFinishing());
        assertFalse(app().isLogin());
        // Logout empties the saved token but leaves the saved phone.
        assertEquals("", PreferenceUtil.getString("user_key_token"));
        assertEquals(main.getString(R.string.log_register), meName());
        assertTrue(shown(CapitalFragment.getInstance().getView().findViewById(R.id.ll_add)));
        // The phone stays saved: the gate now opens the quick dialog with it.
        tapMeHead(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog);
        assertEquals(PHONE, text(dialog.getWindow().getDecorView(), R.id.in_phone));
    }

    @Test
    public void sessionSurvivesRestart() throws Exception {
        launchToMain();
        assertTrue(app().isLogin());
        String token = app().token;
        // A new process: the app's fields are gone, the preferences stay; one-tap is not there.
        app().token = "";
        app().phone = "";
        PreferenceUtil.preferences = null;
        server.carrierPhone = "";
        // onCreate is run again by hand to repeat the app's startup reading.
        app().onCreate();
        MainActivity main = launchToMain();

        assertEquals(token, app().token);
        assertEquals(PHONE, app().phone);
        assertEquals("用户" + PHONE.substring(7), meName());
    }

    @Test
    public void inputMistakesShowTheirMessages() throws Exception {
        MainActivity main = startLoggedOut();
        tapMeHead(main);
        Activity login = follow(main);
        View v = root(login);
        String phone = freshPhone();
        type(v, R.id.next_phone, phone);
        // The agreement not ticked.
        agree(v, false);
        // With the agreement unticked, the first step stops with a toast and shows no panel.
        tap(v, R.id.next_login, 500);
        assertEquals(login.getString(R.string.check_agreement), toastText());
        assertFalse(shown(v.findViewById(R.id.rg_root)));
        agree(v, true);
        tap(v, R.id.next_login, 800);
        tap(v, R.id.rg_cdt_code, 800);
        String code = server.smsCode(phone);
        // A short password.
        type(v, R.id.rg_code, code);
        type(v, R.id.rg_pwd, "12345");
        // Five characters fail the local password check; the six used next pass it, so the
        // server's reply is reached.
        tap(v, R.id.rg_register, 500);
        assertEquals(login.getString(R.string.enter_correct_pwd), toastText());
        // A wrong code: the server's message.
        type(v, R.id.rg_code, code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        type(v, R.id.rg_pwd, "123456");
        tap(v, R.id.rg_register, 1000);
        assertEquals("验证码错误", toastText());
        assertFalse(app().isLogin());
    }
}
