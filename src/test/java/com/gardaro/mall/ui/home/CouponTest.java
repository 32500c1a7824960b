/*
 * Drives the coupon screens through the test server: the coupon centre opened from the home icons,
 * its tabs and row buttons, the deposit screen's coupon picker and the novice reward dialogs. Most
 * tests register a phone with addFundedUser and set server.carrierPhone to it before launching, so
 * the launch signs in as that new user; the @After clears it so later launches are not tied to
 * that user. Rows are reached through HomeTest's helpers, whose click idles the main looper
 * afterwards so started activities, dialogs and toasts can be read back right after.
 */
package com.gardaro.mall.ui.home;

import static com.gardaro.mall.ui.home.HomeTest.center;
import static com.gardaro.mall.ui.home.HomeTest.classOf;
import static com.gardaro.mall.ui.home.HomeTest.click;
import static com.gardaro.mall.ui.home.HomeTest.freshPhone;
import static com.gardaro.mall.ui.home.HomeTest.row;
import static com.gardaro.mall.ui.home.HomeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.AppTestBase;
import com.gardaro.mall.R;
import com.gardaro.mall.bean.trade.CouponBean;
import com.gardaro.mall.dialog.other.AppHintDialog;
import com.gardaro.mall.http.HttpApi;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.ui.capital.deposit.DepositActivity;
import com.gardaro.mall.ui.home.coupon.CouponActivity;
import com.gardaro.mall.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.novice.NoviceReissueTipDialog;
import app.novice.NoviceSuccessDialog;
import dialog.CouponDialog;
import dialog.NewUserDialog;

public class CouponTest extends AppTestBase {

    /**
     * Runs after every test, failing or not, so a later launch never signs in as this test's user.
     */
    @After
    public void carrierBack() {
        server.carrierPhone = null;
    }

    /** Launches logged in (one-tap) as a new user holding a trial coupon and an order card; the home icon "优惠券" opens the centre. */
    private CouponActivity openCentreAsFreshUser(boolean useTrialCoupon) throws Exception {
        // The phone has a random eight-digit tail, so a clash with an earlier account is unlikely
        // but not checked.
        String phone = freshPhone();
        server.addFundedUser(phone, encrypted(PASSWORD));
        server.carrierPhone = phone;
        MainActivity main = launchToMain();
        idle(1000);
        // The first entry of the coupon list is taken to be the trial coupon; an empty list fails
        // here. Ordering with its id and code uses it up, which is why the centre then lists three
        // rows instead of the four seen in centreRowActions.
        if (useTrialCoupon) {
            // the trial coupon used for an order (as the Trade tab would)
            CouponBean trial = HttpManager.getApi().getCouponList().blockingFirst().data.get(0);
            HttpManager.getApi().getCouponOrder(trial.productIds, 1, 1, 0, 0, 1, trial.id, 0, "0", "", "0", "0", trial.code, "", "")
                    .blockingFirst();
        }
        // Position 2 of the icon grid is the third icon, the coupon centre; click has already
        // idled, so follow finds the started screen.
        click(row(center().tabRecycler, 2));
        CouponActivity centre = (CouponActivity) follow(main);
        idle(1000);
        return centre;
    }

