package com.gardaro.mall.ui.capital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.gardaro.mall.R;
import com.gardaro.mall.ui.capital.deposit.DepositActivity;
import com.gardaro.mall.ui.capital.deposit.DepositBankActivity;
import com.gardaro.mall.ui.capital.main.CapitalFragment;
import com.gardaro.mall.ui.main.MainActivity;
import com.gardaro.mall.ui.web.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import home.autoswitch.AutoSwitchHelper;

/** Buying grams: pay channel, price tier, coupon, the pay page or the bank card with its SMS code. */
public class DepositTest extends CapitalTestBase {

    /** From the capital tab's deposit button, with the channel and the tier picked. */
    private DepositActivity openDeposit(int channel, int tier) throws Exception {
        MainActivity main = openCapitalTab();
        CapitalFragment.getInstance().getView().findViewById(R.id.tv_deposit).performClick();
        DepositActivity deposit = (DepositActivity) follow(main);
        idle(1500);
        row(listOf(deposit.getWindow().getDecorView(), deposit.payAdapter), channel).performClick();
        row(listOf(deposit.getWindow().getDecorView(), deposit.priceAdapter), tier).performClick();
        idle(600);
        return deposit;
    }

    @Test
    public void webChannelWithCouponOpensThePayPage() throws Exception {
        // the one-tap sign-in at start logs in the registered user, who holds a purchase coupon
        DepositActivity deposit = openDeposit(1, 1);
        assertEquals("在线支付", text(listOf(deposit.getWindow().getDecorView(), deposit.payAdapter).getChildAt(1), R.id.tv_name));
        // tier 500 with a bonus of 10 grams, paid at half the grams in yuan
        assertEquals("500克原石余额+", deposit.priceView.getText().toString());
        assertEquals("10克原石券", deposit.couponView.getText().toString());
        assertEquals("250", deposit.moneyView.getText().toString());

        deposit.couponTypeView.performClick();
        idle(1000);
        Dialog coupons = ShadowDialog.getLatestDialog();
        coupons.findViewById(R.id.tv_confirm).performClick();
        idle(600);
        assertFalse(deposit.getString(R.string.have_coupon).equals(deposit.couponTypeView.getText().toString()));
        assertTrue(deposit.orderNo, deposit.orderNo.startsWith("C"));
        // the coupon's 85 % of the grams, capped at 200, plus the tier's bonus
        assertEquals("210克原石券", deposit.couponView.getText().toString());

        deposit.findViewById(R.id.tv_deposit).performClick();
        idle(1500);
        Intent pay = shadowOf(deposit).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra("url"), pay.getStringExtra("url").startsWith(server.getBaseUrl() + "pay/D"));
    }

    @Test
    public void leavingStopsTheBuyersTicker() throws Exception {
        DepositActivity deposit = openDeposit(0, 0);
        AutoSwitchHelper ticker = deposit.switcherHelper;
        // buyers' entries come before the others: the ticker goes on to the first with an avatar
        int entry = 0;
        while (ticker.items.get(entry).userPic.isEmpty()) entry++;
        ticker.index = entry;
        ticker.startSwitching();
        idle(300);
        assertEquals((entry + 1) % ticker.items.size(), ticker.index);
        assertTrue(ticker.handler.hasMessages(AutoSwitchHelper.MSG_SWITCH));

        back(deposit);
        // a switch left queued would load its avatar for the destroyed screen, fail and repost itself at once
        assertFalse(ticker.handler.hasMessages(AutoSwitchHelper.MSG_SWITCH));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AutoSwitchHelper.SWITCH_DELAY));
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void bankCardPaysWithTheSmsCode() throws Exception {
        loginAsNewUser();
        DepositActivity deposit = openDeposit(0, 0);
        deposit.findViewById(R.id.tv_deposit).performClick();
        idle(1500);
        DepositBankActivity bank = (DepositBankActivity) follow(deposit);
        assertEquals(app().phone, text(bank.getWindow().getDecorView(), R.id.bank_phone));
        bank.findViewById(R.id.cdt_code).performClick();
        assertEquals("请填写正确的姓名", toastText());
        type(bank, R.id.bank_name, "张三");
        type(bank, R.id.bank_id_card, "11010519491231002X");
        type(bank, R.id.bank_card_number, "6222020200112233445");
        bank.findViewById(R.id.cdt_code).performClick();
        idle(1500);
        String code = server.orderSmsCode(bank.orderNum);
        assertNull(server.lastUrls.get("trader/recharge/money").queryParameter("certNo"));

        type(bank, R.id.bank_code, code.equals("000000") ? "111111" : "000000");
        bank.findViewById(R.id.tv_confirm).performClick();
        idle(1500);
        assertEquals("验证码错误", toastText());
        assertFalse(bank.isFinishing());

        bank.findViewById(R.id.cdt_code).performClick();
        idle(1500);
        type(bank, R.id.bank_code, server.orderSmsCode(bank.orderNum));
        bank.findViewById(R.id.tv_confirm).performClick();
        idle(1500);
        assertEquals("购买成功", toastText());
        assertTrue(bank.isFinishing());
        assertEquals("100.00", api().getBalance().blockingFirst().data.balance);
    }
}
