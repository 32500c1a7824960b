/*
 * Tests goods delivery: picking up part of a held position, buying from the mall, paying through
 * the pay sheet's channels, paying an unpaid order from the list, and choosing or creating an
 * address. Setup goes through CapitalTestBase's API helpers (new user, top-up, opening a
 * position). The UI is then driven, and outcomes are read back through api() calls on orders and
 * positions. payWith is the shared pay step: channel 1 leads to a WebActivity pay page and channel
 * 0 to the bank card screen.
 */
package com.gardaro.mall.ui.pickup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.other.CommodityBean;
import com.gardaro.mall.bean.pickup.PickUpOrdersBean;
import com.gardaro.mall.ui.capital.CapitalTestBase;
import com.gardaro.mall.ui.capital.deposit.DepositBankActivity;
import com.gardaro.mall.ui.capital.main.CapitalFragment;
import com.gardaro.mall.ui.home.mall.MallDetailActivity;
import com.gardaro.mall.ui.main.MainActivity;
import com.gardaro.mall.ui.pickup.address.AddressEditActivity;
import com.gardaro.mall.ui.pickup.address.AddressListActivity;
import com.gardaro.mall.ui.pickup.main.PickUpActivity;
import com.gardaro.mall.ui.pickup.order.PickUpOrderActivity;
import com.gardaro.mall.ui.web.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.util3.LinkRouter;

/** Goods delivery: pick-up of a held position, retail purchase, the pay sheet, orders and addresses. */
public class PickUpTest extends CapitalTestBase {

    private static void addAddress(String region) {
        // Creates a delivery address through the API with a fixed name, street and post code; only
        // the region varies.
        api().createAddress("李四", region, "某某小区一号楼101", "100000").blockingFirst();
    }

    /** The pick-up page of the first position on the capital tab. */
    private PickUpActivity pickUpFromCapitalTab() throws Exception {
        MainActivity main = openCapitalTab();
        // With an address saved, pick_up on the first capital row opens PickUpActivity; without
        // one it opens AddressEditActivity, as the last test shows.
        row(listOf(CapitalFragment.getInstance().getView(), CapitalFragment.getInstance().orderAdapter), 0)
                .findViewById(R.id.pick_up).performClick();
        idle(1000);
        PickUpActivity page = (PickUpActivity) follow(main);
        idle(1500);
        return page;
    }

