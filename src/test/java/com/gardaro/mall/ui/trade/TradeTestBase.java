package com.gardaro.mall.ui.trade;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.AppTestBase;
import com.gardaro.mall.R;
import com.gardaro.mall.bean.me.LoginUserBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.ui.main.MainActivity;
import com.gardaro.mall.ui.trade.main.TradeFragment;
import com.gardaro.mall.ui.trade.module.OrderTopModule;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

import app.order.PlaceOrderPresenter;
import app.user.UserSession;
import bus.EventBusHelper;

/** The trade tab from the app's start, as a fresh user with 1000 in balance and a GSXAG trial coupon. */
public abstract class TradeTestBase extends AppTestBase {
    private static int next = (int) (System.nanoTime() % 10000);

    MainActivity main;
    TradeFragment trade;
    OrderTopModule top;

    /** Starts the app, logs a fresh user in (or stays logged out) and opens the trade tab. */
    void openTrade(boolean login) throws Exception {
        // Logged out: the one-tap sign-in the launch offers finds no number.
        server.carrierPhone = login ? null : "";
        main = launchToMain();
        if (login) {
            String phone = "1370000" + String.format("%04d", next++ % 10000);
            server.addFundedUser(phone, encrypted(PASSWORD));
            LoginUserBean user = HttpManager.getApi().login(phone, encrypted(PASSWORD), "", 2).blockingFirst().data;
            EventBusHelper.getDefault().post(new UserSession(user, 0));
            idle(800);
        }
        main.findViewById(R.id.rb_order).performClick();
        trade = TradeFragment.getInstance();
        idle(1500);
        for (int i = 0; i < 50 && (top = trade.topModule).quotesList.isEmpty(); i++) {
            idle(200);
        }
    }

    @After
    public void restoreCarrier() {
        server.carrierPhone = null;
    }

    /** Taps buy rise (or buy fall) and returns the place-order sheet. */
    PlaceOrderPresenter openSheet(boolean rise) {
        (rise ? top.btnLayout.currentLayout : top.btnLayout.settlementLayout).performClick();
        idle(1500);
        return (PlaceOrderPresenter) ShadowDialog.getLatestDialog();
    }

    /** Places an order of the given lot choice (0 = 1 lot, 1 = 2 lots), by balance or by coupon; returns the dialog shown next. */
    Dialog place(boolean rise, int lotChoice, boolean coupon) {
        PlaceOrderPresenter sheet = openSheet(rise);
        if (coupon) {
            sheet.findViewById(R.id.ll_coupon).performClick();
        } else {
            ((RecyclerView) sheet.findViewById(R.id.rv_lot)).getChildAt(lotChoice).performClick();
        }
        sheet.findViewById(R.id.tv_order).performClick();
        idle(1500);
        return ShadowDialog.getLatestDialog();
    }

    void selectProduct(int index) {
        trade.topMarketList.getChildAt(index).performClick();
        idle(1500);
    }

    static String text(Dialog d, int id) {
        return text(d.findViewById(id));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
