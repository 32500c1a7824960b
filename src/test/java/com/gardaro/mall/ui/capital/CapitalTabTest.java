/*
 * Exercises the capital tab of the main screen: the login gate for a logged-out user, and the
 * assets header with balance and coupons. It also covers the positions list that updates while the
 * tab stays open, the monthly records with their month picker, the row actions and the header
 * shortcuts. Most tests first create and fund a user and open or close positions with base-class
 * helpers, then read CapitalFragment's views directly.
 */
package com.gardaro.mall.ui.capital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.ui.capital.add.AddAccountActivity;
import com.gardaro.mall.ui.capital.deposit.DepositActivity;
import com.gardaro.mall.ui.capital.detail.CapitalDetailActivity;
import com.gardaro.mall.ui.capital.main.CapitalFragment;
import com.gardaro.mall.ui.home.coupon.CouponActivity;
import com.gardaro.mall.ui.main.MainActivity;
import com.gardaro.mall.ui.pickup.address.AddressEditActivity;
import com.gardaro.mall.ui.web.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.util3.PreferenceUtil;

/** The capital tab: login gate, assets header, polled positions, records by month, row and header actions. */
public class CapitalTabTest extends CapitalTestBase {

    @Test
    public void loggedOutSeesLoginGateThenHeaderAfterLogin() throws Exception {
        // A phone saved from an earlier session: no one-tap sign-in, the login dialog asks for the password.
        String phone = newUser();
        PreferenceUtil.putString("user_key_phone", phone);
        openCapitalTab();
        CapitalFragment tab = CapitalFragment.getInstance();
        // Logged out, only the login container shows, and the content is hidden.
        assertTrue(shown(tab.loginContainer));
        assertFalse(shown(tab.clContent));

        tab.loginContainer.findViewById(R.id.cap_login).performClick();
        idle(300);
        Dialog login = ShadowDialog.getLatestDialog();
        ((TextView) login.findViewById(R.id.in_pwd)).setText(PASSWORD);
        login.findViewById(R.id.in_login).performClick();
        idle(2000);
        assertTrue(app().isLogin());
        assertFalse(shown(tab.loginContainer));
        assertTrue(shown(tab.clContent));
        assertEquals("0", tab.balance.getText().toString());
        // no purchase yet: the newcomer offer shows, and from the next load its 90 grams count as a coupon
        assertEquals(tab.getString(R.string.nc_tip3), tab.couponDeposit.getText().toString());
        // A manual refresh performs the next load, after which the offer counts as one coupon of
        // 90.
        tab.onRefresh(tab.refreshLayout);
        idle(1000);
        assertEquals("90", tab.coupon.getText().toString());
        assertEquals("1张", tab.couponNum.getText().toString());
    }

    @Test
    public void headerShowsBalanceAndPositionsArePolled() throws Exception {
        loginAsNewUser();
        topUp("100000");
        openPosition("GSXAG", 1);
        openCapitalTab();
        CapitalFragment tab = CapitalFragment.getInstance();
        idle(1500);
        // 1000 grams less one lot of 100, its service fee inside
        assertEquals("900", tab.balance.getText().toString());
        // 900 grams shows as 450 yuan, half a yuan per gram here; the expected text has two spaces
        // after the equals sign.
        assertEquals("=  450 元", tab.balanceRmb.getText().toString());
        assertFalse(shown(tab.couponDeposit));
        assertEquals("0", tab.coupon.getText().toString());
        RecyclerView rows = listOf(tab.viewPager, tab.orderAdapter);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertFalse(shown(tab.emptyView));

        // No refresh is triggered: the second position appears after idling alone, so the list is
        // polled.
        openPosition("GSXAG", 2);
        idle(1500);
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void positionRowOpensDetailAndPickUpAsksForAddressFirst() throws Exception {
        loginAsNewUser();
        topUp("100000");
        String orderNum = openPosition("GSXAG", 2);
        MainActivity main = openCapitalTab();
        CapitalFragment tab = CapitalFragment.getInstance();
        View row = row(listOf(tab.viewPager, tab.orderAdapter), 0);
        assertEquals("白银", text(row, R.id.tv_name));

        row.findViewById(R.id.order_detail).performClick();
        idle(300);
        // Opening the detail shows the adapter's buy dialog, which is dismissed before the next
        // tap.
        assertTrue(tab.orderAdapter.getBuyDialog().isShowing());
        tab.orderAdapter.getBuyDialog().dismiss();

        row.findViewById(R.id.pick_up).performClick();
        idle(1000);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AddressEditActivity.class.getName(), next.getComponent().getClassName());
        // With no address yet, pick-up opens the address editor and carries the order number
        // along.
        assertEquals(orderNum, next.getStringExtra("orderNum"));
    }

