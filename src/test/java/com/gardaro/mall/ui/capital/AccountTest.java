package com.gardaro.mall.ui.capital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.ui.capital.add.AddAccountActivity;
import com.gardaro.mall.ui.capital.banks.BanksActivity;
import com.gardaro.mall.ui.capital.detail.CapitalDetailActivity;
import com.gardaro.mall.ui.capital.main.CapitalFragment;
import com.gardaro.mall.ui.capital.withdraw.WithdrawActivity;
import com.gardaro.mall.ui.main.MainActivity;
import com.gardaro.mall.ui.me.setting.capital.CapitalPwdActivity;
import com.gardaro.mall.ui.me.setting.main.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Bank card, withdrawal, capital records and the capital password. */
public class AccountTest extends CapitalTestBase {

    @Test
    public void bindCardWithTheBankPickerThenWithdraw() throws Exception {
        loginAsNewUser();
        MainActivity main = openCapitalTab();
        CapitalFragment.getInstance().getView().findViewById(R.id.tv_withdraw).performClick();
        idle(1000);
        AddAccountActivity add = (AddAccountActivity) follow(main);
        // The phone field starts prefilled with the logged-in user's number.
        assertEquals(app().phone, text(add.getWindow().getDecorView(), R.id.bank_phone));
        type(add, R.id.bank_name, "张");
        type(add, R.id.bank_id_card, "11010519491231002X");
        type(add, R.id.bank_card_number, "6222020200112233445");
        // Every field but the bank is filled: confirm waits for the bank.
        type(add, R.id.bank_name, "张三");
        assertFalse(add.findViewById(R.id.bank_confirm).isEnabled());
        // The name is set back to one character, so the checks after the bank is chosen show that
        // a one-character name still keeps confirm disabled.
        type(add, R.id.bank_name, "张");

        add.findViewById(R.id.bank_select_ll).performClick();
        // The intent is peeked, not taken, so follow can still start the picker; the same intent
        // later routes the picker's result back.
        Intent pick = shadowOf(add).peekNextStartedActivity();
        BanksActivity banks = (BanksActivity) follow(add);
        idle(1000);
        row(banks.findViewById(R.id.rv), 1).performClick();
        // Choosing a row finishes the picker at once.
        assertTrue(banks.isFinishing());
        // Robolectric does not return results between activities, so the picker's result code and
        // intent are handed to the card screen by hand.
        shadowOf(add).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("中国建设银行", text(add.getWindow().getDecorView(), R.id.bank_select));
        assertFalse(add.findViewById(R.id.bank_confirm).isEnabled());

        type(add, R.id.bank_name, "张三");
        assertTrue(add.findViewById(R.id.bank_confirm).isEnabled());
        // A seven-digit phone disables confirm again until the full number is restored.
        type(add, R.id.bank_phone, "1380013");
        assertFalse(add.findViewById(R.id.bank_confirm).isEnabled());
        type(add, R.id.bank_phone, app().phone);
        add.findViewById(R.id.bank_confirm).performClick();
        idle(1000);
        assertEquals("添加实名认证银行卡成功", toastText());
        // The ID and card numbers travel in the body, not in the address.
        assertNull(server.lastUrls.get("trader/card/bind").queryParameter("certNo"));
        // Once the card is bound, the next screen is the withdrawal screen.
        assertEquals(WithdrawActivity.class.getName(), next(add));
    }

