/*
 * Keeps one shared WebSocket connection to a market feed, sends subscription codes over it, and
 * turns incoming JSON into beans posted on the event bus. Each send stores its JSON payload in
 * mConnCode, so it can be replayed whenever a socket opens and reused as a liveness probe.
 * Reconnects run as mRunnable on a private HandlerThread, three seconds after a failed send, a
 * failure or a close. Replies are decoded according to the last code sent, so mCode is state
 * shared between the sending side and the listener callbacks. cancel tears everything down and
 * clears the singleton, so get builds a fresh one.
 */
package com.gardaro.mall.http;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.google.gson.Gson;
import com.gardaro.mall.app.App;
import com.gardaro.mall.bean.marke.MarketBean;
import com.gardaro.mall.bean.marke.MarketHotBean;
import com.gardaro.mall.bean.ml.HomeMarketBean;
import com.gardaro.mall.bean.ml.KTipBean;
import com.gardaro.mall.bean.ml.TradeKLinesMarket;

import app.user.StringValue;

import bus.EventBusHelper;

import java.net.Proxy;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import app.image2.AppConstants;

import app.util3.DecimalUtil;
import app.util3.DateUtils;
import app.util3.AppUtils;

public class OkWebSocket {
    public static OkWebSocket instance;

    /**
     * Builds the instance on first use; once cancel clears instance, the next call creates a new
     * object with its own thread and client.
     */
    public static OkWebSocket get() {
        if (instance == null) {
            synchronized (OkWebSocket.class) {
                if (instance == null)
                    instance = new OkWebSocket();
            }
        }
        return instance;
    }

    /**
     * Cancels only an instance that already exists, so calling this when there is none does not
     * create one just to tear it down.
     */
    public static void sendCancel() {
        if (instance != null) {
            get().cancel();
        }
    }

    public String TAG = "OkWebSocket";
    public Gson mGson;
    public Handler mHandler;
    public OkHttpClient client;
    public WebSocket mWebSocket;
    /**
     * Socket that has been requested but has not opened yet. While it is set, mRunnable does not
     * start another connection; onOpen and onFailure clear it.
     */
    private WebSocket mPendingSocket;
    /**
     * Last code sent. It picks how helper decodes replies, and -1 marks a deliberate shutdown so
     * onClosed does not reconnect.
     */
    public int mCode;
    /**
     * When this is 1, every listener callback also posts a StringValue describing the event.
     */
    public int mTestCode;
    public String mConnCode;
    public String mUserId;
    public List<MarketHotBean> mHomeList;

