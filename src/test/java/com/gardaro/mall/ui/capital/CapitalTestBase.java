package com.gardaro.mall.ui.capital;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.AppTestBase;
import com.gardaro.mall.R;
import com.gardaro.mall.bean.me.LoginUserBean;
import com.gardaro.mall.http.HttpApi;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.ui.capital.main.CapitalFragment;
import com.gardaro.mall.ui.main.MainActivity;

import org.junit.Before;

import app.user.UserSession;
import bus.EventBusHelper;

/** Shared steps of the capital and pick-up tests: each test that changes money state has its own user. */
public abstract class CapitalTestBase extends AppTestBase {
    private static int users;

    /** Each test is a fresh start of the app: its capital tab singleton too. */
    @Before
    public void freshCapitalTab() {
        CapitalFragment.instance = null;
    }

    /** Registers a fresh user on the stand-in and logs in as it (the app's login call and session event). */
    public static String loginAsNewUser() {
        return loginAs(newUser());
    }

    /** Logs in as a registered user: the app's login call and its session event. */
    public static String loginAs(String phone) {
        LoginUserBean user = api().login(phone, encrypted(PASSWORD), "", 2).blockingFirst().data;
        EventBusHelper.getDefault().post(new UserSession(user, 1));
        idle(500);
        return phone;
    }

    /** A fresh user registered on the stand-in, with the shared test password. */
    public static String newUser() {
        String phone = String.format("1377%07d", ++users);
        server.addUser(phone, encrypted(PASSWORD));
        return phone;
    }

    public static HttpApi api() {
        return HttpManager.getApi();
    }

    /** Buys grams for the logged-in user through the bank-card order and its SMS code. */
    public static void topUp(String amount) {
        String orderNum = api().getDeposit("BANK", 1, amount, "0", "", "", "", "", "", "", "").blockingFirst().data.orderNum;
        api().getDepositConfirm("BANK", orderNum, server.orderSmsCode(orderNum)).blockingFirst();
    }

    /** Opens a position of the given product code and lots for the logged-in user. */
    public static String openPosition(String code, int lots) {
        return api().getPlaceOrder("", "", 2, lots, 0, 0, 0, "", 0, "", "", "", "", code, "", "").blockingFirst().data.orderNum;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row view of an item of a list, laid out the way the screen lays it out. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Binds the test's bank card (tail 3445) to the logged-in user. */
    public static void bindCard() {
        api().getBindCard("", app().phone, "张三", "11010519491231002X", "ICBC", "6222020200112233445").blockingFirst();
    }

    /** The capital tab of the app, started from the launcher. */
    public MainActivity openCapitalTab() throws Exception {
        MainActivity main = launchToMain();
        main.findViewById(R.id.rb_capital).performClick();
        idle(1500);
        return main;
    }

    /** Closes a position at the current price (it becomes a record of this month). */
    public static void closePosition(String orderNum) {
        api().getCloseOrder(orderNum, "").blockingFirst();
    }

    public static String next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
