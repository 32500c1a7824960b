// Part of the backend stand-in (see StandInServer): the products and their quotes. Prices start
// from a seed, walk a little on every tick, and keep today's minute bars; K-line candles of the
// other periods are drawn from the same seed and end at the current price.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Simulates the quotes a trading backend serves for four fixed products, turned into maps whose
 * keys the app's beans read. The constructor replays a random walk for every minute from midnight
 * (GMT+8) up to the given time. tick then moves each price by one smaller step per call. Both go
 * through setLast, which keeps last, high, low and the minute table in step. quote, tip, timeLine
 * and candles only read that shared state; candles draws older bars from a separate generator, so
 * it never advances a product's own random stream.
 */
class Market {

    static final TimeZone ZONE = TimeZone.getTimeZone("GMT+8");

    static class Product {
        final String code, name, productId, price, fee, lateFee, plRatio;
        final double base;
        final Random random;
        /**
         * close is the previous day's close that change and change percent are measured from,
         * while open, high and low cover the current day.
         */
        double last, open, high, low, close;
        long time;
        /** Today's minute bars, "HH:mm" to last price. */
        final TreeMap<String, Double> minutes = new TreeMap<>();
        /** Buy-rise and buy-fall votes behind the rose/fall percentages. */
        int ups, downs;

        Product(String code, String name, String productId, double base, String price, String fee, String lateFee, String plRatio, long seed) {
            this.code = code;
            this.name = name;
            this.productId = productId;
            this.base = base;
            this.price = price;
            this.fee = fee;
            this.lateFee = lateFee;
            this.plRatio = plRatio;
            // XOR with the code's hash gives each product its own stream, repeatable for the same
            // seed.
            this.random = new Random(seed ^ code.hashCode());
        }

        int rose() {
            // Rounded share of buy-rise votes: ups 47 and downs 53 give 47. The constructor makes
            // the sum 100, so the division has a nonzero divisor.
            return Math.round(100f * ups / (ups + downs));
        }

        int fall() {
            return 100 - rose();
        }
    }

    final List<Product> products = new ArrayList<>();
    final long seed;

    Market(long seed, long now) {
        this.seed = seed;
        products.add(new Product("GSXAG", "白银", "1001", 5600, "100", "6", "1", "2", seed));
        products.add(new Product("GSXPT", "铂金", "1002", 230, "200", "12", "2", "40", seed));
        products.add(new Product("GSCAD", "铜", "1003", 68000, "500", "30", "5", "5", seed));
        products.add(new Product("GSNID", "镍", "1004", 125000, "1000", "60", "10", "5", seed));
        for (Product p : products) {
            // nextInt(21) yields 0..20, so ups lands in 40..60 and downs fills the rest up to 100.
            p.ups = 40 + p.random.nextInt(21);
            p.downs = 100 - p.ups;
            p.close = p.base;
            // The base serves as yesterday's close, and the opening price strays from it by a
            // Gaussian step with a 0.2 percent spread.
            double price = p.base * (1 + p.random.nextGaussian() * 0.002);
            p.open = round(price);
            p.high = p.open;
            p.low = p.open;
            Calendar c = Calendar.getInstance(ZONE);
            c.setTimeInMillis(now);
            int nowMinute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
            // One walk step per minute from 00:00 through the current minute inclusive, so at
            // 09:30 the table holds 571 bars.
            for (int m = 0; m <= nowMinute; m++) {
                price = price * (1 + p.random.nextGaussian() * 0.0006);
                setLast(p, price, m);
            }
            p.time = now;
        }
    }

    static double round(double v) {
        // Rounds to two decimals on the scaled value: 5600.456 becomes 5600.46.
        return Math.round(v * 100) / 100.0;
    }

    static String fmt(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String dateTime(long ms) {
        return format("yyyy-MM-dd HH:mm:ss", ms);
    }

    /** A time in the app's zone (its DateUtils read and show GMT+8), whatever this machine's zone. */
    static String format(String pattern, long ms) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(ZONE);
        return format.format(new Date(ms));
    }

    private static String label(int minuteOfDay) {
        // Zero-padded, so labels sort as text in time order, which the TreeMap and tick's day
        // check depend on.
        return String.format(Locale.US, "%02d:%02d", minuteOfDay / 60, minuteOfDay % 60);
    }

    private void setLast(Product p, double price, int minuteOfDay) {
        p.last = round(price);
        p.high = Math.max(p.high, p.last);
        p.low = Math.min(p.low, p.last);
        // A second call in the same minute overwrites that minute's bar instead of adding one.
        p.minutes.put(label(minuteOfDay), p.last);
    }

    /** Moves every price one step; a new day starts the minute bars afresh. */
    void tick(long now) {
        Calendar c = Calendar.getInstance(ZONE);
        c.setTimeInMillis(now);
        int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        for (Product p : products) {
            // A label earlier than the newest stored one means midnight has passed. With the last
            // bar at "23:59" and now at "00:00", the bars are dropped, the final price becomes the
            // new close and the day's range restarts from it.
            if (!p.minutes.isEmpty() && label(minute).compareTo(p.minutes.lastKey()) < 0) {
                p.minutes.clear();
                p.close = p.last;
                p.open = p.last;
                p.high = p.last;
                p.low = p.last;
            }
            // Tick steps use half the spread of the constructor's per-minute steps.
            setLast(p, p.last * (1 + p.random.nextGaussian() * 0.0003), minute);
            p.time = now;
        }
    }

    /**
     * Linear scan that gives null when no product matches, as byId does too.
     */
    Product byCode(String code) {
        for (Product p : products) {
            if (p.code.equals(code)) {
                return p;
            }
        }
        return null;
    }