    public OkWebSocket() {
        mGson = new Gson();
        // Uses no proxy, a 15 s connect timeout, 10 s read and write timeouts, and a 15 s ping
        // interval so OkHttp probes idle connections.
        client = new OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .pingInterval(15, TimeUnit.SECONDS)
                .build();
        // All reconnect runnables execute on this thread rather than on the caller's thread;
        // cancel ends it by quitting its looper.
        HandlerThread mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    /**
     * Resends the last payload as a probe. It returns false when there is no payload or no socket,
     * or when the send is refused; mRunnable treats false as a dead connection.
     */
    private boolean connSend() {
        boolean is = false;
        try {
            if (!TextUtils.isEmpty(mConnCode) && mWebSocket != null)
                is = mWebSocket.send(mConnCode);
        } catch (Exception e) {
        }
        return is;
    }

    /** Schedules a reconnect attempt in three seconds. */
    private void connSocket() {
        try {
            if (mHandler != null && mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 3000);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Offline, it retries in three seconds. With a socket, a failed probe drops it and opens a new
     * one. With no socket and no pending connect, it opens one. With a pending connect, it waits
     * for that connect's callback.
     */
    public Runnable mRunnable = new Runnable() {
        public void run() {
            try {
                if (AppUtils.isNetworkConnected()) {
                    if (mWebSocket != null) {
                        // An empty mConnCode also makes connSend return false, so an open socket
                        // is replaced when nothing has been sent yet.
                        if (!connSend()) {
                            mWebSocket = null;
                            newWebSocket();
                        }
                    } else if (mPendingSocket == null) {
                        newWebSocket();
                    }
                } else {
                    connSocket();
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Resolved once and cached. The user id wins over the device id, else a random UUID is used. The same value goes into the URL and every payload.
     */
    private String getUserID() {
        if (TextUtils.isEmpty(mUserId)) {
            if (!TextUtils.isEmpty(App.getInstance().userId)) {
                mUserId = App.getInstance().userId;
            } else if (!TextUtils.isEmpty(App.getInstance().deviceId)) {
                mUserId = App.getInstance().deviceId;
            } else {
                mUserId = UUID.randomUUID().toString();
            }
        }
        return mUserId;
    }

    /**
     * Builds a JSON object from the non-empty arguments plus the user name. For example, send(3,
     * "X", "") calls this with ("3", "X", ""), which gives msg "3", code "X" and name, with no
     * codeType key.
     */
    private String builderCode(String msg, String code, String p3) {
        SimpleArrayMap<String, Object> conn = new ArrayMap<String, Object>();
        if (!TextUtils.isEmpty(msg)) {
            conn.put("msg", msg);
        }
        if (!TextUtils.isEmpty(code)) {
            conn.put("code", code);
        }
        if (!TextUtils.isEmpty(p3)) {
            conn.put("codeType", p3);
        }
        conn.put("name", getUserID());
        return mGson.toJson(conn);
    }

    /**
     * The URL is the base URL with the user id appended. The socket stays pending until onOpen
     * promotes it to mWebSocket.
     */
    private void newWebSocket() {
        mPendingSocket = client.newWebSocket(new Request.Builder()
                .get()
                .url(AppConstants.baseUrl + getUserID())
                .build(), new OkListener());
    }

    public void setHomeMarket(List<MarketHotBean> homeList){
        this.mHomeList = homeList;
    }

    /**
     * Removes any queued run first, so repeated calls leave at most one runnable queued, then runs
     * a check immediately.
     */
    public void startConn() {
        try {
            mHandler.removeCallbacks(mRunnable);
            mHandler.post(mRunnable);
        } catch (Exception e) {
        }
    }

    /**
     * Sends code 0 through the normal path, so 0 also becomes mCode and the payload that is
     * replayed after reconnects.
     */
    public void stopConn() {
        try {
            send(0);
        } catch (Exception e) {
        }
    }

    public boolean send(int code) {
        return send(code, "", "");
    }

    /**
     * Setting 1 turns on the debug event posts in the listener; any other value turns them off.
     */
    public boolean sendTest(int code) {
        mTestCode = code;
        return send(code, "", "");
    }

    public boolean send(int code, String msg) {
        return send(code, msg, "");
    }

    /**
     * mCode and mConnCode are updated before the send is tried, so a payload that fails to send is
     * still replayed once a socket opens. A failed send also schedules a reconnect.
     */
    public boolean send(int code, String msg, String p3) {
        boolean is = false;
        try {
            mCode = code;
            mConnCode = builderCode(String.valueOf(mCode), msg, p3);
            if (!TextUtils.isEmpty(mConnCode)) {
                is = mWebSocket != null && mWebSocket.send(mConnCode);
                if (!is) {
                    connSocket();
                }
            }
        } catch (Exception e) {
        }
        return is;
    }

    /**
     * nextInt(2) yields 0 or 1, so the result is 1 or 2.
     */
    public int getRandomInt(){
        return mRandom.nextInt(2) + 1;
    }

    public Random mRandom = new Random();

    /**
     * Called from the listener's onMessage. The reply shape is chosen by mCode, the last code
     * sent: 1 updates the home list, 3 decodes k-lines, and any other code is ignored. Parse
     * errors are swallowed.
     */
    private void helper(String message) {
        try {
            if (mCode == 1) {
                HomeMarketBean marketList = mGson.fromJson(message, HomeMarketBean.class);
                if (marketList != null&&marketList.redisList != null&&marketList.redisList.size() > 0 &&
                mHomeList != null && mHomeList.size() > 0){
                // Each home entry takes its quote fields from the first redisList entry with the
                // same code. Entries without a match keep their old values.
                for (MarketHotBean hot:mHomeList){
                        for (MarketHotBean hot2:marketList.redisList){
                            if(!TextUtils.equals(hot.code,hot2.code)){
                                continue;
                            }
                                hot.open = hot2.open;
                                hot.close = hot2.close;
                                hot.low = hot2.low;
                                hot.high = hot2.high;
                                hot.last = hot2.last;
                                hot.cv = hot2.cv;
                                hot.cr = hot2.cr;
                                hot.time = hot2.time;
                                // mTime and mCv hold parsed forms of the time string and cv,
                                // alongside the raw strings.
                                hot.mTime = DateUtils.parseDateToMillis(hot2.time,"yyyy-MM-dd HH:mm:ss");

                                hot.mCv = DecimalUtil.parseFloatOr(hot2.cv,0);

                                break;
                            }

                            if (marketList.radioList != null && marketList.radioList.size() > 0){
                                for (KTipBean tipBean:marketList.radioList){
                                    if(!TextUtils.equals(hot.code,tipBean.code)){
                                        continue;
                                    }

                                    // Compares the new counts with the stored ones. If rose goes
                                    // from 3 to 5, mRoseNum becomes 1 or 2 and mFallNum becomes 0.
                                    // Fall is checked only when rose did not rise; otherwise both
                                    // are reset to 0. The new counts are then stored for the next
                                    // comparison.
                                    if(tipBean.rose > hot.mRose){
                                        hot.mRoseNum = getRandomInt();
                                        hot.mFallNum = 0;
                                    }else if(tipBean.fall > hot.mFall){
                                        hot.mRoseNum = 0;
                                        hot.mFallNum = getRandomInt();
                                    }else{
                                        hot.mRoseNum = 0;
                                        hot.mFallNum = 0;
                                    }

                                    hot.mRose = tipBean.rose;
                                    hot.mFall = tipBean.fall;

                                    break;
                                }
                            }
                        }

                        // The list given to setHomeMarket is changed in place and posted. This
                        // happens only when both the reply list and the home list are non-empty.
                        EventBusHelper.getDefault().post(mHomeList);
                        }
            } else if (mCode == 3) {
                // Every bean in dataList gets mTime and mCv filled in. The timeLine and kLine
                // times are parsed only when present. Nothing is posted when dataList is empty.
                TradeKLinesMarket mKLinesMarket = mGson.fromJson(message, TradeKLinesMarket.class);

                if (mKLinesMarket != null && mKLinesMarket.dataList != null &&
                        mKLinesMarket.dataList.size() > 0) {
                    for (MarketBean bean : mKLinesMarket.dataList) {
                        bean.mTime = DateUtils.parseDateToMillis(bean.time, "yyyy-MM-dd HH:mm:ss");
                        bean.mCv = DecimalUtil.parseFloatOr(bean.cv, 0);
                    }

                    if ((mKLinesMarket.timeLine != null && !TextUtils.isEmpty(mKLinesMarket.timeLine.time))) {
                        mKLinesMarket.timeLine.mTime = DateUtils.parseDateToMillis(mKLinesMarket.timeLine.time, "yyyy-MM-dd HH:mm:ss");
                    }

                    if (mKLinesMarket.kLine != null &&
                            !TextUtils.isEmpty(mKLinesMarket.kLine.time)) {
                        mKLinesMarket.kLine.mTime = DateUtils.parseDateToMillis(mKLinesMarket.kLine.time, "yyyy-MM-dd HH:mm:ss");
                    }
                    EventBusHelper.getDefault().post(mKLinesMarket);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * mCode becomes -1 first, so a later onClosed does not reconnect. onFailure still calls
     * connSocket, which does nothing once mHandler is null. Quitting the looper ends the handler
     * thread, and clearing instance lets get build a new object.
     */
    public void cancel() {
        try {
            mCode = -1;//断开连接
            if (mHandler != null) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.getLooper().quit();
                mHandler = null;
            }
            if (mWebSocket != null) {
                mWebSocket.cancel();
                mWebSocket = null;
            }
            if (mPendingSocket != null) {
                mPendingSocket.cancel();
                mPendingSocket = null;
            }
            client = null;
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These callbacks share mWebSocket, mPendingSocket, mCode and mTestCode with the handler
     * thread and with callers of send.
     */
    public class OkListener extends WebSocketListener {

        private OkListener() {
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            // A close after cancel set mCode to -1 is final; any other close schedules a
            // reconnect.
            if (mCode != -1)
                connSocket();
            if (mTestCode == 1) {
                EventBusHelper.getDefault().post(new StringValue("=onClosed:" + reason));
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            // Only the pending socket is cleared, which lets mRunnable start a new connection.
            // mWebSocket is left as it is, and the next run's probe decides whether to replace it.
            if (webSocket == mPendingSocket)
                mPendingSocket = null;
            connSocket();
            if (mTestCode == 1) {
                EventBusHelper.getDefault().post(new StringValue("=onFailure:" + t.getMessage()));
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            // Decoding happens before the debug post, so the test event arrives after any beans
            // have been posted.
            helper(text);
            if (mTestCode == 1) {
                EventBusHelper.getDefault().post(new StringValue("=onMessage:" + text));
            }
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            // Promotes the opened socket to mWebSocket and replays the last payload, so the
            // subscription carries over to the new connection.
            if (webSocket == mPendingSocket)
                mPendingSocket = null;
            mWebSocket = webSocket;
            try {
                if (!TextUtils.isEmpty(mConnCode) && mWebSocket != null)
                    mWebSocket.send(mConnCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mTestCode == 1) {
                EventBusHelper.getDefault().post(new StringValue("=onOpen:"));
            }

        }
    }
}