    /**
     * Returns the pager page whose adapter is the given one, compared by identity. Only pages the
     * pager has created are children, so the matching tab must have been built; otherwise the
     * AssertionError fails the test.
     */
    private static RecyclerView listOf(CouponActivity centre, RecyclerView.Adapter<?> adapter) {
        android.view.ViewGroup pager = centre.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child instanceof RecyclerView && ((RecyclerView) child).getAdapter() == adapter) {
                return (RecyclerView) child;
            }
        }
        throw new AssertionError("no list");
    }

    @Test
    public void centreListsCouponsByTab() throws Exception {
        CouponActivity centre = openCentreAsFreshUser(true);
        // all: the order card, the coupon waiting for activation and the local new-user coupon (no deposit yet); the trial coupon is used
        assertEquals(3, centre.adapterAll.getDataSize());
        assertEquals("新人券", centre.adapterAll.getItem(2).mCouponTitle);
        // Tabs are used by index: 0 all, 1 usable, 2 activated, 3 used, 4 expired.
        centre.tabLayout.setCurrentTab(1);
        idle(1500);
        assertEquals(1, centre.adapterUsable.getDataSize());
        centre.tabLayout.setCurrentTab(2);
        idle(1500);
        // the user's coupon activated by 2000 grams ordered, and the new-user coupon, activated by a deposit
        assertEquals(2, centre.adapterActivated.getDataSize());
        CouponBean waiting = centre.adapterActivated.getItem(0);
        assertEquals("待激活原石券", waiting.mCouponTitle);
        assertEquals("订购≥2000克", waiting.name);
        assertEquals("100", waiting.faceValue);
        centre.tabLayout.setCurrentTab(3);
        idle(1000);
        // The used and expired tabs show a second choice of list; checking its button loads that
        // list, and the used one holds exactly one entry after the order placed in
        // openCentreAsFreshUser.
        assertTrue(HomeTest.shown(centre.usedTabGroup));
        centre.usedTabGroup.check(R.id.used_coupon);
        idle(1500);
        assertEquals(1, centre.adapterUsed.getDataSize());
        centre.tabLayout.setCurrentTab(4);
        idle(1000);
        assertTrue(HomeTest.shown(centre.expiredTabGroup));
        centre.expiredTabGroup.check(R.id.expired_coupon);
        idle(1500);
        assertEquals(0, centre.adapterExpired.getDataSize());
    }

    @Test
    public void centreRowActions() throws Exception {
        CouponActivity centre = openCentreAsFreshUser(false);
        // rows: trial coupon (bound to a product), order card, coupon waiting for activation, new-user coupon
        assertEquals(4, centre.adapterAll.getDataSize());
        RecyclerView rv = listOf(centre, centre.adapterAll);
        // Row 1 is the order card; its tip opens a hint dialog whose texts include the card's
        // title.
        click(row(rv, 1).findViewById(R.id.ll_tip));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof AppHintDialog);
        assertTrue(texts(hint.getWindow().getDecorView()).contains(centre.adapterAll.getItem(1).mCouponTitle));
        hint.dismiss();
        // the trial coupon (bound to a product) needs the network, then opens the novice offer
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) centre.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        click(row(rv, 0).findViewById(R.id.tv_use));
        assertEquals(centre.getString(R.string.network_unavailable), toastText());
        shadowOf(cm).setActiveNetworkInfo(online);
        click(row(rv, 0).findViewById(R.id.tv_use));
        assertTrue(ShadowDialog.getLatestDialog() instanceof NewUserDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // the new-user coupon opens deposit; the order card opens the Trade tab
        rv.scrollToPosition(3);
        idle(300);
        click(row(rv, 3).findViewById(R.id.tv_use));
        assertEquals(DepositActivity.class, classOf(shadowOf(centre).getNextStartedActivity()));
        // The order card starts MainActivity, which is how it reaches the Trade tab.
        click(row(rv, 1).findViewById(R.id.tv_use));
        Intent trade = shadowOf(centre).getNextStartedActivity();
        assertEquals(MainActivity.class, classOf(trade));
    }

    @Test
    public void depositCouponPickerHandsBackTheChoice() throws Exception {
        MainActivity main = launchToMain();
        idle(1000);
        // Icon 0 opens the deposit screen; this launch sets no carrier phone.
        click(row(center().tabRecycler, 0));
        DepositActivity deposit = (DepositActivity) follow(main);
        idle(1000);
        click(deposit.findViewById(R.id.tv_coupon_type));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof CouponDialog && picker.isShowing());
        // The picker lists one coupon; confirming it changes the coupon label to the text checked
        // below.
        assertEquals(1, ((CouponDialog) picker).adapter.getItemCount());
        click(picker.findViewById(R.id.tv_confirm));
        String shown = ((android.widget.TextView) deposit.findViewById(R.id.tv_coupon_type)).getText().toString();
        assertEquals("使用购买券", shown);
    }

    @Test
    public void pickerWithoutPurchaseCouponsSaysSo() throws Exception {
        // A freshly funded user has no purchase coupon, so the picker shows a toast instead of a
        // dialog.
        String phone = freshPhone();
        server.addFundedUser(phone, encrypted(PASSWORD));
        server.carrierPhone = phone;
        MainActivity main = launchToMain();
        idle(1000);
        click(row(center().tabRecycler, 0));
        DepositActivity deposit = (DepositActivity) follow(main);
        idle(1000);
        click(deposit.findViewById(R.id.tv_coupon_type));
        assertEquals("暂无可用券", toastText());
    }

    @Test
    public void noviceRewardDialogs() throws Exception {
        String phone = freshPhone();
        server.addFundedUser(phone, encrypted(PASSWORD));
        server.carrierPhone = phone;
        MainActivity main = launchToMain();
        idle(1000);
        // the trial coupon's order closed without a gain (at once, between two price steps)
        HttpApi api = HttpManager.getApi();
        CouponBean trial = api.getCouponList().blockingFirst().data.get(0);
        String last = api.getSignMarket(trial.code).blockingFirst().data.last;
        // Polls the market up to 100 times, 20 ms apart (about 2 s), until the last price changes,
        // so the order opens just after a price step and is closed before the next one, leaving no
        // gain.
        for (int i = 0; i < 100 && last.equals(api.getSignMarket(trial.code).blockingFirst().data.last); i++) {
            Thread.sleep(20);
        }
        String num = api.getCouponOrder(trial.productIds, 2, 1, 0, 0, 1, trial.id, 0, "0", "", "0", "0", trial.code, "", "")
                .blockingFirst().data.orderNum;
        api.getCloseOrder(num, "").blockingFirst();
        // the next tab change asks for the coupon profit: the reissue tip, whose image opens the novice offer on the new trial coupon
        click(main.findViewById(R.id.rb_me));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof NoviceReissueTipDialog && tip.isShowing());
        click(tip.findViewById(R.id.iv_img));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof NewUserDialog && offer.isShowing());
        assertTrue(((NewUserDialog) offer).titleView.getText().length() > 0);
        click(offer.findViewById(R.id.tv_use));
        assertTrue(com.gardaro.mall.ui.trade.main.TradeFragment.getInstance().isVisible());
        // what the coupon-profit answer leads to after a gain: the deposit check, then the success dialog
        main.showCouponProfit(true, "12.5");
        idle(1500);
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success instanceof NoviceSuccessDialog && success.isShowing());
        assertTrue(texts(success.getWindow().getDecorView()).contains("12.5"));
        // The success dialog's deposit button starts the deposit screen.
        click(success.findViewById(R.id.tv_deposit));
        assertEquals(DepositActivity.class, classOf(shadowOf(main).getNextStartedActivity()));
    }
}
