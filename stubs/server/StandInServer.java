// Backend stand-in: the app's own backend can't be had, so this small in-process server (okhttp3
// mockwebserver with a Dispatcher, on a loopback port) answers the app's REST calls and its quotes
// websocket from in-memory state, in the app's envelope {code, data, msg}. One user is registered
// at start; everything else follows from the requests the app sends (see the HANDLERS below).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class StandInServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Random RANDOM = new Random();

    // ---------------------------------------------------------------- state

    static class Pos {
        String orderNum, fellowPhone;
        Market.Product product;
        int direction, number, top, bottom, couponFlag, fellowType = -1;
        String couponId = "";
        double createPrice, amount, fee, plRatio;
        long createTime;
    }

    static class User {
        String phone, password, token, nickName, userPic, userId;
        int type = 1;
        String fundPassword;
        double balance;
        int score;
        final List<Pos> positions = new ArrayList<>();
        final List<Map<String, Object>> records = new ArrayList<>();
        final List<Map<String, Object>> deposits = new ArrayList<>();
        final List<Map<String, Object>> withdraws = new ArrayList<>();
        final List<Map<String, Object>> addresses = new ArrayList<>();
        final List<Map<String, Object>> pickUps = new ArrayList<>();
        final List<Map<String, Object>> coupons = new ArrayList<>();
        final Set<String> concerns = new HashSet<>();
        final Map<String, Integer> guesses = new HashMap<>();
        /** Guesses already paid out (event ids), trial-coupon orders already answered by coupon/profit. */
        final Set<String> guessesPaid = new HashSet<>(), couponTips = new HashSet<>();
        Map<String, Object> card;
    }

    /** An expert of the follow lists (seeded). */
    static class Expert {
        String phone, nickName, userPic, profitRate;
        int concernCount, fellowCount;
        Pos open;
        Map<String, Object> closed;
    }

    private final Map<String, User> usersByPhone = new LinkedHashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    /** SMS codes issued, by phone (login/register/reset), by "phone/type" (capital) or order number (bank). */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<Expert> experts = new ArrayList<>();
    private final List<Map<String, Object>> follows = new ArrayList<>();
    private final List<Map<String, Object>> shows = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> lucky = new HashMap<>();
    private final Market market;
    private long serial = 1000;

    /** Settings a test may change. */
    public boolean audit;
    public String latestVersion = "1.0.0";
    public Integer latestIsUpdate = 0;
    /** The APK served at download/app.apk, and the MD5 the update answer names for it. */
    public String apk = "stand-in apk", latestMd5 = "";
    /** The number the one-tap carrier token stands for: null = the first registered user, "" = unknown. */
    public String carrierPhone;
    /** Product codes whose market is closed (their time type answers flag 0). */
    public final Set<String> closedCodes = Collections.synchronizedSet(new HashSet<>());
    /** When the important-date guess's event comes out (ms): null = 20:30 today. Its result is published from then on. */
    public volatile Long guessTime;
    /** The address line of the last request to each path, as it went over the wire. */
    public final Map<String, HttpUrl> lastUrls = new ConcurrentHashMap<>();

    private final MockWebServer http = new MockWebServer();
    private MockWebServer news;
    private SSLContext tls;
    private ScheduledExecutorService ticker;
    private final Map<WebSocket, String[]> sockets = new ConcurrentHashMap<>();
    private String base;

    /** One registered user, phone and password as the app sends it (the app's cipher text). */
    public StandInServer(String phone, String password) {
        long seed = 20241216L;
        long now = System.currentTimeMillis();
        market = new Market(seed, now);
        User u = addUser(phone, password);
        u.balance = 1000;
        u.coupons.add(coupon("C" + (++serial), "体验券", "GSXAG", market.byCode("GSXAG"), 0, 1));
        u.coupons.add(coupon("C" + (++serial), "买涨8.5折卡", null, null, 5, 0));
        u.coupons.add(activationCoupon(market.byCode("GSXAG"), 2000));
        Random r = new Random(seed);
        String[] names = {"稳健先生", "白银猎手", "趋势交易员", "铜价观察"};
        for (int i = 0; i < names.length; i++) {
            Expert e = new Expert();
            e.phone = "1390000000" + (i + 1);
            e.nickName = names[i];
            e.userPic = "img/avatar_" + (i + 1) + ".png";
            e.profitRate = Market.fmt(10 + r.nextInt(6000) / 100.0);
            e.concernCount = 20 + r.nextInt(200);
            e.fellowCount = 5 + r.nextInt(50);
            Market.Product p = market.products.get(i % market.products.size());
            e.open = newPos(p, r.nextBoolean() ? 2 : 1, 1 + r.nextInt(3), 50, 50, now - r.nextInt(3600_000));
            e.open.createPrice = Market.round(p.last * (1 + r.nextGaussian() * 0.002));
            e.closed = new LinkedHashMap<>();
            e.closed.put("orderNo", "F" + (++serial));
            e.closed.put("product", p);
            e.closed.put("flag", r.nextBoolean() ? 2 : 1);
            e.closed.put("openPrice", Market.fmt(p.last * 0.99));
            e.closed.put("closePrice", Market.fmt(p.last * 1.01));
            e.closed.put("amount", p.price);
            e.closed.put("closeProfit", Market.fmt(Double.parseDouble(p.price) * 0.2));
            e.closed.put("openTime", now - 86400_000L);
            e.closed.put("closeTime", now - 3600_000L);
            experts.add(e);
        }
    }

    public final User addUser(String phone, String password) {
        User u = new User();
        u.phone = phone;
        u.password = password;
        u.userId = String.valueOf(100000 + usersByPhone.size() + 1);
        u.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.userPic = "";
        usersByPhone.put(phone, u);
        return u;
    }

    // ---------------------------------------------------------------- lifecycle

    /** Starts on the loopback port that -Dmall.baseUrl names (AppConstants reads both URLs from there). */
    public StandInServer start(int port) throws Exception {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        http.setDispatcher(dispatcher);
        http.start(InetAddress.getByName("127.0.0.1"), port);
        // Made before the app's first HTTP client, so that the client trusts the news flash stand-in.
        tls = selfSignedContext();
        base = "http://127.0.0.1:" + http.getPort() + "/";
        ticker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stand-in-ticker");
            t.setDaemon(true);
            return t;
        });
        ticker.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
        return this;
    }

    /**
     * Also serves the news flash over HTTPS on the given loopback port (443 for the app's absolute
     * URL, with its host mapped to 127.0.0.1 through -Djdk.net.hosts.file), with a self-signed
     * certificate made by the JDK's keytool at start(); javax.net.ssl.trustStore is set to trust it.
     */
    public synchronized StandInServer startNews(int port) throws Exception {
        if (news != null) {
            return this;
        }
        MockWebServer server = new MockWebServer();
        server.useHttps(tls.getSocketFactory(), false);
        server.setDispatcher(dispatcher);
        try {
            server.start(InetAddress.getByName("127.0.0.1"), port);
        } catch (java.net.BindException e) {
            throw new IOException("news flash stand-in: can't listen on 127.0.0.1:" + port + " (taken, or not root)", e);
        }
        news = server;
        return this;
    }

    public String getBaseUrl() {
        return base;
    }

    /** The SMS code last issued for a phone (login, register, reset password). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The SMS code last issued for a capital action (type WITHDRAW, RESET_FUND_PASSWORD) of a phone. */
    public synchronized String smsCode(String phone, String type) {
        return smsCodes.get(phone + "/" + type);
    }

    /** The SMS code last issued for a bank payment order. */
    public synchronized String orderSmsCode(String orderNum) {
        return smsCodes.get(orderNum);
    }

    public synchronized User user(String phone) {
        return usersByPhone.get(phone);
    }

    /** A new user who starts as the seeded one does: 1000 in balance, a trial coupon for GSXAG, an order card
     *  and a GSXAG coupon waiting for activation (2000 grams ordered). */
    public synchronized User addFundedUser(String phone, String password) {
        User u = addUser(phone, password);
        u.balance = 1000;
        u.coupons.add(coupon("C" + (++serial), "体验券", "GSXAG", market.byCode("GSXAG"), 0, 1));
        u.coupons.add(coupon("C" + (++serial), "下单8.5折卡", null, null, 1, 0));
        u.coupons.add(activationCoupon(market.byCode("GSXAG"), 2000));
        return u;
    }

    // ---------------------------------------------------------------- envelope

    private static MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(GSON.toJson(body));
    }

    static MockResponse ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "200");
        m.put("data", data);
        m.put("msg", "success");
        return json(m);
    }

    /** Code "1" (a list) or "2" (an object): data is the base64 of the gzipped JSON. */
    static MockResponse zipped(String code, Object data) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                gzip.write(GSON.toJson(data).getBytes(StandardCharsets.UTF_8));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", code);
            m.put("data", Base64.getEncoder().encodeToString(bytes.toByteArray()));
            m.put("msg", "success");
            return json(m);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static MockResponse error(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("data", null);
        m.put("msg", msg);
        return json(m);
    }

    /** The server sends most money figures in hundredths of the balance unit (AppConstants' divisors). */
    static String cents(double v) {
        return String.valueOf(Math.round(v * 100));
    }

    static double uncents(String v) {
        return Double.parseDouble(v) / 100;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    // ---------------------------------------------------------------- dispatch

    /** Thrown by handlers to answer with an error envelope. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static class Req {
        final HttpUrl url;
        final RecordedRequest raw;

        Req(RecordedRequest raw) {
            this.raw = raw;
            HttpUrl u = raw.getRequestUrl();
            // A form body's fields are read like the query's.
            if (String.valueOf(raw.getHeader("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
                String form = raw.getBody().clone().readUtf8();
                u = u.newBuilder().encodedQuery(u.encodedQuery() == null ? form : u.encodedQuery() + "&" + form).build();
            }
            this.url = u;
        }

        String p(String name) {
            String v = url.queryParameter(name);
            return v == null ? "" : v;
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String name) {
            try {
                return Double.parseDouble(p(name));
            } catch (NumberFormatException e) {
                throw new Fail("500", "参数错误：" + name);
            }
        }
    }

    private final Dispatcher dispatcher = new Dispatcher() {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            return StandInServer.this.dispatch(request);
        }
    };

    private MockResponse dispatch(RecordedRequest request) {
        Req q = new Req(request);
        String path = q.url.encodedPath().substring(1);
        lastUrls.put(path, request.getRequestUrl());
        if (path.startsWith("websocket/")) {
            return new MockResponse().withWebSocketUpgrade(new Socket());
        }
        try {
            synchronized (this) {
                return handle(path, q);
            }
        } catch (Fail f) {
            return error(f.code, f.getMessage());
        } catch (RuntimeException e) {
            return error("500", "服务器错误：" + e);
        }
    }

    private User login(Req q) {
        User u = usersByToken.get(q.p("token"));
        if (u == null) {
            throw new Fail("401", "请先登录");
        }
        return u;
    }

    private String nextNum(String prefix) {
        return prefix + System.currentTimeMillis() + (++serial);
    }

    private void checkSms(String key, String code) {
        String issued = smsCodes.get(key);
        if (issued == null || !issued.equals(code)) {
            throw new Fail("500", "验证码错误");
        }
        smsCodes.remove(key);
    }

    /**
     * The code is only kept in smsCodes, where a test reads it through smsCode or orderSmsCode.
     * Unlike a live SMS service, no message goes to the phone.
     */
    private String issueSms(String key) {
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        smsCodes.put(key, code);
        return code;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    private MockResponse handle(String path, Req q) {
        long now = System.currentTimeMillis();
        switch (path) {
            // ------------------------------------------------ app start
            case "download/app.apk":
                return new MockResponse().setBody(apk);
            case "app/shield/user":
                return ok(audit);
            case "app/version/update":
                return ok(map("title", "发现新版本", "versionDetail", "修复已知问题\\n优化体验", "type", q.i("type", 0),
                        "url", base + "download/app.apk", "isUpdate", latestIsUpdate, "versionId", "1",
                        "versionNum", latestVersion, "googlePay", 0, "packageMd5", latestMd5, "createMan", "",
                        "createTime1", "", "createTime", now, "modifyTime", now));
            case "activityItem/promote/activate":
            case "activityItem/promote/register":
                return ok(null);

            // ------------------------------------------------ user
            case "app/user/check":
                return ok(usersByPhone.containsKey(q.p("phone")) ? 1 : 0);
            case "app/user/send/sms":
            case "app/user/platform/sms": {
                String phone = q.p("phone");
                if (phone.isEmpty()) {
                    throw new Fail("500", "手机号不能为空");
                }
                String type = q.p("codeType").isEmpty() ? q.p("type") : q.p("codeType");
                if ("REGISTER".equals(type) && usersByPhone.containsKey(phone)) {
                    throw new Fail("500", "该手机号已注册");
                }
                if (!"REGISTER".equals(type) && !usersByPhone.containsKey(phone)) {
                    throw new Fail("500", "该手机号未注册");
                }
                issueSms(phone);
                return ok(null);
            }
            case "app/user/register": {
                String phone = q.p("phone");
                if (usersByPhone.containsKey(phone)) {
                    throw new Fail("500", "该手机号已注册");
                }
                checkSms(phone, q.p("smsCode"));
                addUser(phone, q.p("password"));
                return ok(null);
            }
            case "app/user/login": {
                User u = usersByPhone.get(q.p("phone"));
                if (u == null) {
                    throw new Fail("500", "该手机号未注册");
                }
                if (q.i("loginType", 2) == 1) {
                    checkSms(u.phone, q.p("smsCode"));
                } else if (!u.password.equals(q.p("password"))) {
                    throw new Fail("500", "密码错误");
                }
                return ok(signIn(u));
            }
            // The accessToken is checked only for being non-empty. Unlike a live one-tap login, no
            // carrier is asked which number it belongs to.
            case "app/user/automatic": {
                // One-tap: the carrier token stands for this device's number, carrierPhone (default the first user).
                // A number not yet registered is registered with the password the app sends (type 2).
                if (q.p("accessToken").isEmpty() || "".equals(carrierPhone)) {
                    throw new Fail("500", "一键登录失败");
                }
                User one = usersByPhone.get(carrierPhone == null ? usersByPhone.keySet().iterator().next() : carrierPhone);
                if (one == null) {
                    one = addUser(carrierPhone, q.p("password"));
                    one.type = 2;
                }
                return ok(signIn(one));
            }
            case "app/user/forgot": {
                User u = usersByPhone.get(q.p("phone"));
                if (u == null) {
                    throw new Fail("500", "该手机号未注册");
                }
                checkSms(u.phone, q.p("smsCode"));
                u.password = q.p("password");
                return ok(null);
            }
            case "app/user/update": {
                User u = login(q);
                if (!q.p("nickName").isEmpty()) {
                    u.nickName = q.p("nickName");
                }
                if (!q.p("userPic").isEmpty()) {
                    u.userPic = q.p("userPic");
                }
                return ok(null);
            }
            case "app/user/admin/upload/image": {
                User u = login(q);
                // The uploaded bytes are not kept; only a non-empty body is required. The user
                // gets a fresh img/ address, and every img/ address answers the same 1x1 PNG, so
                // the chosen picture is not what later comes back.
                if (q.raw.getBodySize() <= 0) {
                    throw new Fail("500", "图片为空");
                }
                u.userPic = base + "img/upload_" + (++serial) + ".png";
                return ok(u.userPic);
            }
            case "activityItem/user/images/list": {
                List<Map<String, Object>> all = new ArrayList<>();
                for (int i = 1; i <= 40; i++) {
                    // These 40 addresses are made up on each call rather than taken from stored
                    // pictures. Like every img/ path, each one answers the same PNG.
                    all.add(map("url", base + "img/avatar_" + i + ".png"));
                }
                List<String> urls = new ArrayList<>();
                for (Map<String, Object> m : page(all, q.i("page", 1), q.i("size", 30))) {
                    urls.add((String) m.get("url"));
                }
                return ok(urls);
            }
            case "app/user/new/rank": {
                User u = login(q);
                int exp = (int) tradeAmount(u);
                int[] levels = {0, 1000, 5000, 20000, 100000};
                int rank = 0;
                while (rank + 1 < levels.length && exp >= levels[rank + 1]) {
                    rank++;
                }
                int diff = rank + 1 < levels.length ? levels[rank + 1] - exp : 0;
                return ok(map("rank", rank, "experience", exp, "difference", diff, "effect", rank > 0 ? 1 : 0));
            }
            case "app/charge/statistics/charge/trader/info": {
                User u = login(q);
                return ok(map("tradeAmount", cents(tradeAmount(u)), "chargeAmount", cents(chargeAmount(u))));
            }

            // ------------------------------------------------ banners, home
            case "app/banner/query":
                return ok(banners(q.i("bannerType", 3)));
            case "app/banner/charge/list": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (User u : usersByPhone.values()) {
                    for (Map<String, Object> d : u.deposits) {
                        if ((int) d.get("status") == 1) {
                            list.add(map("nickName", u.nickName, "userPic", u.userPic, "amount", Market.fmt(uncents((String) d.get("amount"))),
                                    "createTime", d.get("createTime"), "currentTime", now));
                        }
                    }
                }
                for (Expert e : experts) {
                    list.add(map("nickName", e.nickName, "userPic", base + e.userPic, "amount", "500",
                            "createTime", now - 600_000L, "currentTime", now));
                }
                return ok(list);
            }
            case "app/profit/record": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> r : closedAll()) {
                    if (Double.parseDouble((String) r.get("plAmount")) > 0) {
                        list.add(map("nickName", r.get("nickName"), "userPic", r.get("userPic"), "productName", r.get("productName"),
                                "flag", (int) r.get("direction") == 2 ? 0 : 1, "amount", cents(Double.parseDouble((String) r.get("amount"))),
                                "closeProfit", cents(Double.parseDouble((String) r.get("plAmount"))),
                                "closeTime", Market.dateTime((long) r.get("closeTime")), "currentTime", now));
                    }
                }
                return ok(list);
            }
            case "app/profit/amount/record": {
                List<Map<String, Object>> closed = closedAll();
                closed.sort((a, b) -> Double.compare(Double.parseDouble((String) b.get("plAmount")), Double.parseDouble((String) a.get("plAmount"))));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> r : closed) {
                    list.add(map("userPic", r.get("userPic"), "nickName", r.get("nickName"), "name", r.get("productName"),
                            "phone", r.get("phone"), "rank", String.valueOf(list.size() + 1), "amount", cents(Double.parseDouble((String) r.get("amount"))),
                            "closeProfit", cents(Double.parseDouble((String) r.get("plAmount"))), "quantity", String.valueOf(r.get("number")),
                            "productName", r.get("productName"), "flag", (int) r.get("direction") == 2 ? 0 : 1,
                            "contractCode", r.get("orderNum"),
                            "openTime", Market.dateTime((long) r.get("createTime")), "closeTime", Market.dateTime((long) r.get("closeTime"))));
                }
                return ok(list);
            }
            case "kline/api/getKlineRecode": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Market.Product p : market.products) {
                    list.add(map("list", market.timeLine(p, now)));
                }
                return ok(list);
            }
            case "kline/api/getKlineAll":
                return ok(market.quotes());
            case "kline/api/getReal": {
                Market.Product p = product(q.p("type"));
                return ok(market.quote(p));
            }
            case "kline/api/getProductTypeKline": {
                Market.Product p = product(q.p("productType"));
                String type = q.p("type");
                if ("TIME".equals(type)) {
                    return ok(map("dateList", Market.sessionLabels(), "dataList", market.timeLine(p, now)));
                }
                if (Market.periodMinutes(type) <= 0) {
                    throw new Fail("500", "不支持的周期：" + type);
                }
                return ok(map("dataList", market.candles(p, type, 120, now)));
            }
            case "trader/product/time": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Market.Product p : market.products) {
                    list.add(timeType(p));
                }
                return ok(list);
            }
            case "trader/product/sing/time":
                return ok(timeType(product(q.p("code"))));
            case "trader/product/list":
            case "trader/product/coupon/list": {
                User u = usersByToken.get(q.p("token"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Market.Product p : market.products) {
                    if (q.p("contracts").isEmpty() || Arrays.asList(q.p("contracts").split(",")).contains(p.code)) {
                        list.add(productBean(p, u));
                    }
                }
                return ok(list);
            }
            case "trader/product/picture": {
                List<Map<String, Object>> list = new ArrayList<>();
                List<String> codes = Arrays.asList(q.p("contracts").split(","));
                List<String> ids = Arrays.asList(q.p("productIds").split(","));
                for (Market.Product p : market.products) {
                    if (codes.contains(p.code) || ids.contains(p.productId)) {
                        list.add(map("productId", p.productId, "deliveryProductName", p.name + "提货装",
                                "deliveryProductPic", base + "img/product_" + p.code + ".png",
                                "deliveryDetailPic", base + "img/product_detail_" + p.code + ".png", "contract", p.code));
                    }
                }
                return ok(list);
            }
            case "trader/product/retail": {
                List<Map<String, Object>> all = new ArrayList<>();
                for (int i = 1; i <= 12; i++) {
                    all.add(map("id", "G" + i, "productName", "商城好物" + i, "productPic", base + "img/goods_" + i + ".png",
                            "productPic1", base + "img/goods_" + i + "_1.png", "productPrice", String.valueOf(50 * i),
                            "productDetailPic", base + "img/goods_" + i + "_detail.png", "unsoldAmount", String.valueOf(100 - i)));
                }
                return ok(page(all, q.i("page", 1), 10));
            }
            case "activityItem/market/guess/config":
            case "activityItem/market/guess/brush":
                return ok(guess(usersByToken.get(q.p("token")), now));
            case "activityItem/market/user/guess": {
                User u = login(q);
                Map<String, Object> g = guess(u, now);
                if (!g.get("id").equals(q.p("num"))) {
                    throw new Fail("500", "竞猜不存在");
                }
                if ((int) g.get("status") == 1) {
                    throw new Fail("500", "竞猜已结束");
                }
                if (u.guesses.containsKey(q.p("num"))) {
                    throw new Fail("500", "已参与竞猜");
                }
                int type = q.i("guessType", 0);
                if (type != 1 && type != 2) {
                    throw new Fail("500", "参数错误：guessType");
                }
                u.guesses.put(q.p("num"), type);
                return ok(null);
            }

            // ------------------------------------------------ news and calendar
            case "app/news/news":
                return ok(map("appKeyParam", "X-App-Key", "appValueParam", "stand-in", "versionKeyParam", "X-App-Version",
                        "versionValueParam", "1", "hoursUrl", base + "raw/news/list", "detailUrl", base + "raw/news/detail?id=55441"));
            case "app/news/economic/calendar":
                return ok(map("listUrl", base + "raw/calendar/yyyy/md.json", "listPic", base + "img/flag_code.png", "deaTail", ""));
            case "app/news/chance":
                return ok(base + "raw/chance?goodsType={code}&t={time}");
            case "raw/news/list":
                return newsList(q, now);
            case "raw/news/detail":
                return newsDetail(q);
            case "raw/chance":
                return chance(q, now);
            case "raw/chance/detail":
                return new MockResponse().setHeader("Content-Type", "text/html;charset=UTF-8")
                        .setBody("<html><body><h3>机会 " + q.p("id") + "</h3><p>行情分析内容。</p></body></html>");
            case "flash_newest.js":
                return flash(now);

            // ------------------------------------------------ assets, coupons
            case "trader/user/assets": {
                User u = login(q);
                // totalAmount: the grams of the usable coupons (the capital tab's coupon total)
                double total = 0;
                for (Map<String, Object> c : usable(u)) {
                    total += Double.parseDouble((String) c.get("faceValue"));
                }
                // object endpoint answered in code "2": base64 of the gzipped JSON
                return zipped("2", map("balance", Market.fmt(u.balance), "totalAmount", Market.fmt(total),
                        "couponNum", String.valueOf(usable(u).size()), "totalScore", String.valueOf(u.score)));
            }
            case "trader/user/balance":
                return ok(map("balance", Market.fmt(login(q).balance)));
            case "trader/user/user/coupon": {
                User u = login(q);
                Map<String, Object> novice = null;
                for (Map<String, Object> c : usable(u)) {
                    if ((int) c.get("newcomer") == 1) {
                        novice = c;
                    }
                }
                return ok(map("charge", chargeAmount(u) > 0 ? 1 : 0, "amount", novice == null ? "0" : cents(Double.parseDouble((String) novice.get("faceValue"))),
                        "code", novice == null ? "" : novice.get("code"), "time", now, "couponId", novice == null ? "" : novice.get("id")));
            }
            case "trader/user/coupon/profit": {
                User u = login(q);
                // each closed trial-coupon order is answered once: its gain is the user's; without a
                // gain the user gets a new trial coupon (coupon 1), once per user
                for (Map<String, Object> r : u.records) {
                    if ((int) r.get("couponFlag") == 1 && u.couponTips.add((String) r.get("orderNum"))) {
                        double profit = Double.parseDouble((String) r.get("plAmount"));
                        int trials = 0;
                        for (Map<String, Object> c : u.coupons) {
                            trials += (int) c.get("newcomer");
                        }
                        boolean reissue = profit <= 0 && trials < 2;
                        if (reissue) {
                            Market.Product p = product((String) r.get("productCode"));
                            u.coupons.add(coupon("C" + (++serial), "体验券", p.code, p, 0, 1));
                        }
                        return ok(map("couponFlag", 1, "coupon", reissue ? 1 : 0, "couponProfit", cents(profit)));
                    }
                }
                return ok(map("couponFlag", 0, "coupon", 0, "couponProfit", "0"));
            }
            case "trader/voucher/list":
                return ok(usableOfKind(login(q), false));
            case "trader/voucher/detail/list":
                return ok(usableOfKind(login(q), false));
            case "app/voucher/user/card/package":
                return ok(usableOfKind(login(q), true));
            case "app/voucher/user/activation/package":
                return ok(waiting(login(q), false));
            case "app/voucher/user/activation/amount": {
                // hundredths: the face value still waiting for activation, of all the activation coupons given
                User u = login(q);
                double remain = 0, total = 0;
                for (Map<String, Object> c : waiting(u, false)) {
                    remain += uncents((String) c.get("amount"));
                }
                for (Map<String, Object> c : u.coupons) {
                    total += c.containsKey("totalAmount") ? uncents((String) c.get("amount")) : 0;
                }
                return ok(total == 0 ? null : map("amount", cents(total), "remainAmount", cents(remain)));
            }
            case "app/voucher/user/used/voucher": {
                User u = login(q);
                return ok(page(couponsIn(u, false, q.i("status", 2) == 2 ? "used" : "expired"), q.i("page", 1), q.i("size", 10)));
            }
            case "app/voucher/user/used/special": {
                User u = login(q);
                return ok(page(couponsIn(u, true, q.i("status", 3) == 3 ? "used" : "expired"), q.i("page", 1), q.i("size", 10)));
            }
            case "app/voucher/user/invalid/activation":
                return ok(page(waiting(login(q), true), q.i("page", 1), q.i("size", 10)));

            // ------------------------------------------------ orders
            case "trader/order/create":
            case "trader/order/voucher":
            case "trader/order/fellow":
                return ok(placeOrder(path, q, login(q), now));
            case "order/order/list":
                // list endpoint answered in code "1": base64 of the gzipped JSON array
                return zipped("1", positions(login(q), null));
            case "order/order/sign/list":
                return ok(positions(login(q), q.p("code")));
            case "trader/order/coupon/desc": {
                User u = login(q);
                List<Map<String, Object>> list = new ArrayList<>();
                for (String num : q.p("orderNums").split(",")) {
                    Pos p = findPos(u, num, false);
                    if (p != null && p.couponFlag == 1) {
                        list.add(map("orderNo", num, "couponDesc", "体验券建仓，盈利归您，亏损不计"));
                    }
                }
                return ok(list);
            }
            case "trader/order/close": {
                User u = login(q);
                Map<String, Object> r = close(u, findPos(u, q.p("orderNum"), true), 3, now);
                return ok(map("orderNum", r.get("orderNum"), "name", r.get("name"), "amount", r.get("amount"),
                        "number", r.get("number"), "closePrice", r.get("closePrice"), "plAmount", r.get("plAmount"),
                        "time", Market.dateTime(now), "orderFlag", 0, "score", r.get("score")));
            }
            case "trader/order/batch/close": {
                User u = login(q);
                List<Pos> list = new ArrayList<>();
                for (String num : q.p("orderNums").split(",")) {
                    list.add(findPos(u, num, true));
                }
                for (Pos p : list) {
                    close(u, p, 3, now);
                }
                return ok(null);
            }
            case "trader/order/top/bottom": {
                User u = login(q);
                Pos p = findPos(u, q.p("orderNum"), true);
                p.top = q.i("topPoint", p.top);
                p.bottom = q.i("bottomPoint", p.bottom);
                return ok(null);
            }
            case "order/order/history": {
                User u = login(q);
                String month = q.p("timeDate");
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> r : u.records) {
                    if (!month.matches("\\d{6}") || month.equals(Market.format("yyyyMM", (long) r.get("closeTime")))) {
                        list.add(r);
                    }
                }
                return ok(page(list, q.i("currentPage", 1), q.i("pageSize", 10)));
            }
            case "order/order/detail": {
                User u = login(q);
                for (Map<String, Object> r : u.records) {
                    if (r.get("orderNum").equals(q.p("orderNum"))) {
                        // object endpoint answered in code "2": base64 of the gzipped JSON object
                        return zipped("2", r);
                    }
                }
                throw new Fail("500", "订单不存在");
            }

            // ------------------------------------------------ deposit, withdraw, cards
            case "trader/recharge/own/channel":
                return ok(Arrays.asList(
                        map("channel", 1, "openState", 2, "payName", "银行卡支付", "desc", "快捷支付，短信验证", "payCode", "BANK"),
                        map("channel", 2, "openState", 0, "payName", "在线支付", "desc", "跳转支付页面", "payCode", "WEB")));
            case "app/charge/amount/label/list": {
                List<Map<String, Object>> list = new ArrayList<>();
                int[][] tiers = {{100, 0}, {500, 10}, {1000, 30}, {5000, 200}};
                for (int[] t : tiers) {
                    list.add(map("chargeAmount", cents(t[0]), "chargeCode", "", "score", String.valueOf(t[1]),
                            "chargePicture", base + "img/charge_" + t[0] + ".png", "selectPicture", base + "img/charge_" + t[0] + "_sel.png"));
                }
                return ok(map("scChargeList", list));
            }
            case "trader/recharge/money": {
                User u = login(q);
                double amount = q.d("amount");
                if (amount <= 0) {
                    throw new Fail("500", "充值金额错误");
                }
                String num = nextNum("D");
                u.deposits.add(0, map("orderNum", num, "amount", cents(amount / 100), "score", q.p("score"), "createTime", now,
                        "status", 0, "channel", q.p("payCode"), "pickUp", null));
                if (q.i("channelType", 0) == 1) {
                    issueSms(num);
                    return ok(map("orderNum", num, "payUrl", ""));
                }
                return ok(map("orderNum", num, "payUrl", base + "pay/" + num));
            }
            case "trader/goods/money": {
                User u = login(q);
                Map<String, Object> pick = findPickUp(u, q.p("relateOrderNum"));
                int status = (int) pick.get("status");
                if (status != 0 && status != 5) {
                    throw new Fail("500", "订单状态不可支付");
                }
                String num = nextNum("D");
                u.deposits.add(0, map("orderNum", num, "amount", pick.get("actualAmount"), "score", "0", "createTime", now,
                        "status", 0, "channel", q.p("payCode"), "pickUp", pick.get("orderNum")));
                if (q.i("channelType", 0) == 1) {
                    issueSms(num);
                    return ok(map("orderNum", num, "payUrl", ""));
                }
                return ok(map("orderNum", num, "payUrl", base + "pay/" + num));
            }
            case "trader/recharge/money/sms": {
                User u = login(q);
                findDeposit(u, q.p("orderNum"));
                issueSms(q.p("orderNum"));
                return ok(null);
            }
            case "trader/recharge/money/confirm": {
                User u = login(q);
                Map<String, Object> d = findDeposit(u, q.p("orderNum"));
                checkSms(q.p("orderNum"), q.p("verifyCode"));
                paid(u, d);
                return ok(null);
            }
            case "trader/recharge/own/record": {
                User u = login(q);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> d : u.deposits) {
                    if (d.get("pickUp") == null) {
                        list.add(map("amount", d.get("amount"), "createTime", d.get("createTime"), "status", d.get("status"),
                                "channel", d.get("channel")));
                    }
                }
                return ok(page(list, q.i("currentPage", 1), q.i("pageSize", 10)));
            }
            case "trader/withdraw/own/record": {
                User u = login(q);
                return ok(page(u.withdraws, q.i("currentPage", 1), q.i("pageSize", 10)));
            }
            case "trader/user/verify/sms": {
                User u = login(q);
                issueSms(u.phone + "/" + q.p("type"));
                return ok(null);
            }
            case "trader/withdraw/money": {
                User u = login(q);
                checkSms(u.phone + "/WITHDRAW", q.p("smsCode"));
                if (u.fundPassword == null) {
                    throw new Fail("500", "请先设置资金密码");
                }
                if (!u.fundPassword.equals(q.p("password"))) {
                    throw new Fail("500", "资金密码错误");
                }
                double amount = q.d("amount") / 100;
                if (amount <= 0) {
                    throw new Fail("500", "提现金额错误");
                }
                if (amount > u.balance) {
                    throw new Fail("500", "提现金额超过可用余额");
                }
                u.balance = Market.round(u.balance - amount);
                String account = q.p("bankAccount");
                u.withdraws.add(0, map("amount", cents(amount), "createTime", now, "status", 0,
                        "bankAccount", account.substring(Math.max(0, account.length() - 4)), "channel", q.p("bankCode")));
                return ok(null);
            }
            case "trader/user/first/balance/password": {
                User u = login(q);
                if (u.fundPassword != null) {
                    throw new Fail("500", "资金密码已设置");
                }
                if (q.p("password").isEmpty()) {
                    throw new Fail("500", "资金密码不能为空");
                }
                u.fundPassword = q.p("password");
                return ok(null);
            }
            case "trader/user/reset/balance/password": {
                User u = login(q);
                checkSms(u.phone + "/RESET_FUND_PASSWORD", q.p("verifyCode"));
                u.fundPassword = q.p("password");
                return ok(null);
            }
            case "trader/card/bank/code/list": {
                String[][] banks = {{"ICBC", "中国工商银行"}, {"CCB", "中国建设银行"}, {"ABC", "中国农业银行"}, {"BOC", "中国银行"}, {"CMB", "招商银行"}};
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = 0; i < banks.length; i++) {
                    list.add(map("id", String.valueOf(i + 1), "bankCode", banks[i][0], "bankName", banks[i][1],
                            "bankLogoUrl", base + "img/bank_" + banks[i][0] + ".png"));
                }
                return ok(list);
            }
            case "trader/card/bind": {
                User u = login(q);
                String account = q.p("bankAccount");
                if (account.length() < 12 || q.p("name").isEmpty() || q.p("certNo").isEmpty()) {
                    throw new Fail("500", "银行卡信息不完整");
                }
                u.card = map("name", q.p("name"), "certNo", q.p("certNo"), "bankAccount", account, "bankCode", q.p("bankCode"),
                        "phone", q.p("bankMobile"), "province", "", "city", "", "state", "");
                return ok(null);
            }
            case "trader/card/bank/list":
            case "trader/card/charge/bank/card":
                return ok(login(q).card);
            case "trader/card/unbind":
                login(q).card = null;
                return ok(null);

            // ------------------------------------------------ pick-up, addresses
            case "trader/goods/query/address": {
                User u = login(q);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> a : u.addresses) {
                    Map<String, Object> m = new LinkedHashMap<>(a);
                    m.put("receivingMobile", u.phone);
                    list.add(m);
                }
                return ok(list);
            }
            case "trader/goods/address/create": {
                User u = login(q);
                checkAddress(q);
                u.addresses.add(map("id", String.valueOf(++serial), "region", q.p("region"), "receivingAddress", q.p("receivingAddress"),
                        "receivingName", q.p("receivingName"), "postCode", q.p("postCode"), "isDefault", u.addresses.isEmpty() ? "1" : "0",
                        "userId", u.userId, "createDate", Market.dateTime(now), "updateDate", Market.dateTime(now)));
                return ok(map());
            }
            case "trader/goods/edit/address": {
                User u = login(q);
                checkAddress(q);
                Map<String, Object> a = findAddress(u, q.p("addressId"));
                a.put("region", q.p("region"));
                a.put("receivingAddress", q.p("receivingAddress"));
                a.put("receivingName", q.p("receivingName"));
                a.put("postCode", q.p("postCode"));
                a.put("updateDate", Market.dateTime(now));
                return ok(map());
            }
            case "trader/goods/delivery/enquiry": {
                User u = login(q);
                Pos p = findPos(u, q.p("orderNum"), true);
                findAddress(u, q.p("addressId"));
                return ok(map("productPrice", p.product.price, "productAmount", q.p("deliveryNumber"), "allPay", p.product.lateFee,
                        "maxDeliveryNum", String.valueOf(p.number), "amount", p.product.price));
            }
            case "trader/goods/delivery": {
                User u = login(q);
                Pos p = findPos(u, q.p("orderNum"), true);
                Map<String, Object> a = findAddress(u, q.p("addressId"));
                int n = q.i("deliveryNumber", 0);
                if (n < 1 || n > p.number) {
                    throw new Fail("500", "提货数量错误");
                }
                String num = nextNum("T");
                u.pickUps.add(0, map("orderNum", num, "productName", p.product.name + "提货装", "deliveryProductPic",
                        base + "img/product_" + p.product.code + ".png", "actualAmount", Market.fmt(Double.parseDouble(p.product.lateFee) * n),
                        "number", String.valueOf(n), "status", 0, "orderType", "0", "productId", p.product.productId,
                        "amount", p.product.price, "createdTime", Market.dateTime(now), "addressId", a.get("id")));
                if (n == p.number) {
                    close(u, p, 8, now);
                } else {
                    double part = p.amount * n / p.number;
                    Pos rest = p;
                    Pos taken = newPos(p.product, p.direction, n, p.top, p.bottom, p.createTime);
                    taken.orderNum = p.orderNum + "-" + n;
                    taken.createPrice = p.createPrice;
                    taken.amount = part;
                    rest.number -= n;
                    rest.amount -= part;
                    rest.plRatio = Double.parseDouble(p.product.plRatio) * rest.number;
                    u.positions.add(taken);
                    close(u, taken, 9, now);
                }
                return ok(num);
            }
            case "trader/goods/order/retail": {
                User u = login(q);
                findAddress(u, q.p("addressId"));
                int n = q.i("productNumber", 0);
                String id = q.p("productId");
                int i = id.startsWith("G") ? Integer.parseInt(id.substring(1)) : 0;
                if (i < 1 || i > 12) {
                    throw new Fail("500", "商品不存在");
                }
                if (n < 1) {
                    throw new Fail("500", "购买数量错误");
                }
                String num = nextNum("T");
                u.pickUps.add(0, map("orderNum", num, "productName", "商城好物" + i, "deliveryProductPic", base + "img/goods_" + i + ".png",
                        "actualAmount", Market.fmt(50.0 * i * n), "number", String.valueOf(n), "status", 0, "orderType", "1",
                        "productId", id, "amount", String.valueOf(50 * i), "createdTime", Market.dateTime(now)));
                return ok(num);
            }
            case "order/order/delivery":
                return ok(login(q).pickUps);

            // ------------------------------------------------ plaza: follow
            case "trader/fellow/check/cattleman": {
                User u = login(q);
                return ok(map("userPic", u.userPic, "nickName", u.nickName, "phone", u.phone, "profitRate", "0",
                        "flag", u.records.size() >= 3, "isConcern", 0));
            }
            case "trader/fellow/rank/cattleman": {
                User u = usersByToken.get(q.p("token"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Expert e : experts) {
                    list.add(map("userPic", base + e.userPic, "nickName", e.nickName, "phone", e.phone, "profitRate", e.profitRate,
                            "isConcern", concern(u, e), "flag", true));
                }
                return ok(list);
            }
            case "trader/fellow/list":
            case "trader/fellow/featured/list": {
                User u = usersByToken.get(q.p("token"));
                boolean featured = path.endsWith("featured/list");
                List<Map<String, Object>> list = new ArrayList<>();
                for (Expert e : experts) {
                    if (q.p("code").isEmpty() || q.p("code").equals(e.open.product.code)) {
                        list.add(featured ? featured(e, u) : followBean(e, u, now));
                    }
                }
                return ok(list);
            }
            case "trader/fellow/concern": {
                User u = login(q);
                Expert e = expert(q.p("concernPhone"));
                // The app counts isConcern 0 as following (grey "已关注", count up) and 1 as not.
                boolean on = q.i("isConcern", 1) == 0;
                if (on && u.concerns.add(e.phone)) {
                    e.concernCount++;
                } else if (!on && u.concerns.remove(e.phone)) {
                    e.concernCount--;
                }
                return ok(null);
            }
            case "trader/fellow/record/list":
                return ok(follows);
            case "trader/fellow/statistics": {
                User u = login(q);
                return ok(map("orderCount", String.valueOf(u.records.size()), "totalScore", String.valueOf(u.score)));
            }
            case "trader/fellow/cattleman/owen/close/order": {
                User u = login(q);
                int type = q.i("fellowType", 0);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> r : u.records) {
                    if (r.get("fellowType").equals(type)) {
                        list.add(map("openPrice", r.get("createPrice"), "openTime", Market.dateTime((long) r.get("createTime")),
                                "closeTime", Market.dateTime((long) r.get("closeTime")), "productName", r.get("productName"),
                                "orderNo", r.get("orderNum"), "amount", cents(Double.parseDouble((String) r.get("amount"))), "closePrice", r.get("closePrice"),
                                "closeProfit", r.get("plAmount"), "contractCode", r.get("productCode"), "productId", r.get("productId"),
                                "fee", r.get("fee"), "nickName", u.nickName, "quantity", r.get("number"), "userPic", u.userPic,
                                "phone", u.phone, "profit", r.get("topRatio"), "lossfit", r.get("bottomRatio"),
                                "totalScore", r.get("score"), "fellowCount", "0", "flag", r.get("direction")));
                    }
                }
                return ok(page(list, q.i("pageIndex", 1), q.i("size", 10)));
            }
            case "trader/fellow/order/detail": {
                for (Expert e : experts) {
                    if (e.closed.get("orderNo").equals(q.p("orderNum"))) {
                        Market.Product p = (Market.Product) e.closed.get("product");
                        return ok(map("phone", e.phone, "productId", p.productId, "productName", p.name, "closeType", 1,
                                "openTime", Market.dateTime((long) e.closed.get("openTime")), "closeTime", Market.dateTime((long) e.closed.get("closeTime")),
                                "contractCode", p.code, "orderNo", e.closed.get("orderNo"), "openPrice", e.closed.get("openPrice"),
                                "closePrice", e.closed.get("closePrice"), "quantity", "1", "voucher", 0, "days", "0", "fee", cents(Double.parseDouble(p.fee)),
                                "profit", "50", "amount", cents(Double.parseDouble((String) e.closed.get("closeProfit"))), "lossfit", "50", "flag", 0));
                    }
                }
                throw new Fail("500", "订单不存在");
            }

            // ------------------------------------------------ plaza: show orders
            case "app/show/exit/order": {
                Map<String, Object> r = unshown(login(q));
                return ok(r == null ? null : map("orderNo", r.get("orderNum"), "productName", r.get("productName"), "score", r.get("score")));
            }
            case "app/show/order/post/logo":
                return ok(unshown(login(q)) != null);
            case "app/show/order/single": {
                User u = login(q);
                Map<String, Object> r = null;
                for (Map<String, Object> x : u.records) {
                    if (x.get("orderNum").equals(q.p("orderNo"))) {
                        r = x;
                    }
                }
                if (r == null) {
                    throw new Fail("500", "订单不存在");
                }
                if ((int) r.get("orderFlag") == 1) {
                    throw new Fail("500", "该订单已晒单");
                }
                r.put("orderFlag", 1);
                int bonus = 10;
                u.score += bonus;
                shows.add(0, map("createTime", now, "openTime", Market.dateTime((long) r.get("createTime")),
                        "closeTime", Market.dateTime((long) r.get("closeTime")), "closeProfit", cents(Double.parseDouble((String) r.get("plAmount"))),
                        "amount", cents(Double.parseDouble((String) r.get("amount"))),
                        "quantity", String.valueOf(r.get("number")), "userPic", u.userPic, "profitRate",
                        Market.fmt(Double.parseDouble((String) r.get("plAmount")) / Double.parseDouble((String) r.get("amount")) * 100),
                        "nickName", q.p("nickName").isEmpty() ? u.nickName : q.p("nickName"), "phone", u.phone, "orderNo", r.get("orderNum"),
                        "luckyCount", 0, "productName", r.get("productName"), "name", r.get("productName"), "score", r.get("score"),
                        "rank", String.valueOf(shows.size() + 1), "flag", r.get("direction"), "picList", new ArrayList<>()));
                return ok("晒单成功，获得" + bonus + "积分");
            }
            case "app/show/order/list":
                return ok(page(shows, q.i("page", 1), q.i("size", 10)));
            case "app/show/order/feeling/lucky": {
                User u = login(q);
                Map<String, Object> show = show(q.p("orderNo"));
                List<Map<String, Object>> list = lucky.computeIfAbsent(q.p("orderNo"), k -> new ArrayList<>());
                for (Map<String, Object> m : list) {
                    if (u.nickName.equals(m.get("nickName"))) {
                        throw new Fail("500", "已点过好运");
                    }
                }
                int points = 1 + RANDOM.nextInt(5);
                u.score += points;
                list.add(map("userPic", u.userPic, "nickName", u.nickName, "score", String.valueOf(points)));
                show.put("luckyCount", list.size());
                show.put("picList", new ArrayList<>(list));
                return ok(String.valueOf(points));
            }
            case "app/show/order/lucky/list": {
                Map<String, Object> show = show(q.p("orderNo"));
                return ok(map("singleUser", map("userPic", show.get("userPic"), "nickName", show.get("nickName"), "score", show.get("score")),
                        "luckyUser", lucky.getOrDefault(q.p("orderNo"), new ArrayList<>())));
            }

            default:
                if (path.startsWith("pay/")) {
                    return payPage(path.substring(4));
                }
                if (path.startsWith("raw/calendar/")) {
                    return calendar(path, now);
                }
                if (path.startsWith("img/")) {
                    return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(PNG));
                }
                return new MockResponse().setResponseCode(404).setBody("not found: " + path);
        }
    }

    // ---------------------------------------------------------------- helpers: user

    private Map<String, Object> signIn(User u) {
        if (u.token == null) {
            u.token = UUID.randomUUID().toString().replace("-", "");
            usersByToken.put(u.token, u);
        }
        return map("nickName", u.nickName, "type", u.type, "userPic", u.userPic, "mobile", u.phone, "token", u.token,
                "baseUserId", u.userId, "hasFundPassword", u.fundPassword == null ? 0 : 1, "mFlag", 1);
    }

    private double tradeAmount(User u) {
        double sum = 0;
        for (Pos p : u.positions) {
            sum += p.amount;
        }
        for (Map<String, Object> r : u.records) {
            sum += Double.parseDouble((String) r.get("amount"));
        }
        return sum;
    }

    private double chargeAmount(User u) {
        double sum = 0;
        for (Map<String, Object> d : u.deposits) {
            if ((int) d.get("status") == 1 && d.get("pickUp") == null) {
                sum += uncents((String) d.get("amount"));
            }
        }
        return sum;
    }

    private Market.Product product(String code) {
        Market.Product p = market.byCode(code);
        if (p == null) {
            throw new Fail("500", "商品不存在：" + code);
        }
        return p;
    }

    // ---------------------------------------------------------------- helpers: market

    private Map<String, Object> timeType(Market.Product p) {
        return map("code", p.code, "st", "00:00", "ot", "23:59", "flag", closedCodes.contains(p.code) ? 0 : 1, "rose", p.rose(), "fall", p.fall());
    }

    private Map<String, Object> productBean(Market.Product p, User u) {
        Map<String, Object> coupon = null;
        if (u != null) {
            for (Map<String, Object> c : usable(u)) {
                if (p.code.equals(c.get("code"))) {
                    coupon = c;
                }
            }
        }
        return map("productId", p.productId, "deliveryProductPic", base + "img/product_" + p.code + ".png",
                "deliveryProductName", p.name, "price", p.price, "lateFee", p.lateFee, "deposit", p.price, "fee", p.fee,
                "unit", "件", "contract", p.code, "plRatio", p.plRatio, "couponFlag", coupon == null ? 0 : 1);
    }

    /**
     * The important-date guess, its event at guessTime (default 20:30 today). Once that has passed the
     * figure is published, drawn from a seed of the day: above the forecast it weighs on gold and silver
     * (influence "2", 利空), else it helps them ("1", 利多); each user who guessed that side gets 10 points.
     */
    private Map<String, Object> guess(User u, long now) {
        Calendar c = Calendar.getInstance(Market.ZONE);
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, 20);
        c.set(Calendar.MINUTE, 30);
        c.set(Calendar.SECOND, 0);
        long end = guessTime != null ? guessTime : c.getTimeInMillis();
        String id = Market.format("yyyyMMdd", end);
        boolean out = now >= end;
        String result = "待公布", influence = "待公布";
        if (out) {
            double actual = Math.round((18.5 + new Random(id.hashCode()).nextGaussian() * 3) * 10) / 10.0;
            result = String.valueOf(actual);
            influence = actual > 18.5 ? "2" : "1";
            for (User x : usersByPhone.values()) {
                if (influence.equals(String.valueOf(x.guesses.get(id))) && x.guessesPaid.add(id)) {
                    x.score += 10;
                }
            }
        }
        Integer mine = u == null ? null : u.guesses.get(id);
        return map("id", id, "title", "美国非农就业人数", "score", influence.equals(String.valueOf(mine)) ? "10" : "0",
                "influenceValue", influence, "forecastValue", "18.5", "beforeValue", "17.5", "resultValue", result,
                "guessType", mine == null ? "0" : String.valueOf(mine),
                "putawayTime", Market.dateTime(now - 3600_000L), "imageUrl", base + "img/guess.png", "detailUrl", base + "raw/chance/detail?id=guess",
                "status", out ? 1 : 0, "currentTime", now, "endTime", end);
    }

    private List<Map<String, Object>> banners(int type) {
        List<Map<String, Object>> list = new ArrayList<>();
        String[][] items;
        switch (type) {
            case 2:
                items = new String[][]{{"充值", "mallTrend://mall/mall/deposit?login=true"}, {"提货", "mallTrend://mall/mall/pickUpOrder?login=true"},
                        {"优惠券", "mallTrend://mall/mall/couponMain?login=true"}, {"交易", "mallTrend://mall/mall/main?page=1"}};
                break;
            case 3:
                items = new String[][]{{"新人福利", "mallTrend://mall/mall/couponMain?login=true"}, {"活动中心", base + "raw/chance/detail?id=activity"}};
                break;
            case 5:
                items = new String[][]{{"资金明细", "mallTrend://mall/mall/capitalDetail?login=true"}, {"设置", "mallTrend://mall/mall/settingMain"}};
                break;
            default:
                items = new String[][]{{"活动", base + "raw/chance/detail?id=banner" + type}};
        }
        for (int i = 0; i < items.length; i++) {
            list.add(map("activityName", items[i][0], "score", "0", "activityImageUrl", base + "img/banner_" + type + "_" + i + ".png",
                    "activityHtml5Url", items[i][1], "type", 3, "rechargeAmount", "0", "isNeedHead", 1, "detail", "",
                    "isLogin", items[i][1].contains("login=true") ? 1 : 0, "flag", 0));
        }
        return list;
    }

    // ---------------------------------------------------------------- helpers: coupons

    private Map<String, Object> coupon(String id, String name, String code, Market.Product p, int cardType, int newcomer) {
        return map("id", id, "couponId", id, "name", name, "code", code, "faceValue", p == null ? "0" : p.price,
                "productIds", p == null ? "" : p.productId, "couponNum", p == null ? 0 : 1, "cardType", cardType,
                "cardTypeDesc", cardType == 0 ? "" : name, "rate", cardType == 0 ? "" : "85", "remark", "200",
                "expireTime", Market.dateTime(System.currentTimeMillis() + 7 * 86400_000L),
                "endTime", Market.dateTime(System.currentTimeMillis() + 7 * 86400_000L), "newcomer", newcomer, "state", "usable");
    }

    private List<Map<String, Object>> usable(User u) {
        waiting(u, false); // those whose order total has been reached become usable first
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : u.coupons) {
            if ("usable".equals(c.get("state"))) {
                list.add(c);
            }
        }
        return list;
    }

    /**
     * A coupon waiting for activation (待激活原石券): a voucher for one lot of p (amount, hundredths) that
     * becomes usable once the user has ordered the given grams in all (totalAmount, hundredths).
     */
    private Map<String, Object> activationCoupon(Market.Product p, double grams) {
        Map<String, Object> c = coupon("C" + (++serial), p.name, p.code, p, 0, 0);
        c.put("cardTypeDesc", "原石券(" + p.name + ")");
        c.put("amount", cents(Double.parseDouble(p.price)));
        c.put("totalAmount", cents(grams));
        c.put("state", "activation");
        return c;
    }

    /**
     * The user's coupons still waiting for activation, past their end time (expired) or not. A coupon
     * not yet expired whose order total the user has reached is activated (usable) instead.
     */
    private List<Map<String, Object>> waiting(User u, boolean expired) {
        double ordered = tradeAmount(u);
        String now = Market.dateTime(System.currentTimeMillis());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : u.coupons) {
            if ("activation".equals(c.get("state"))) {
                boolean over = now.compareTo((String) c.get("endTime")) > 0;
                if (!over && ordered >= uncents((String) c.get("totalAmount"))) {
                    c.put("state", "usable");
                } else if (over == expired) {
                    list.add(c);
                }
            }
        }
        return list;
    }

    private List<Map<String, Object>> usableOfKind(User u, boolean card) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : usable(u)) {
            if (((int) c.get("cardType") != 0) == card) {
                list.add(c);
            }
        }
        return list;
    }

    private List<Map<String, Object>> couponsIn(User u, boolean card, String state) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : u.coupons) {
            if (state.equals(c.get("state")) && ((int) c.get("cardType") != 0) == card) {
                Map<String, Object> m = new LinkedHashMap<>(c);
                m.put("amount", cents(Double.parseDouble((String) c.get("faceValue"))));
                m.put("endTime", String.valueOf(c.get("usedTime")));
                list.add(m);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- helpers: orders

    private Pos newPos(Market.Product p, int direction, int number, int top, int bottom, long time) {
        Pos pos = new Pos();
        pos.orderNum = nextNum("P");
        pos.product = p;
        pos.direction = direction;
        pos.number = number;
        pos.top = top;
        pos.bottom = bottom;
        pos.createPrice = p.last;
        pos.amount = Double.parseDouble(p.price) * number;
        pos.fee = Double.parseDouble(p.fee) * number;
        pos.plRatio = Double.parseDouble(p.plRatio) * number;
        pos.createTime = time;
        return pos;
    }

    /** Money made or lost at the current price: the price move times plRatio per lot. */
    private static double pl(Pos p) {
        double move = p.direction == 2 ? p.product.last - p.createPrice : p.createPrice - p.product.last;
        return Market.round(move * p.plRatio);
    }

    private Map<String, Object> placeOrder(String path, Req q, User u, long now) {
        Market.Product p = market.byId(q.p("productId"));
        if (p == null) {
            p = product(q.p("code"));
        }
        int direction = q.i("direction", 0);
        int number = q.i("number", 0);
        if (direction != 1 && direction != 2) {
            throw new Fail("500", "参数错误：direction");
        }
        if (number < 1) {
            throw new Fail("500", "参数错误：number");
        }
        Pos pos = newPos(p, direction, number, q.i("topPoint", 0), q.i("bottomPoint", 0), now);
        if (path.endsWith("voucher")) {
            Map<String, Object> c = null;
            for (Map<String, Object> x : usable(u)) {
                if (x.get("id").equals(q.p("couponId"))) {
                    c = x;
                }
            }
            if (c == null) {
                throw new Fail("500", "优惠券不可用");
            }
            c.put("state", "used");
            c.put("usedTime", now);
            pos.couponFlag = 1;
            pos.couponId = (String) c.get("id");
            pos.fee = 0;
        } else {
            // the sheet's total, deposit x lots, holds the service fee; an order card chosen in
            // the sheet (cardId) takes its rate off it, the discount within the card's cap
            double charge = pos.amount;
            Map<String, Object> card = null;
            for (Map<String, Object> x : usable(u)) {
                if (x.get("id").equals(q.p("cardId"))) {
                    card = x;
                    double discount = pos.amount * (100 - Double.parseDouble((String) x.get("rate"))) / 100;
                    charge = Market.round(pos.amount - Math.min(discount, Double.parseDouble((String) x.get("remark"))));
                }
            }
            if (charge > u.balance) {
                throw new Fail("500", "余额不足");
            }
            u.balance = Market.round(u.balance - charge);
            if (card != null) {
                card.put("state", "used");
                card.put("usedTime", now);
            }
        }
        if (path.endsWith("fellow")) {
            pos.fellowType = q.i("fellowType", 0);
            pos.fellowPhone = q.p("superUserPhone");
            Expert e = pos.fellowPhone.isEmpty() ? null : expert(pos.fellowPhone);
            if (e != null) {
                e.fellowCount++;
            }
            follows.add(0, map("fellowNickName", e == null ? u.nickName : e.nickName, "fellowerNickName", u.nickName, "createTime", now));
        }
        if (direction == 2) {
            p.ups++;
        } else {
            p.downs++;
        }
        u.positions.add(pos);
        // amount in hundredths of a gram: the success sheet divides it by GRAM_RATIO and the pieces
        return map("name", p.name, "direction", direction, "amount", cents(pos.amount), "number", String.valueOf(number),
                "couponFlag", pos.couponFlag, "open", Market.fmt(pos.createPrice), "profit", String.valueOf(pos.top),
                "loss", String.valueOf(pos.bottom), "time", Market.dateTime(now), "orderNum", pos.orderNum);
    }

    private Pos findPos(User u, String orderNum, boolean required) {
        for (Pos p : u.positions) {
            if (p.orderNum.equals(orderNum)) {
                return p;
            }
        }
        if (required) {
            throw new Fail("500", "订单不存在：" + orderNum);
        }
        return null;
    }

    private List<Map<String, Object>> positions(User u, String code) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Pos p : u.positions) {
            if (code == null || code.equals(p.product.code)) {
                double pl = pl(p);
                list.add(map("orderNum", p.orderNum, "contract", p.product.code, "productCode", p.product.code, "name", p.product.name,
                        "deliveryName", p.product.name + "提货装", "deliveryProductPic", base + "img/product_" + p.product.code + ".png",
                        "direction", p.direction, "amount", Market.fmt(p.amount), "number", String.valueOf(p.number),
                        "createPrice", Market.fmt(p.createPrice), "last", Market.fmt(p.product.last), "plAmount", Market.fmt(pl),
                        "plRatio", Market.fmt(p.plRatio), "fee", Market.fmt(p.fee), "topRatio", String.valueOf(p.top),
                        "bottomRatio", String.valueOf(p.bottom), "couponFlag", p.couponFlag, "couponId", p.couponId,
                        "createTime", p.createTime, "productId", p.product.productId, "deposit", Market.fmt(p.amount),
                        "overnightFlag", "0", "orderType", "1"));
            }
        }
        return list;
    }

    /**
     * Settles a position at the current price: the margin (the total less its fee) plus the result goes
     * back to the balance (a coupon position pays out only a gain) and a record is kept. orderType: 3 by
     * hand, 4 take profit, 5 stop loss, 8/9 picked up in full/in part.
     */
    private Map<String, Object> close(User u, Pos p, int orderType, long now) {
        double pl = pl(p);
        if (p.couponFlag == 1) {
            u.balance = Market.round(u.balance + Math.max(0, pl));
        } else if (orderType != 8 && orderType != 9) {
            u.balance = Market.round(u.balance + Math.max(0, p.amount - p.fee + pl));
        }
        int score = (int) (p.amount / 10);
        u.score += score;
        u.positions.remove(p);
        Map<String, Object> r = map("orderNum", p.orderNum, "productName", p.product.name, "name", p.product.name,
                "productCode", p.product.code, "productId", p.product.productId, "contract", String.valueOf(p.number),
                "amount", Market.fmt(p.amount), "number", String.valueOf(p.number), "fee", Market.fmt(p.fee),
                "createPrice", Market.fmt(p.createPrice), "closePrice", Market.fmt(p.product.last), "plAmount", Market.fmt(pl),
                "createTime", p.createTime, "closeTime", now, "orderType", orderType, "direction", p.direction,
                "couponFlag", p.couponFlag, "orderFlag", 0, "score", String.valueOf(score), "topRatio", String.valueOf(p.top),
                "bottomRatio", String.valueOf(p.bottom), "deliveryName", p.product.name + "提货装", "overnightFlag", "0",
                "deposit", Market.fmt(p.amount), "fellowType", p.fellowType,
                "nickName", u.nickName, "userPic", u.userPic, "phone", u.phone);
        u.records.add(0, r);
        return r;
    }

    private List<Map<String, Object>> closedAll() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (User u : usersByPhone.values()) {
            list.addAll(u.records);
        }
        for (Expert e : experts) {
            Market.Product p = (Market.Product) e.closed.get("product");
            list.add(map("orderNum", e.closed.get("orderNo"), "productName", p.name, "amount", e.closed.get("amount"),
                    "plAmount", e.closed.get("closeProfit"), "direction", e.closed.get("flag"), "number", "1",
                    "createTime", e.closed.get("openTime"), "closeTime", e.closed.get("closeTime"),
                    "nickName", e.nickName, "userPic", base + e.userPic, "phone", e.phone));
        }
        return list;
    }

    private Map<String, Object> unshown(User u) {
        for (Map<String, Object> r : u.records) {
            if ((int) r.get("orderFlag") == 0 && Double.parseDouble((String) r.get("plAmount")) > 0) {
                return r;
            }
        }
        return null;
    }

    private Map<String, Object> show(String orderNo) {
        for (Map<String, Object> s : shows) {
            if (s.get("orderNo").equals(orderNo)) {
                return s;
            }
        }
        throw new Fail("500", "晒单不存在");
    }

    /** Take-profit and stop-loss: topRatio/bottomRatio are percent of the position's amount. */
    private void checkLimits(long now) {
        for (User u : usersByPhone.values()) {
            for (Pos p : new ArrayList<>(u.positions)) {
                double pl = pl(p);
                if (p.top > 0 && pl >= p.amount * p.top / 100) {
                    close(u, p, 4, now);
                } else if (p.bottom > 0 && -pl >= p.amount * p.bottom / 100) {
                    close(u, p, 5, now);
                }
            }
        }
    }

    // ---------------------------------------------------------------- helpers: money, pick-up

    private Map<String, Object> findDeposit(User u, String orderNum) {
        for (Map<String, Object> d : u.deposits) {
            if (d.get("orderNum").equals(orderNum)) {
                if ((int) d.get("status") != 0) {
                    throw new Fail("500", "订单已处理");
                }
                return d;
            }
        }
        throw new Fail("500", "订单不存在：" + orderNum);
    }

    /** A deposit is paid: credit the balance (plus its bonus), or mark its pick-up order paid. */
    private void paid(User u, Map<String, Object> d) {
        d.put("status", 1);
        if (d.get("pickUp") != null) {
            findPickUp(u, (String) d.get("pickUp")).put("status", 4);
        } else {
            double bonus = 0;
            try {
                bonus = Double.parseDouble((String) d.get("score"));
            } catch (RuntimeException e) {
                // no bonus
            }
            u.balance = Market.round(u.balance + uncents((String) d.get("amount")) + bonus);
        }
    }

    /** The page a payUrl opens: opening it pays the order, as a payment page would on success. */
    private MockResponse payPage(String orderNum) {
        for (User u : usersByPhone.values()) {
            for (Map<String, Object> d : u.deposits) {
                if (d.get("orderNum").equals(orderNum)) {
                    String text = "订单已处理";
                    if ((int) d.get("status") == 0) {
                        paid(u, d);
                        text = "支付成功";
                    }
                    return new MockResponse().setHeader("Content-Type", "text/html;charset=UTF-8")
                            .setBody("<html><body><h3>" + text + "</h3><p>" + orderNum + "</p></body></html>");
                }
            }
        }
        return new MockResponse().setResponseCode(404).setBody("订单不存在");
    }

    private Map<String, Object> findPickUp(User u, String orderNum) {
        for (Map<String, Object> m : u.pickUps) {
            if (m.get("orderNum").equals(orderNum)) {
                return m;
            }
        }
        throw new Fail("500", "订单不存在：" + orderNum);
    }

    private static void checkAddress(Req q) {
        if (q.p("receivingName").isEmpty() || q.p("region").isEmpty() || q.p("receivingAddress").isEmpty()) {
            throw new Fail("500", "收货信息不完整");
        }
    }

    private static Map<String, Object> findAddress(User u, String id) {
        for (Map<String, Object> a : u.addresses) {
            if (a.get("id").equals(id)) {
                return a;
            }
        }
        throw new Fail("500", "收货地址不存在");
    }

    // ---------------------------------------------------------------- helpers: follow

    private Expert expert(String phone) {
        for (Expert e : experts) {
            if (e.phone.equals(phone)) {
                return e;
            }
        }
        throw new Fail("500", "用户不存在：" + phone);
    }

    private static int concern(User u, Expert e) {
        return u != null && u.concerns.contains(e.phone) ? 0 : 1;
    }

    private Map<String, Object> followBean(Expert e, User u, long now) {
        Pos p = e.open;
        Map<String, Object> q = market.quote(p.product);
        return map("mItemType", 0, "cr", q.get("cr"), "cv", q.get("cv"), "amount", cents(p.amount), "fee", Market.fmt(p.fee),
                "orderNo", p.orderNum, "openTime", Market.dateTime(p.createTime), "openGetTime", Market.dateTime(p.createTime),
                "profit", p.top, "lossfit", p.bottom, "isConcern", concern(u, e), "last", q.get("last"), "userPic", base + e.userPic,
                "profitRate", e.profitRate, "nickName", e.nickName, "productId", p.product.productId, "contractCode", p.product.code,
                "phone", e.phone, "time", String.valueOf(now), "currentTime", now, "openPrice", Market.fmt(p.createPrice),
                "concernCount", e.concernCount, "fellowCount", String.valueOf(e.fellowCount), "productName", p.product.name,
                "orderNumber", 0, "flag", p.direction);
    }

    private Map<String, Object> featured(Expert e, User u) {
        Market.Product p = (Market.Product) e.closed.get("product");
        return map("mItemType", 0, "amount", cents(Double.parseDouble((String) e.closed.get("amount"))), "openTime", Market.dateTime((long) e.closed.get("openTime")),
                "closeTime", Market.dateTime((long) e.closed.get("closeTime")), "openPrice", e.closed.get("openPrice"),
                "closePrice", e.closed.get("closePrice"), "flag", e.closed.get("flag"), "profitRate", e.profitRate,
                "userPic", base + e.userPic, "nickName", e.nickName, "productName", p.name, "fellowCount", String.valueOf(e.fellowCount),
                "concernCount", e.concernCount, "isConcern", concern(u, e), "phone", e.phone, "orderNo", e.closed.get("orderNo"),
                "contractCode", p.code, "productId", p.productId);
    }

    // ---------------------------------------------------------------- raw (no envelope) pages

    private MockResponse newsList(Req q, long now) {
        if (q.raw.getHeader("X-App-Key") == null) {
            return new MockResponse().setResponseCode(403).setBody("{\"error\":\"missing app key\"}");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(map("id", String.valueOf(55441 + i), "title", "市场要闻第" + (i + 1) + "条：贵金属走势分析", "offset", now - i * 1800_000L,
                    "mobile_thumbs", Collections.singletonList(base + "img/news_" + i + ".png"),
                    "web_redirect_url", i == 1 ? base + "raw/chance/detail?id=news" : "", "introduction", "资讯"));
        }
        return json(map("data", map("list", list)));
    }

    private MockResponse newsDetail(Req q) {
        if (q.raw.getHeader("X-App-Key") == null) {
            return new MockResponse().setResponseCode(403).setBody("{\"error\":\"missing app key\"}");
        }
        String id = q.p("id");
        return json(map("data", map("title", "资讯 " + id, "source_url", base + "raw/news/detail?id=" + id,
                "web_thumbs", Collections.singletonList(base + "img/news_" + id + ".png"),
                "content", "<p>资讯 " + id + " 的正文。</p><img src=\"" + base + "img/news_" + id + ".png\"/>",
                "detail_url", base + "raw/news/detail?id=" + id)));
    }

    private MockResponse chance(Req q, long now) {
        String goods = q.p("goodsType");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            list.add(map("type", "1", "url", URLEncoder.encode(base + "raw/chance/detail?id=" + goods + i, StandardCharsets.UTF_8),
                    "title", "[商品" + goods + "] 短线机会" + (i + 1), "label", i % 2 == 0 ? "看涨" : "看跌", "proposal", "轻仓",
                    "direction", i % 2 == 0 ? "1" : "2", "extLabel", "", "varieties", goods, "goodsType", goods, "timeType", "24",
                    "createdAt", String.valueOf(now / 1000 - i * 3600L)));
        }
        return json(map("retData", map("list", Collections.singletonList(list))));
    }

    /** The news flash script: "var newest = [...];" */
    private MockResponse flash(long now) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        Random r = new Random(now / 600_000L);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            list.add(map("time", iso.format(new Date(now - i * 300_000L)), "important", r.nextInt(3),
                    "data", map("pic", "", "content", "快讯" + (i + 1) + "：现货白银短线波动，市场关注美联储利率决议。")));
        }
        return new MockResponse().setHeader("Content-Type", "application/javascript;charset=UTF-8")
                .setBody("var newest = " + GSON.toJson(list) + ";");
    }

    /** raw/calendar/<yyyy>/<MMdd...>.json: the economic calendar of that day, from a seed of the date. */
    private MockResponse calendar(String path, long now) {
        String[] parts = path.split("/");
        String day = parts.length > 3 && parts[3].length() >= 4 ? parts[2] + parts[3].substring(0, 4) : new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(now));
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date;
        try {
            date = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(day);
        } catch (Exception e) {
            return new MockResponse().setResponseCode(404).setBody("[]");
        }
        Random r = new Random(day.hashCode());
        String[][] items = {{"美国", "12月", "非农就业人数"}, {"美国", "12月", "失业率"}, {"中国", "11月", "CPI年率"}, {"欧元区", "第三季度", "GDP季率"}, {"日本", "11月", "贸易帐"}};
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            long pub = date.getTime() + (9 + i * 3) * 3600_000L;
            double prev = Math.round(r.nextDouble() * 1000) / 10.0;
            double cons = Math.round((prev + r.nextGaussian() * 5) * 10) / 10.0;
            String actual = pub <= now ? String.valueOf(Math.round((cons + r.nextGaussian() * 5) * 10) / 10.0) : "";
            list.add(map("time_period", items[i][1], "indicator_id", String.valueOf(100 + i), "name", items[i][2],
                    "star", String.valueOf(1 + r.nextInt(5)), "previous", String.valueOf(prev), "consensus", String.valueOf(cons),
                    "actual", actual, "revised", "", "id", day + i, "country", items[i][0], "pub_time", iso.format(new Date(pub)),
                    "unit", "", "affect", r.nextInt(2)));
        }
        return json(list);
    }

    // ---------------------------------------------------------------- websocket and ticks

    /**
     * Frames from the app: {"msg":"1"} subscribes the home list, {"msg":"3","code":c,"codeType":t}
     * one product's quotes for a period, {"msg":"0"} stops. Each subscribed socket gets a frame at
     * once and another on every tick.
     */
    private class Socket extends WebSocketListener {
        @Override
        public void onMessage(WebSocket ws, String text) {
            String[] sub;
            try {
                JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                String msg = o.has("msg") ? o.get("msg").getAsString() : "";
                String code = o.has("code") ? o.get("code").getAsString() : "";
                String type = o.has("codeType") ? o.get("codeType").getAsString() : "TIME";
                sub = new String[]{msg, code, type};
            } catch (RuntimeException e) {
                return;
            }
            if ("1".equals(sub[0]) || "3".equals(sub[0])) {
                sockets.put(ws, sub);
                String frame;
                synchronized (StandInServer.this) {
                    frame = frame(sub, System.currentTimeMillis());
                }
                if (frame != null) {
                    ws.send(frame);
                }
            } else {
                sockets.remove(ws);
            }
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            sockets.remove(ws);
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            sockets.remove(ws);
            ws.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, okhttp3.Response response) {
            sockets.remove(ws);
        }
    }

    private String frame(String[] sub, long now) {
        if ("1".equals(sub[0])) {
            List<Map<String, Object>> tips = new ArrayList<>();
            for (Market.Product p : market.products) {
                tips.add(market.tip(p));
            }
            return GSON.toJson(map("redisList", market.quotes(), "radioList", tips));
        }
        Market.Product p = market.byCode(sub[1]);
        if (p == null) {
            return null;
        }
        Map<String, Object> kLine = null;
        if (Market.periodMinutes(sub[2]) > 0) {
            List<Map<String, Object>> candles = market.candles(p, sub[2], 1, now);
            kLine = candles.get(0);
            kLine.put("codeType", sub[2]);
        }
        Map<String, Object> timeLine = map("code", p.code, "codeType", "TIME", "last", Market.fmt(p.last),
                "time", Market.dateTime(now).substring(0, 16) + ":00");
        return GSON.toJson(map("dataList", market.quotes(), "radio", market.tip(p), "kLine", kLine, "timeLine", timeLine));
    }

    /** One step: prices move, limits are checked, subscribers get their frames. */
    public void tick() {
        long now = System.currentTimeMillis();
        Map<WebSocket, String> out = new HashMap<>();
        synchronized (this) {
            market.tick(now);
            checkLimits(now);
            for (Iterator<Map.Entry<WebSocket, String[]>> it = sockets.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<WebSocket, String[]> e = it.next();
                String frame = frame(e.getValue(), now);
                if (frame != null) {
                    out.put(e.getKey(), frame);
                }
            }
        }
        for (Map.Entry<WebSocket, String> e : out.entrySet()) {
            e.getKey().send(e.getValue());
        }
    }

    // ---------------------------------------------------------------- TLS for the news flash

    /** A self-signed certificate for localhost and the news host, made with the JDK's keytool. */
    private static SSLContext selfSignedContext() throws Exception {
        File file = File.createTempFile("stand-in", ".p12");
        file.delete();
        file.deleteOnExit();
        char[] pass = "stand-in".toCharArray();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "30", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,dns:www.jin10.com,ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", new String(pass), "-keypass", new String(pass))
                .redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, pass);
        }
        // The platform trust store (javax.net.ssl.trustStore) becomes one that trusts this certificate,
        // so that a client using the platform's trust (the app's HttpsUtils) accepts it.
        KeyStore trust = KeyStore.getInstance("JKS");
        trust.load(null, null);
        trust.setCertificateEntry("stand-in", store.getCertificate("stand-in"));
        File trustFile = File.createTempFile("stand-in-trust", ".jks");
        trustFile.deleteOnExit();
        try (OutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, pass);
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(pass));
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pass);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** A 1x1 grey PNG, the answer for every image URL the stand-in hands out. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR42mOYCQAAmwCaAKYyOQAAAABJRU5ErkJggg==");
}