    /** Pay sheet: the channel row, confirm, and yes in the question that follows. */
    private static void payWith(int channel) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        row(sheet.findViewById(R.id.rv_pay), channel).performClick();
        sheet.findViewById(R.id.tv_confirm).performClick();
        idle(300);
        // Confirming the sheet opens a follow-up question, which is now the latest dialog and is
        // confirmed too.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle(1500);
    }

    private static List<PickUpOrdersBean> orders() {
        // The tests read the order they just made at index 0 of this list.
        return api().getPickUpOrderList().blockingFirst().data;
    }

    @Test
    public void pickUpPartOfAPositionPaysOnThePayPage() throws Exception {
        loginAsNewUser();
        topUp("100000");
        openPosition("GSXAG", 3);
        addAddress("北京市朝阳区某街道");
        PickUpActivity page = pickUpFromCapitalTab();
        assertEquals("白银提货装", page.productNameView.getText().toString());
        assertEquals("北京市朝阳区某街道", page.areaView.getText().toString());
        page.findViewById(R.id.iv_add).performClick();
        page.findViewById(R.id.iv_add).performClick();
        page.findViewById(R.id.iv_add).performClick();
        assertEquals("数量 x3", page.numView.getText().toString());
        // After three adds the page shows 3, and one delete brings the order down to 2.
        page.findViewById(R.id.iv_del).performClick();
        page.findViewById(R.id.tv_pay).performClick();
        idle(1000);
        payWith(1);

        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("提货", pay.getStringExtra("title"));
        assertEquals("2", orders().get(0).number);
        // The position held 3 and 2 were picked up, so 1 remains.
        assertEquals("1", api().getPos().blockingFirst().data.get(0).number);
    }

    @Test
    public void retailPurchaseFromTheMallPaysByBankCard() throws Exception {
        loginAsNewUser();
        addAddress("上海市浦东新区某街道");
        // Item 1 of the first mall page is handed to the detail screen as its data extra.
        CommodityBean item = api().getCommodity("", 1).blockingFirst().data.get(1);
        MallDetailActivity detail = start(MallDetailActivity.class,
                new Intent(app(), MallDetailActivity.class).putExtra("data", item));
        detail.findViewById(R.id.tv_order).performClick();
        PickUpActivity page = (PickUpActivity) follow(detail);
        idle(1500);
        assertEquals(item.productName, page.productNameView.getText().toString());
        // One add makes the quantity 2, which the order read back confirms.
        page.findViewById(R.id.iv_add).performClick();
        page.findViewById(R.id.tv_pay).performClick();
        idle(1000);
        payWith(0);

        DepositBankActivity bank = (DepositBankActivity) follow(page);
        type(bank, R.id.bank_name, "李四");
        type(bank, R.id.bank_id_card, "11010519491231002X");
        type(bank, R.id.bank_card_number, "6222020200112233445");
        bank.findViewById(R.id.cdt_code).performClick();
        idle(1500);
        // The SMS code for the bank step is looked up by the bank screen's order number.
        type(bank, R.id.bank_code, server.orderSmsCode(bank.orderNum));
        bank.findViewById(R.id.tv_confirm).performClick();
        idle(1500);
        assertEquals("提货发起成功", toastText());
        // The last recorded request to trader/goods/money must carry no certNo query parameter.
        assertNull(server.lastUrls.get("trader/goods/money").queryParameter("certNo"));
        PickUpOrdersBean order = orders().get(0);
        assertEquals("2", order.number);
        assertEquals(4, order.status);
    }

    @Test
    public void orderListPaysAnUnpaidOrder() throws Exception {
        loginAsNewUser();
        addAddress("广州市天河区某街道");
        // An unpaid retail order is made directly through the API for the first address; its order
        // number must appear on the list row.
        String orderNum = api().getPickUpRetail("G3", api().getAddress().blockingFirst().data.get(0).id, "1", "0", "").blockingFirst().data;
        MainActivity main = launchToMain();
        LinkRouter.routeUrl(main, "mallTrend://mall/mall/pickUpOrder?login=true");
        PickUpOrderActivity list = (PickUpOrderActivity) follow(main);
        idle(1000);
        View row = row(list.findViewById(R.id.rv), 0);
        assertTrue(text(row, R.id.tv_orderNum).contains(orderNum));
        assertEquals("商城好物3", text(row, R.id.tv_name));
        row.findViewById(R.id.tv_pay).performClick();
        idle(1000);
        // Before a channel is chosen, the pay dialog shows the order's amount.
        assertEquals("150.00", list.payDialog.refreshView.getText().toString());
        payWith(1);
        assertEquals(WebActivity.class.getName(), next(list));
    }

    @Test
    public void addressIsChosenFromTheListAfterAnEdit() throws Exception {
        loginAsNewUser();
        topUp("100000");
        openPosition("GSXAG", 1);
        addAddress("北京市朝阳区某街道");
        addAddress("天津市和平区某街道");
        PickUpActivity page = pickUpFromCapitalTab();
        page.findViewById(R.id.ll_address).performClick();
        // Peeking leaves the intent queued so follow can still open the list; the same intent
        // later identifies the request when the list's result is handed back.
        Intent choose = shadowOf(page).peekNextStartedActivity();
        AddressListActivity list = (AddressListActivity) follow(page);
        idle(1000);
        assertEquals(2, list.adapter.getDataSize());

        row(list.findViewById(R.id.rv), 1).findViewById(R.id.iv_edit).performClick();
        AddressEditActivity edit = (AddressEditActivity) follow(list);
        assertEquals("天津市和平区某街道", text(edit.getWindow().getDecorView(), R.id.et_area));
        type(edit, R.id.et_area, "天津市河西区某街道");
        edit.findViewById(R.id.tv_save).performClick();
        idle(1000);
        assertTrue(edit.isFinishing());

        // The list is refreshed by hand so it shows the edited region before a row is picked.
        list.onRefresh(list.refreshLayout);
        idle(1000);
        // Picking a row finishes the list with that address as its result, which receiveResult
        // then hands to the pick-up page.
        row(list.findViewById(R.id.rv), 1).performClick();
        assertTrue(list.isFinishing());
        shadowOf(page).receiveResult(choose, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle(1500);
        assertEquals("天津市河西区某街道", page.areaView.getText().toString());
    }

    @Test
    public void firstAddressNeedsEveryFieldThenLeadsToPickUp() throws Exception {
        loginAsNewUser();
        topUp("100000");
        String orderNum = openPosition("GSXAG", 1);
        MainActivity main = openCapitalTab();
        row(listOf(CapitalFragment.getInstance().getView(), CapitalFragment.getInstance().orderAdapter), 0)
                .findViewById(R.id.pick_up).performClick();
        idle(1000);
        // No address exists yet, so pick_up leads to the address editor instead of the pick-up
        // page.
        AddressEditActivity edit = (AddressEditActivity) follow(main);
        type(edit, R.id.et_name, "李四");
        type(edit, R.id.et_area, "深圳市南山区");
        type(edit, R.id.et_address, "一号楼");
        type(edit, R.id.et_postCode, "518000");
        // With every field filled, save stays disabled while the detailed address is the short 一号楼
        // and becomes enabled for the longer one.
        assertFalse(edit.findViewById(R.id.tv_save).isEnabled());
        type(edit, R.id.et_address, "某某小区一号楼");
        assertTrue(edit.findViewById(R.id.tv_save).isEnabled());
        edit.findViewById(R.id.tv_save).performClick();
        idle(1000);
        // Saving the first address goes on to PickUpActivity, carrying the position's order
        // number.
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(PickUpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderNum, next.getStringExtra("orderNum"));
        assertEquals("深圳市南山区", api().getAddress().blockingFirst().data.get(0).region);
    }
}
