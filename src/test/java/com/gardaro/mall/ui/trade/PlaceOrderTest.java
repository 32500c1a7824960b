/*
 * Exercises the place-order sheet on the trade tab: opening it for a rise or a fall, choosing
 * lots, coupons, cards and take-profit limits, then reading the success dialog and the balance.
 * Each test first calls openTrade, then either place for a whole order or openSheet to work the
 * sheet by hand. Values are read from the last dialog ShadowDialog saw and from the trade
 * fragment's views. The static find helper walks a view tree for the first shown view with an id,
 * and PositionsTest and TradeTabTest reuse it.
 */
package com.gardaro.mall.ui.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.trade.CouponBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.ui.capital.deposit.DepositActivity;
import com.gardaro.mall.ui.capital.main.CapitalFragment;
import com.gardaro.mall.ui.web.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.dialog2.PlaceOrderDialog;
import app.order.PlaceOrderPresenter;

/** Place-order sheet jobs P1-P8 (census trade.md §1). */
public class PlaceOrderTest extends TradeTestBase {

    @Test
    public void normalOrderOfTwoLots() throws Exception {
        openTrade(true);
        // place with true and 1 gives a two-lot rise order, as the quantity text below confirms.
        Dialog ok = place(true, 1, false);
        assertTrue(ok instanceof PlaceOrderDialog && ok.isShowing());
        assertEquals("白银", text(ok, R.id.tv_name));
        assertEquals("100克/件 x 2件", text(ok, R.id.tv_quantity_tip));
        idle(1500);
        // the total, 2 x 100 with its service fee inside
        assertEquals("800", text(trade.balanceView));
        // The product's holding count now shows one order.
        assertEquals("当前持有1笔", text(top.btnLayout.posView));
    }

    @Test
    public void couponOrder() throws Exception {
        openTrade(true);
        PlaceOrderPresenter sheet = openSheet(true);
        // The sheet offers one usable coupon for this product.
        assertEquals("1张可用", text(sheet, R.id.tv_coupon));
        sheet.findViewById(R.id.ll_coupon).performClick();
        // Choosing the coupon sets the sheet's total to 100.
        assertEquals("100", text(sheet, R.id.tv_total));
        sheet.findViewById(R.id.tv_order).performClick();
        idle(1500);
        Dialog ok = ShadowDialog.getLatestDialog();
        assertEquals("原石券订购", text(ok, R.id.tv_purchase));
        idle(1000);
        // The coupon covers the order, so the balance stays at 1000.
        assertEquals("1000", text(trade.balanceView));
    }

    @Test
    public void wrongInputsShowTheirMessage() throws Exception {
        openTrade(true);
        // Product 1 has no coupon, so choosing the coupon option and ordering gives a toast and no
        // order.
        selectProduct(1);
        PlaceOrderPresenter sheet = openSheet(true);
        sheet.findViewById(R.id.ll_coupon).performClick();
        sheet.findViewById(R.id.tv_order).performClick();
        assertEquals("该规格暂无原石券", toastText());
        sheet.dismiss();
        selectProduct(3);
        sheet = openSheet(true);
        ((RecyclerView) sheet.findViewById(R.id.rv_lot)).getChildAt(1).performClick();
        sheet.findViewById(R.id.tv_order).performClick();
        assertEquals("原石余额不足，请购买原石后再下单", toastText());
        assertTrue(sheet.isShowing());
    }

