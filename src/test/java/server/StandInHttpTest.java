/*
 * Exercises the app's HTTP API and quote socket against the in-process `server` from AppTestBase,
 * checking both the decoded responses and the state the server keeps. signIn seeds a server user
 * with a balance, logs in through the API and copies the returned token and phone into app(),
 * before the signed-in calls that follow. The two tests that sign in use different phone numbers,
 * so their orders and balances stay apart. Server-side failures arrive as ordinary responses with
 * code "500" and a message, which assertError checks instead of expecting an exception.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.gardaro.mall.AppTestBase;
import com.gardaro.mall.bean.base.BaseResponse;
import com.gardaro.mall.bean.capital.RecordHistoryBean;
import com.gardaro.mall.bean.marke.MarketHotBean;
import com.gardaro.mall.bean.me.LoginUserBean;
import com.gardaro.mall.bean.other.NewsBean;
import com.gardaro.mall.bean.trade.PosBean;
import com.gardaro.mall.http.HttpApi;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.OkWebSocket;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

/** The app's HttpManager (with its interceptors) and OkWebSocket against the stand-in backend. */
public class StandInHttpTest extends AppTestBase {

    /** Logs a fresh user in through the app's API and makes it the app's session. */
    private static HttpApi signIn(String phone, double balance) {
        // The user gets password "pw" and a starting balance; the login below must use that same
        // password.
        server.addUser(phone, "pw").balance = balance;
        // As used in this file, the last argument picks the login kind: 2 with a password and
        // empty code, 1 with an SMS code and empty password.
        LoginUserBean user = HttpManager.getApi().login(phone, "pw", "", 2).blockingFirst().data;
        assertEquals(phone, user.mobile);
        app().token = user.token;
        app().phone = phone;
        return HttpManager.getApi();
    }

    @Test
    public void loginThenZippedListAndObjectDecode() {
        HttpApi api = signIn("13700000001", 1000);
        String num = api.getPlaceOrder("", "1001", 2, 1, 0, 0, 0, "", 0, "100", "白银", "6", "0", "GSXAG", "2", "")
                .blockingFirst().data.orderNum;
        BaseResponse<List<PosBean>> list = api.getPos().blockingFirst();
        assertEquals("1", list.code);
        assertEquals(num, list.data.get(0).orderNum);
        assertEquals("白银", list.data.get(0).name);

        api.getCloseOrder(num, "").blockingFirst();
        BaseResponse<RecordHistoryBean> record = api.getPosHistorySingle(num).blockingFirst();
        // The history endpoint's envelope carries code "2", unlike the list's "1", and must still
        // decode to a single object for the order just closed.
        assertEquals("2", record.code);
        assertEquals(num, record.data.orderNum);
        assertEquals("GSXAG", record.data.productCode);
    }

    @Test
    public void wrongInputGetsErrorEnvelope() {
        HttpApi api = HttpManager.getApi();
        assertError("密码错误", api.login(PHONE, "wrong", "", 2).blockingFirst());
        api.sendSms(PHONE, "LOGIN").blockingFirst();
        // Picks whichever fixed code differs from the one the server issued, so the login is sure
        // to fail: if the server sent 111111, 222222 is used.
        String wrong = server.smsCode(PHONE).equals("111111") ? "222222" : "111111";
        assertError("验证码错误", api.login(PHONE, "", wrong, 1).blockingFirst());

        api = signIn("13700000002", 50);
        api.setCapitalPwd("fund").blockingFirst();
        api.sendMallSms("WITHDRAW").blockingFirst();
        // The code is looked up under the same "WITHDRAW" purpose that sendMallSms was called
        // with.
        String sms = server.smsCode("13700000002", "WITHDRAW");
        assertError("提现金额超过可用余额",
                api.getWithdraw("", sms, "fund", "6000", "6222020000000000", "张三", "110", "ICBC").blockingFirst());
        // A withdrawal of 6000 against a balance of 50 is refused and must leave the balance
        // unchanged.
        assertEquals(50, server.user("13700000002").balance, 0);
        assertError("订单不存在：P0", api.getCloseOrder("P0", "").blockingFirst());
    }

    private static void assertError(String msg, BaseResponse<?> response) {
        assertFalse(response.success());
        assertEquals("500", response.code);
        assertEquals(msg, response.msg);
    }

    @Test
    public void quotesArriveOverWebSocket() {
        OkWebSocket.sendCancel();
        MarketHotBean silver = new MarketHotBean();
        silver.code = "GSXAG";
        OkWebSocket socket = OkWebSocket.get();
        // The socket is expected to update this same bean in place, because the loops below read
        // silver's fields rather than any returned value.
        socket.setHomeMarket(Collections.singletonList(silver));
        socket.send(1);
        socket.startConn();
        try {
            // Waits at most 50 rounds of idle(100) for the first quote, then at most 30 more for
            // its time to change.
            for (int i = 0; i < 50 && silver.last == null; i++) {
                idle(100);
            }
            assertNotNull(silver.last);
            String first = silver.time;
            for (int i = 0; i < 30 && first.equals(silver.time); i++) {
                idle(100);
            }
            assertNotEquals("a tick pushes a newer quote", first, silver.time);
        } finally {
            // Cancelling again in finally means a failed assertion still leaves no connection open
            // from this test.
            OkWebSocket.sendCancel();
        }
    }

    @Test
    public void newsFlashOverHttpsFromHostsFile() throws Exception {
        // The news endpoint is started on 443, the standard HTTPS port, before the API call that
        // reads it.
        server.startNews(443);
        List<NewsBean> flash = HttpManager.getApi().getNews(true).blockingFirst();
        assertEquals(20, flash.size());
        assertTrue(flash.get(0).data.content.startsWith("快讯1"));
    }
}
