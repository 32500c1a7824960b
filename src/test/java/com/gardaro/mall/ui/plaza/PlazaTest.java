/*
 * Drives the plaza screen's follow and show-order tabs, and the screens they open, by clicking
 * real views and checking rows, toasts, dialogs and started activities. Each test opens the plaza
 * from the main activity first and only then logs in through loginAsNew or loginAs, which post the
 * session on the event bus. The lists are read only after that. The row helper scrolls a list to
 * an adapter position before taking its holder. followRow and orderRow add the fixed offset
 * between an item index and its adapter position in each list. closeAGain and the login and text
 * helpers are static and package-visible, so other tests can build the same state.
 */
package com.gardaro.mall.ui.plaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.AppTestBase;
import com.gardaro.mall.R;
import com.gardaro.mall.bean.me.LoginUserBean;
import com.gardaro.mall.bean.plaza.FollowBean;
import com.gardaro.mall.bean.plaza.OrderBean;
import com.gardaro.mall.http.HttpApi;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.ui.main.MainActivity;
import com.gardaro.mall.ui.plaza.dio.integral.DioIntegralActivity;
import com.gardaro.mall.ui.plaza.follow.nrt.FollowNrtActivity;
import com.gardaro.mall.ui.plaza.follow.record.FollowRecordActivity;
import com.gardaro.mall.ui.plaza.main.PlazaFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.image2.AppConstants;
import app.order.PlaceOrderPresenter;
import app.user.UserSession;
import bus.EventBusHelper;

public class PlazaTest extends AppTestBase {
    /**
     * Counter shared by every loginAsNew call in this class during the run. It only grows, so each
     * call gets a phone number not handed out before.
     */
    private static int phones;

    /** Logs in as a fresh funded user of the stand-in; returns the phone. */
    static String loginAsNew() {
        // Pre-increments, then pads to four digits: the first call gives 13556000001 and the
        // second gives 13556000002.
        String phone = "1355600" + String.format("%04d", ++phones);
        server.addFundedUser(phone, encrypted(PASSWORD));
        loginAs(phone);
        return phone;
    }

    static void loginAs(String phone) {
        // Logs in through the API rather than the login screen, using the same encrypted password
        // addFundedUser stored. blockingFirst waits for the reply.
        LoginUserBean user = HttpManager.getApi().login(phone, encrypted(PASSWORD), "", 2).blockingFirst().data;
        // The screens under test pick up the login from this posted session. The tests read their
        // lists only after the idle that follows.
        EventBusHelper.getDefault().post(new UserSession(user, 0));
        idle(1000);
    }

    private PlazaFragment openPlaza() throws Exception {
        MainActivity main = launchToMain();
        main.findViewById(R.id.rb_plaza).performClick();
        idle(500);
        // getInstance is static, so the fragment is taken from there rather than looked up in the
        // activity just launched.
        PlazaFragment plaza = PlazaFragment.getInstance();
        // The fragment object outlives the test's activity and brings back the tab it last showed.
        plaza.tabLayout.getChildAt(0).performClick();
        idle(1500);
        return plaza;
    }