    @Test
    public void recordsOfTheChosenMonth() throws Exception {
        loginAsNewUser();
        topUp("100000");
        closePosition(openPosition("GSXPT", 1));
        openCapitalTab();
        CapitalFragment tab = CapitalFragment.getInstance();
        tab.tabLayout.setCurrentTab(1);
        idle(1000);
        assertTrue(shown(tab.date));
        Calendar now = Calendar.getInstance();
        // Calendar months count from 0, hence the +1; January would show as 01.
        assertEquals(String.format("%d年%02d月", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1), tab.date.getText().toString());
        RecyclerView records = listOf(tab.viewPager, tab.recordAdapter);
        assertEquals("铂金", text(row(records, 0), R.id.tv_name));

        tab.date.performClick();
        idle(300);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Calendar.add rolls January back to December of the previous year, so the wheels get the
        // right year as well.
        now.add(Calendar.MONTH, -1);
        ViewGroup wheels = picker.findViewById(R.id.wheelLayout);
        ((NumberPicker) wheels.getChildAt(0)).setValue(now.get(Calendar.YEAR));
        ((NumberPicker) wheels.getChildAt(1)).setValue(now.get(Calendar.MONTH) + 1);
        picker.findViewById(R.id.tv_confirm).performClick();
        idle(1000);
        assertFalse(picker.isShowing());
        assertEquals(String.format("%d年%02d月", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1), tab.date.getText().toString());
        // The position was closed this month, so the previous month has no records.
        assertEquals(0, tab.recordAdapter.getDataSize());
    }

    @Test
    public void recordShareShowsResultAndHidesTheShareBlock() throws Exception {
        loginAsNewUser();
        topUp("100000");
        closePosition(openPosition("GSXAG", 1));
        openCapitalTab();
        CapitalFragment tab = CapitalFragment.getInstance();
        tab.tabLayout.setCurrentTab(1);
        idle(1000);
        RecyclerView records = listOf(tab.viewPager, tab.recordAdapter);
        View row = row(records, 0);
        row.findViewById(R.id.order_detail).performClick();
        idle(300);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        idle(600);
        // Once the detail dialog is gone, the row shows its share block.
        assertTrue(shown(row.findViewById(R.id.ll_dio)));
        row.findViewById(R.id.order_dio).performClick();
        idle(1000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After sharing, the result dialog shows and the first row's share block is hidden.
        assertFalse(shown(row(records, 0).findViewById(R.id.ll_dio)));
    }

    @Test
    public void headerShortcutsOpenTheirScreens() throws Exception {
        loginAsNewUser();
        MainActivity main = openCapitalTab();
        View page = CapitalFragment.getInstance().getView();
        page.findViewById(R.id.iv_m).performClick();
        assertEquals(CapitalDetailActivity.class.getName(), next(main));
        // Taps are debounced against the clock that idle moves forward, so each pause lets the
        // next tap through.
        idle(600);
        page.findViewById(R.id.tv_deposit).performClick();
        assertEquals(DepositActivity.class.getName(), next(main));
        idle(600);
        page.findViewById(R.id.ll_coupon).performClick();
        assertEquals(CouponActivity.class.getName(), next(main));
        idle(600);
        page.findViewById(R.id.ll_point).performClick();
        assertEquals(WebActivity.class.getName(), next(main));
        idle(600);
        page.findViewById(R.id.tv_withdraw).performClick();
        idle(1000);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AddAccountActivity.class.getName(), next.getComponent().getClassName());
        // Without a bound card, withdraw opens the card screen with type 1 rather than the
        // withdrawal screen.
        assertEquals(1, next.getIntExtra("type", 0));
    }
}