    @Test
    public void withdrawAfterSettingTheCapitalPassword() throws Exception {
        loginAsNewUser();
        topUp("100000");
        bindCard();
        MainActivity main = openCapitalTab();
        CapitalFragment.getInstance().getView().findViewById(R.id.tv_withdraw).performClick();
        idle(1000);
        WithdrawActivity withdraw = (WithdrawActivity) follow(main);
        // In these tests a top-up of 100000 shows as 1000 grams, and the withdrawal at 628 of
        // 30000 lists as 300.
        assertTrue(withdraw.moneyInput.getHint().toString().contains("1000"));
        // 3445 is the last four digits of the bound card number.
        assertEquals("尾号3445", text(row(withdraw.findViewById(R.id.rv), 0), R.id.tv_add));

        // no capital password yet: the dialog leads to setting one
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        CapitalPwdActivity pwd = (CapitalPwdActivity) follow(withdraw);
        type(pwd, R.id.new1_pwd, "123456");
        type(pwd, R.id.new2_pwd, "123456");
        pwd.findViewById(R.id.new_save).performClick();
        idle(1000);
        assertEquals("设置资金密码成功", toastText());
        assertNull(server.lastUrls.get("trader/user/first/balance/password").queryParameter("password"));
        assertTrue(pwd.isFinishing());

        withdraw.findViewById(R.id.tv_all).performClick();
        // tv_all fills in the whole available amount.
        assertEquals("1000", withdraw.moneyInput.getTextString());
        type(withdraw, R.id.et_pwd, "123456");
        type(withdraw, R.id.et_money, "20000");
        withdraw.findViewById(R.id.rg_cdt_code).performClick();
        idle(1000);
        type(withdraw, R.id.et_sms, server.smsCode(app().phone, "WITHDRAW"));
        // With 20000 entered, confirm stays disabled even with the password and code filled in.
        assertFalse(withdraw.findViewById(R.id.tv_confirm).isEnabled());
        type(withdraw, R.id.et_money, "1200");
        // from 200 grams on the fee is 1 % of half the amount, below it a flat 2
        assertEquals("6", text(withdraw.getWindow().getDecorView(), R.id.tv_fee));
        assertEquals("594", text(withdraw.getWindow().getDecorView(), R.id.tv_money));
        withdraw.findViewById(R.id.tv_confirm).performClick();
        idle(1000);
        // 1200 passes the screen's checks but exceeds the 1000 available, so the backend refuses
        // it.
        assertEquals("提现金额超过可用余额", toastText());

        // Runs 61 seconds of delayed main-looper work after the first code request before a second
        // code is requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        withdraw.findViewById(R.id.rg_cdt_code).performClick();
        idle(1000);
        type(withdraw, R.id.et_sms, server.smsCode(app().phone, "WITHDRAW"));
        type(withdraw, R.id.et_money, "200");
        assertEquals("200克", text(withdraw.getWindow().getDecorView(), R.id.tv_money_text));
        assertEquals("2", text(withdraw.getWindow().getDecorView(), R.id.tv_fee));
        assertEquals("98", text(withdraw.getWindow().getDecorView(), R.id.tv_money));
        withdraw.findViewById(R.id.tv_confirm).performClick();
        idle(1000);
        // 1000 less the 200 withdrawn leaves 800.00.
        assertEquals("800.00", api().getBalance().blockingFirst().data.balance);
        assertNull(server.lastUrls.get("trader/withdraw/money").queryParameter("password"));
        // The hint is refreshed with the new available amount.
        assertTrue(withdraw.moneyInput.getHint().toString().contains("800"));
    }

    @Test
    public void recordsListDepositsAndWithdrawals() throws Exception {
        loginAsNewUser();
        topUp("100000");
        bindCard();
        api().setCapitalPwd("p").blockingFirst();
        api().sendMallSms("WITHDRAW").blockingFirst();
        api().getWithdraw(app().phone, server.smsCode(app().phone, "WITHDRAW"), "p", "30000", "6222020200112233445", "张三", "", "ICBC").blockingFirst();
        MainActivity main = openCapitalTab();
        CapitalFragment.getInstance().getView().findViewById(R.id.iv_m).performClick();
        CapitalDetailActivity detail = (CapitalDetailActivity) follow(main);
        idle(1000);
        // The single top-up lists as one deposit of 1000 grams.
        assertEquals(1, detail.depositAdapter.getDataSize());
        assertEquals("1000克", text(row(listOf(detail.getWindow().getDecorView(), detail.depositAdapter), 0), R.id.tv_money));
        detail.tabLayout.setCurrentTab(1);
        idle(1000);
        // The adapter identifies the list because several tab pages can be in the view tree at
        // once.
        RecyclerView withdrawals = listOf(detail.getWindow().getDecorView(), detail.withdrawAdapter);
        assertEquals(1, withdrawals.getAdapter().getItemCount());
        assertEquals("300克", text(row(withdrawals, 0), R.id.tv_money));
    }

    @Test
    public void capitalPasswordIsResetWithTheSmsCode() throws Exception {
        String phone = loginAsNewUser();
        api().setCapitalPwd("set-before").blockingFirst();
        loginAs(phone);
        MainActivity main = launchToMain();
        main.findViewById(R.id.rb_me).performClick();
        idle(1000);
        main.findViewById(R.id.iv_setting).performClick();
        SettingActivity setting = (SettingActivity) follow(main);
        setting.findViewById(R.id.ll_capital).performClick();
        Activity pwd = follow(setting);
        assertTrue(shown(pwd.findViewById(R.id.ud_root)));
        pwd.findViewById(R.id.rg_cdt_code).performClick();
        idle(1000);
        String code = server.smsCode(phone, "RESET_FUND_PASSWORD");

        type(pwd, R.id.ud1_pwd, "654321");
        type(pwd, R.id.ud2_pwd, "654320");
        type(pwd, R.id.ud_sms, code);
        pwd.findViewById(R.id.ud_save).performClick();
        // No idle runs before this check, so the mismatch is caught on the device before any
        // request is sent.
        assertEquals("两次输入密码不一致,请重新输入", toastText());

        type(pwd, R.id.ud2_pwd, "654321");
        // Picks a value sure to differ from the real code, so the backend rejects it.
        type(pwd, R.id.ud_sms, code.equals("000000") ? "111111" : "000000");
        pwd.findViewById(R.id.ud_save).performClick();
        idle(1000);
        assertEquals("验证码错误", toastText());

        // A fresh code is requested and entered for the successful attempt.
        pwd.findViewById(R.id.rg_cdt_code).performClick();
        idle(1000);
        type(pwd, R.id.ud_sms, server.smsCode(phone, "RESET_FUND_PASSWORD"));
        pwd.findViewById(R.id.ud_save).performClick();
        idle(1000);
        assertEquals("设置资金密码成功", toastText());
        assertTrue(pwd.isFinishing());
    }
}