    @Test
    public void followOrderFromTheFollowTab() throws Exception {
        openTrade(true);
        // Toggling stopped on and off stands for the app bar expanding and collapsing, which is
        // what loads a lower tab.
        trade.tabModule.setStopped(true);
        trade.tabModule.setStopped(false);
        trade.tabModule.tabLayout.getChildAt(3).performClick();
        idle(2500);
        // Tab 3 is the follow list; find takes the first shown copy button in it.
        View follow = find(trade.tabModule.rootView.getRootView(), R.id.iv_follow);
        follow.performClick();
        idle(1500);
        PlaceOrderPresenter sheet = (PlaceOrderPresenter) ShadowDialog.getLatestDialog();
        // The sheet opened from the follow list carries placeType 1.
        assertEquals(1, sheet.placeBean.placeType);
        sheet.findViewById(R.id.ll_coupon).performClick();
        // Tapping the coupon option still leaves the balance option selected for this order.
        assertTrue(sheet.findViewById(R.id.ll_balance).isSelected());
        sheet.findViewById(R.id.tv_order).performClick();
        idle(1500);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PlaceOrderDialog);
    }

    @Test
    public void takeProfitEditedBeforePlacing() throws Exception {
        openTrade(true);
        PlaceOrderPresenter sheet = openSheet(true);
        assertEquals("200%", text(sheet, R.id.tv_up_chg));
        sheet.findViewById(R.id.ll_chg_edit).performClick();
        idle(500);
        Dialog edit = ShadowDialog.getLatestDialog();
        // One tap on each delete button lowers both limits. The up limit goes from 200% to 195%,
        // so each tap takes off 5.
        edit.findViewById(R.id.iv_up_del).performClick();
        edit.findViewById(R.id.iv_down_del).performClick();
        edit.findViewById(R.id.tv_confirm).performClick();
        assertEquals("195%", text(sheet, R.id.tv_up_chg));
        assertEquals("75%", text(sheet, R.id.tv_down_chg));
        sheet.findViewById(R.id.tv_order).performClick();
        idle(1500);
        // The success dialog repeats both limits as up / down.
        assertEquals("195% / 75%", text(ShadowDialog.getLatestDialog(), R.id.tv_pl));
    }

    @Test
    public void couponPickerChoosesAnOrderCard() throws Exception {
        openTrade(true);
        PlaceOrderPresenter sheet = openSheet(true);
        assertTrue(sheet.couponTypeText.isEnabled());
        sheet.couponTypeText.performClick();
        idle(1000);
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.tv_confirm).performClick();
        // Confirming the picker puts the order card's name on the sheet's coupon text.
        assertEquals("使用下单8.5折卡", text(sheet.couponTypeText));
        sheet.findViewById(R.id.tv_order).performClick();
        idle(1500);
        // With the card applied, the balance falls by 85 from 1000.
        assertEquals("915", text(trade.balanceView));
        List<CouponBean> left = HttpManager.getApi().getCouponSpecial().blockingFirst().data;
        for (CouponBean c : left) {
            // No coupon with a card type from 1 to 4 remains afterwards.
            assertFalse(c.cardType >= 1 && c.cardType <= 4);
        }
    }

    @Test
    public void openSheetFollowsTheLivePrice() throws Exception {
        openTrade(true);
        PlaceOrderPresenter sheet = openSheet(false);
        idle(3000);
        // After three seconds of ticks, the sheet's price matches the market's latest price.
        assertEquals(trade.getSelectedMarket().last, text(sheet, R.id.tv_latest_price));
    }

    @Test
    public void successSheetLeadsToTheCapitalTab() throws Exception {
        openTrade(true);
        Dialog ok = place(false, 0, false);
        assertTrue(text(ok, R.id.tv_state).length() > 0);
        // The check-order button closes the success dialog and switches to the capital tab, which
        // lists the one new order.
        ok.findViewById(R.id.tv_check_order).performClick();
        idle(2500);
        assertFalse(ok.isShowing());
        assertFalse(CapitalFragment.getInstance().isHidden());
        assertEquals(1, CapitalFragment.getInstance().orderAdapter.getItemCount());
    }

    @Test
    public void depositAndContractFromTheSheet() throws Exception {
        openTrade(true);
        PlaceOrderPresenter sheet = openSheet(true);
        sheet.findViewById(R.id.tv_deposit).performClick();
        // getNextStartedActivity takes the intent off the queue, so each check sees only the
        // activity its own click started.
        assertEquals(DepositActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        sheet.findViewById(R.id.tv_contract).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first and pre-order: the root is checked before its children, and children are visited
     * in index order.
     */
    static View find(View root, int id) {
        // A matching view that isn't shown is skipped, so a hidden copy in another tab or page is
        // passed over.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), id);
                if (v != null) {
                    return v;
                }
            }
        }
        // Returns null when no shown view has the id. Callers that click the result would then
        // throw.
        return null;
    }
}