    /** The row at an adapter position of the list that shows the given adapter. */
    static View row(View root, RecyclerView.Adapter<?> adapter, int position) {
        RecyclerView rv = listOf(root, adapter);
        // Scrolling first gets a holder bound at that position. findViewHolderForAdapterPosition
        // returns null for an unbound position, and reading itemView would then throw.
        rv.scrollToPosition(position);
        idle(100);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View followRow(PlazaFragment plaza, int position) {
        // The adapter position is one past the follow item index, so follow item 0 sits at adapter
        // position 1.
        return row(plaza.getView(), plaza.followAdapter, position + 1);
    }

    private static View orderRow(PlazaFragment plaza, int position) {
        // The adapter position is two past the order item index, so order item 0 sits at adapter
        // position 2.
        return row(plaza.getView(), plaza.orderAdapter, position + 2);
    }

    static String text(View row, int id) {
        return text(row.findViewById(id));
    }

    static String text(View view) {
        // Casts, so the view must be a TextView or a subclass; any other view throws
        // ClassCastException.
        return ((TextView) view).getText().toString();
    }

    @Test
    public void followTabFollowsAndUnfollowsATrader() throws Exception {
        PlazaFragment plaza = openPlaza();
        loginAsNew();
        idle(1500);
        // The expert list on the same screen holds four entries. Its first row mirrors the follow
        // state checked below.
        assertEquals(4, plaza.nrtAdapter.getDataSize());
        // The count is taken before following. With 7, the row then reads 8 plus the suffix, and
        // goes back to 7 after unfollowing.
        int count = plaza.followAdapter.getItem(0).concernCount;
        TextView focus = followRow(plaza, 0).findViewById(R.id.tv_focus);
        assertFalse(focus.isSelected());
        focus.performClick();
        idle(1500);
        // The row is looked up again after each click, so the check reads the view bound now
        // rather than the one captured earlier.
        focus = followRow(plaza, 0).findViewById(R.id.tv_focus);
        assertTrue(focus.isSelected());
        assertEquals((count + 1) + "人关注", focus.getText().toString());
        // Following in the follow list also flips the first expert row's button, to on_focus here
        // and back to focus after unfollowing.
        assertEquals(plaza.getString(R.string.on_focus), text(row(plaza.getView(), plaza.nrtAdapter, 0), R.id.tv_focus));
        focus.performClick();
        idle(1500);
        focus = followRow(plaza, 0).findViewById(R.id.tv_focus);
        assertFalse(focus.isSelected());
        assertEquals(count + "人关注", focus.getText().toString());
        assertEquals(plaza.getString(R.string.focus), text(row(plaza.getView(), plaza.nrtAdapter, 0), R.id.tv_focus));
        plaza.ruleView.performClick();
        // ruleView starts a page whose url extra depends on the current tab: followRuleUrl on tab
        // 0, orderRuleUrl on tab 1 in the show-order test.
        assertEquals(AppConstants.followRuleUrl, shadowOf(plaza.getActivity()).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void copyingAnOrderPlacesItFromThePlaceOrderSheet() throws Exception {
        PlazaFragment plaza = openPlaza();
        loginAsNew();
        idle(1500);
        FollowBean first = plaza.followAdapter.getItem(0);
        // The copy button opens the fragment's place-order sheet, preset with that row's order
        // number and contract code.
        followRow(plaza, 0).findViewById(R.id.iv_follow).performClick();
        idle(1500);
        PlaceOrderPresenter sheet = plaza.getBottomNavigator();
        assertTrue(sheet.isShowing());
        assertEquals(first.orderNo, sheet.getOrderNo());
        assertEquals(first.contractCode, sheet.getCode());
        sheet.findViewById(R.id.tv_order).performClick();
        idle(1500);
        // Placing from the sheet leaves exactly one position on that contract, read back from the
        // API by contract code.
        assertEquals(1, HttpManager.getApi().getPosSingle(first.contractCode).blockingFirst().data.size());
    }

    @Test
    public void ownRowsRefuseFollowAndCopy() throws Exception {
        PlazaFragment plaza = openPlaza();
        // The stand-in's first expert, as a user of the app: their own rows come back to them.
        String expert = "13900000001";
        server.addFundedUser(expert, encrypted(PASSWORD));
        loginAs(expert);
        idle(1500);
        FollowBean first = plaza.followAdapter.getItem(0);
        // The first follow row belongs to the logged-in user, and that is what makes both buttons
        // refuse.
        assertEquals(expert, first.phone);
        View row = followRow(plaza, 0);
        row.findViewById(R.id.tv_focus).performClick();
        // The toast is read before any idle, so the refusal shows straight away on click.
        assertEquals(plaza.getString(R.string.follow_tip16), toastText());
        idle(1500);
        followRow(plaza, 0).findViewById(R.id.iv_follow).performClick();
        assertEquals(plaza.getString(R.string.follow_tip17), toastText());
        // The copy refusal also leaves the sheet closed.
        assertFalse(plaza.getBottomNavigator().isShowing());
    }

    /** Closes an up and a down order on one product after the price moved: one of them gained. Returns the up one. */
    static String closeAGain() {
        HttpApi api = HttpManager.getApi();
        // The two orders differ only in the third argument, 2 for up and 1 for down. The orderNum
        // from each reply is kept so the order can be closed.
        String up = api.getPlaceOrder("", "1001", 2, 1, 50, 50, 0, "", 0, "100", "白银", "6", "1", "GSXAG", "2", "").blockingFirst().data.orderNum;
        String down = api.getPlaceOrder("", "1001", 1, 1, 50, 50, 0, "", 0, "100", "白银", "6", "1", "GSXAG", "2", "").blockingFirst().data.orderNum;
        // The wait between opening and closing lets the live price move. Whichever way it moved,
        // one of the two closes with a gain.
        idle(2500);
        api.getCloseOrder(up, "").blockingFirst();
        api.getCloseOrder(down, "").blockingFirst();
        return up;
    }

    @Test
    public void showOrderTabShowsAnOrderThatOthersOpenForPoints() throws Exception {
        PlazaFragment plaza = openPlaza();
        String owner = loginAsNew();
        // Gives this user closed orders, after which the show-order banner (dioView) is expected
        // to be visible.
        String up = closeAGain();
        plaza.tabLayout.getChildAt(1).performClick();
        idle(1500);
        plaza.ruleView.performClick();
        // On tab 1, the same ruleView now leads to orderRuleUrl.
        assertEquals(AppConstants.orderRuleUrl, shadowOf(plaza.getActivity()).getNextStartedActivity().getStringExtra("url"));
        assertTrue(shown(plaza.dioView));
        plaza.getView().findViewById(R.id.dio_order).performClick();
        idle(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(plaza.getString(R.string.follow_tip9), text(dialog.findViewById(R.id.tv_title)));
        assertTrue(text(dialog.findViewById(R.id.tv_integral)).contains("10积分"));
        // After the order is shown, the banner hides and the dialog's points text contains 10.
        assertFalse(shown(plaza.dioView));
        // A refresh reloads the list, so the order just shown comes first, owned by this user.
        plaza.onRefresh(plaza.refreshLayout);
        idle(1500);
        OrderBean shownOrder = plaza.orderAdapter.getItem(0);
        assertEquals(owner, shownOrder.phone);
        View row = orderRow(plaza, 0);
        assertEquals("白银", text(row, R.id.tv_tipName));
        // tv_num starts at 10 and falls by one each time another user opens the order, reading 9
        // after the open below.
        assertEquals("10", text(row, R.id.tv_num));
        // The direction label follows which of the two closed orders was shown: bullish for the up
        // order returned by closeAGain, bearish otherwise.
        assertEquals(plaza.getString(up.equals(shownOrder.orderNo) ? R.string.bullish : R.string.bearish), text(row, R.id.tv_buyState));
        row.findViewById(R.id.tv_order).performClick();
        // The owner cannot open their own shown order; a toast says so.
        assertEquals(plaza.getString(R.string.dio_tip20), toastText());

        // A second new user takes over the session, and the same row now accepts the open.
        loginAsNew();
        idle(1500);
        orderRow(plaza, 0).findViewById(R.id.tv_order).performClick();
        idle(1500);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(plaza.getString(R.string.gong_xi), text(dialog.findViewById(R.id.tv_title)));
        // The points awarded are a single digit from 1 to 5.
        assertTrue(text(dialog.findViewById(R.id.tv_integral)).matches("[1-5]"));
        assertEquals("9", text(orderRow(plaza, 0), R.id.tv_num));
        orderRow(plaza, 0).findViewById(R.id.ll_bottom).performClick();
        // The row's bottom opens the owner's points page, which names the owner and lists this one
        // open.
        DioIntegralActivity points = (DioIntegralActivity) follow(plaza.getActivity());
        idle(1000);
        assertEquals(shownOrder.nickName, points.nameView.getText().toString());
        assertEquals(1, points.adapter.getDataSize());
    }

    @Test
    public void expertListFollowsATrader() throws Exception {
        PlazaFragment plaza = openPlaza();
        loginAsNew();
        plaza.getView().findViewById(R.id.follow_nrt).performClick();
        FollowNrtActivity list = (FollowNrtActivity) follow(plaza.getActivity());
        idle(1000);
        // Four experts, the same number as on the plaza screen.
        assertEquals(4, list.adapter.getDataSize());
        View row = row(list.findViewById(R.id.rv), list.adapter, 1);
        // Item 1 is the second row, and its tv_num reads 2.
        assertEquals("2", text(row, R.id.tv_num));
        assertEquals(list.adapter.getItem(1).nickName, text(row, R.id.tv_name));
        row.findViewById(R.id.tv_focus).performClick();
        idle(1000);
        // The row is fetched again after the click so its current follow text is read.
        assertEquals(list.getString(R.string.on_focus), text(row(list.findViewById(R.id.rv), list.adapter, 1), R.id.tv_focus));
    }

    @Test
    public void followRecordListsClosedFollowOrders() throws Exception {
        PlazaFragment plaza = openPlaza();
        loginAsNew();
        FollowBean first = plaza.followAdapter.getItem(0);
        HttpApi api = HttpManager.getApi();
        // Places a follow order through the API with the first follow row's product, side flag,
        // contract, phone and order number, then closes it straight away.
        String num = api.getPlaceFollow("", first.productId, first.flag, 1, 50, 50, 0, "", 0, "100", first.productName, "6", "1",
                first.contractCode, "2", "", 0, first.phone, first.orderNo).blockingFirst().data.orderNum;
        api.getCloseOrder(num, "").blockingFirst();
        plaza.getView().findViewById(R.id.m_record).performClick();
        FollowRecordActivity record = (FollowRecordActivity) follow(plaza.getActivity());
        idle(1000);
        // The record screen counts that one closed follow order and lists it on its first tab. The
        // second tab stays empty.
        assertEquals("1", record.numText.getText().toString());
        assertEquals(1, record.firstTabAdapter.getDataSize());
        // The record list lives inside the view pager, so the search for it starts there.
        row(record.findViewById(R.id.view_pager), record.firstTabAdapter, 0).findViewById(R.id.ll_check_order).performClick();
        idle(1000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        record.tabLayout.getChildAt(1).performClick();
        idle(1000);
        assertEquals(0, record.secondTabAdapter.getDataSize());
    }
}
