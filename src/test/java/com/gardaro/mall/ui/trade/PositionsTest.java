/*
 * Checks the capital tab's handling of an open position: its summary, its detail, a take-profit
 * edit, a close, and the closed-record detail. Each test starts with openPositionInCapital. That
 * helper places a two-lot rise order on the trade tab, keeps the success time, switches to the
 * capital tab and returns the one position. The capital and placedTime fields it sets are what row
 * and the later checks read. balance reads the account straight from the API, so a close can be
 * checked against the recorded amount, fee and result.
 */
package com.gardaro.mall.ui.trade;

import static com.gardaro.mall.ui.trade.PlaceOrderTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.capital.RecordHistoryBean;
import com.gardaro.mall.bean.trade.PosBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.ui.capital.main.CapitalFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Positions and closing, opened from the capital tab: jobs C1-C6 (census trade.md §1). */
public class PositionsTest extends TradeTestBase {
    /**
     * Set by openPositionInCapital. row needs it, so every test calls that helper first.
     */
    CapitalFragment capital;
    /**
     * The success dialog's time for the order, compared later with the detail dialog's time.
     */
    String placedTime;

    /** A 2-lot buy-rise order placed from the trade tab, then the capital tab's positions. */
    PosBean openPositionInCapital() throws Exception {
        openTrade(true);
        Dialog placed = place(true, 1, false);
        placedTime = text(placed, R.id.tv_time);
        placed.dismiss();
        main.findViewById(R.id.rb_capital).performClick();
        idle(2500);
        capital = CapitalFragment.getInstance();
        // Exactly one position, the order just placed.
        assertEquals(1, capital.orderAdapter.getItemCount());
        return capital.orderAdapter.posBeans.get(0);
    }

    static double balance() {
        // Parses the balance string; a non-numeric value throws NumberFormatException.
        return Double.parseDouble(HttpManager.getApi().getBalance().blockingFirst().data.balance);
    }

    View row(int id) {
        // Searches the whole capital view. With one position, the first shown match belongs to
        // that position.
        return find(capital.getView(), id);
    }

    @Test
    public void capitalTabShowsAssetsAndThePolledPosition() throws Exception {
        PosBean pos = openPositionInCapital();
        // 1000 less the two lots of 100.
        assertEquals("800", text(capital.balance));
        assertEquals("x2", text(row(R.id.tv_lot)));
        idle(2000);
        // After the wait, the row's money shows the reloaded position's result, so the list is
        // read again rather than the returned bean.
        assertEquals(capital.orderAdapter.posBeans.get(0).plAmount, text(row(R.id.tv_money)));
        // The order number is unchanged: the reload replaced the bean, not the position.
        assertEquals(pos.orderNum, capital.orderAdapter.posBeans.get(0).orderNum);
    }

    @Test
    public void positionDetail() throws Exception {
        PosBean pos = openPositionInCapital();
        row(R.id.order_detail).performClick();
        idle(300);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("现价订购", text(detail, R.id.tv_state));
        assertEquals("白银提货装", text(detail, R.id.tv_name));
        assertEquals(pos.orderNum, text(detail, R.id.tv_order_number));
        // the success sheet's time, written by the server, and the app's own formatting of the order's time
        assertEquals(placedTime.substring(0, 16).replace('-', '/'), text(detail, R.id.tv_order_time));
        // The order's amount, 200 for two lots of 100.
        assertEquals("200", text(detail, R.id.tv_money));
    }

    @Test
    public void takeProfitEditedOnAnOpenPosition() throws Exception {
        openPositionInCapital();
        row(R.id.ll_update).performClick();
        idle(1000);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("200%", text(edit, R.id.tv_up_chg));
        edit.findViewById(R.id.iv_up_del).performClick();
        edit.findViewById(R.id.iv_up_del).performClick();
        // Two taps at 5 each take the limit from 200% to 190%.
        assertEquals("190%", text(edit, R.id.tv_up_chg));
        edit.findViewById(R.id.tv_confirm).performClick();
        idle(1500);
        assertEquals("设置成功", toastText());
        assertFalse(edit.isShowing());
        // The position's topRatio is stored without the percent sign.
        assertEquals("190", capital.orderAdapter.posBeans.get(0).topRatio);
    }

    @Test
    public void closeAPositionAndReadTheResult() throws Exception {
        PosBean pos = openPositionInCapital();
        row(R.id.end_order).performClick();
        idle(500);
        Dialog close = ShadowDialog.getLatestDialog();
        assertEquals("白银-白银提货装", text(close, R.id.tv_name));
        // The balance is read from the API right before confirming, so only the close changes it.
        double before = balance();
        close.findViewById(R.id.tv_confirm).performClick();
        idle(1500);
        Dialog result = ShadowDialog.getLatestDialog();
        assertFalse(close.isShowing());
        // the margin (the total less its fee) plus the result goes back
        RecordHistoryBean record = HttpManager.getApi().getPosHistorySingle(pos.orderNum).blockingFirst().data;
        // For example, amount 200, fee 20 and result 5 raise the balance by 185. The delta absorbs
        // rounding in the doubles.
        assertEquals(before + Double.parseDouble(record.amount) - Double.parseDouble(record.fee)
                + Double.parseDouble(record.plAmount), balance(), 0.001);
        assertEquals("白银", text(result, R.id.tv_name));
        assertEquals("100克/件 x 2件", text(result, R.id.tv_quantity_tip));
        assertTrue(text(result, R.id.tv_close_price).length() > 0);
        idle(1500);
        // The closed position has left the capital list.
        assertEquals(0, capital.orderAdapter.getItemCount());
        assertTrue(shown(result.findViewById(R.id.tv_dio_tip)));
        result.findViewById(R.id.tv_check_order).performClick();
        idle(1500);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertFalse(result.isShowing());
        // The result dialog's check button shows the order and opens a dialog reporting it.
        assertTrue(text(shown, R.id.tv_integral).startsWith("晒单成功"));
    }

    @Test
    public void closedRecordDetail() throws Exception {
        PosBean pos = openPositionInCapital();
        row(R.id.end_order).performClick();
        idle(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle(1500);
        ShadowDialog.getLatestDialog().dismiss();
        // Tab 1 lists closed records, and row then finds the first record's detail button.
        capital.tabLayout.getChildAt(1).performClick();
        idle(2000);
        row(R.id.order_detail).performClick();
        idle(500);
        Dialog record = ShadowDialog.getLatestDialog();
        assertEquals(pos.orderNum, text(record, R.id.tv_order_number));
        assertEquals("x2", text(record, R.id.tv_lot));
        assertTrue(text(record, R.id.tv_close_price).length() > 0);
        assertEquals("原石订购", text(record, R.id.tv_purchase_type));
    }
}