    Product byId(String productId) {
        for (Product p : products) {
            if (p.productId.equals(productId)) {
                return p;
            }
        }
        return null;
    }

    /** MarketBean / MarketHotBean. */
    Map<String, Object> quote(Product p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", p.code);
        m.put("name", p.name);
        m.put("time", dateTime(p.time));
        // Change against the previous close: last 5610 and close 5600 give cv 10.00 and cr 0.18.
        m.put("cv", fmt(p.last - p.close));
        m.put("cr", fmt((p.last - p.close) / p.close * 100));
        m.put("last", fmt(p.last));
        m.put("open", fmt(p.open));
        m.put("high", fmt(p.high));
        m.put("low", fmt(p.low));
        m.put("close", fmt(p.close));
        return m;
    }

    List<Map<String, Object>> quotes() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Product p : products) {
            list.add(quote(p));
        }
        return list;
    }

    /** KTipBean. */
    Map<String, Object> tip(Product p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", p.code);
        m.put("orderHint", p.rose() + "%的用户买涨");
        m.put("rose", p.rose());
        m.put("fall", p.fall());
        return m;
    }

    /** Today's minute bars: TIME points {code, last, time}. */
    List<Map<String, Object>> timeLine(Product p, long now) {
        // Each point is dated with the day of now, not the day it was recorded, and gets 00
        // seconds.
        String day = format("yyyy-MM-dd", now);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Double> e : p.minutes.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", p.code);
            m.put("last", fmt(e.getValue()));
            m.put("time", day + " " + e.getKey() + ":00");
            list.add(m);
        }
        return list;
    }

    /** Every minute label of the session (the whole day). */
    static List<String> sessionLabels() {
        List<String> list = new ArrayList<>();
        // 24 * 60 labels, from 00:00 through 23:59.
        for (int m = 0; m < 24 * 60; m++) {
            list.add(label(m));
        }
        return list;
    }

    static int periodMinutes(String type) {
        // D and W become a day or a week in minutes. Any other type is read as a minute count, so
        // "15" gives 15, and text that is not a number gives 0.
        switch (type) {
            case "D":
                return 24 * 60;
            case "W":
                return 7 * 24 * 60;
            default:
                try {
                    return Integer.parseInt(type);
                } catch (NumberFormatException e) {
                    return 0;
                }
        }
    }

    /**
     * The last count candles of the period. Candles of today come from today's minute bars (a day
     * or week candle from today's open/high/low/last); older ones are drawn backwards from the
     * first of them with a random walk seeded by product and period, so they stay put.
     */
    List<Map<String, Object>> candles(Product p, String type, int count, long now) {
        int period = periodMinutes(type);
        Calendar c = Calendar.getInstance(ZONE);
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long dayStart = c.getTimeInMillis();
        if (period > 24 * 60) {
            // For weekly candles, the single bar's start moves to the Monday of the current
            // calendar week, while dayStart keeps today's midnight.
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        }
        // {start ms, open, high, low, close}
        List<double[]> bars = new ArrayList<>();
        if (period >= 24 * 60) {
            // Day and week periods get one current bar, built from the day's open, high, low and
            // last.
            bars.add(new double[]{c.getTimeInMillis(), p.open, p.high, p.low, p.last});
        } else {
            double prev = p.open;
            double[] bar = null;
            for (Map.Entry<String, Double> e : p.minutes.entrySet()) {
                int minute = Integer.parseInt(e.getKey().substring(0, 2)) * 60 + Integer.parseInt(e.getKey().substring(3));
                // Minute bars fall into buckets aligned to midnight. With period 15, 09:37 (minute
                // 577) goes to the 09:30 bucket.
                long start = dayStart + (long) (minute - minute % period) * 60000L;
                double v = e.getValue();
                if (bar == null || bar[0] != start) {
                    // A new bucket opens at the previous minute's price, so neighbouring candles
                    // join without gaps. The TreeMap's time order lets a single pass group them.
                    bar = new double[]{start, prev, Math.max(prev, v), Math.min(prev, v), v};
                    bars.add(bar);
                } else {
                    bar[2] = Math.max(bar[2], v);
                    bar[3] = Math.min(bar[3], v);
                    bar[4] = v;
                }
                prev = v;
            }
        }
        Random r = new Random(seed ^ p.code.hashCode() ^ (period * 7919L));
        // The spread grows with the square root of the period, so 60 minutes gives about 0.0046.
        double step = 0.0006 * Math.sqrt(period);
        while (bars.size() < count) {
            double[] next = bars.get(0);
            // Each older candle closes where the newer one opens and starts one period earlier.
            double close = next[1];
            double open = close / (1 + r.nextGaussian() * step);
            double high = Math.max(open, close) * (1 + Math.abs(r.nextGaussian()) * step / 2);
            double low = Math.min(open, close) * (1 - Math.abs(r.nextGaussian()) * step / 2);
            bars.add(0, new double[]{next[0] - period * 60000L, open, high, low, close});
        }
        List<Map<String, Object>> list = new ArrayList<>();
        // When today already has more bars than count, only the newest count are kept.
        for (double[] b : bars.subList(bars.size() - count, bars.size())) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", p.code);
            m.put("open", fmt(b[1]));
            m.put("close", fmt(b[4]));
            m.put("high", fmt(b[2]));
            m.put("low", fmt(b[3]));
            // last repeats the close, and time is the candle's start.
            m.put("last", fmt(b[4]));
            m.put("cv", fmt(b[4] - b[1]));
            m.put("cr", fmt((b[4] - b[1]) / b[1] * 100));
            m.put("time", dateTime((long) b[0]));
            list.add(m);
        }
        return list;
    }
}
