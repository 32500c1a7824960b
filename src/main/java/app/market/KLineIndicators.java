package app.market;

import com.gardaro.mall.ui.kchart.bean.KLineEntity;

import java.util.List;

/**
 * K线指标计测
 */
public class KLineIndicators {
    /**
     * 一次性计算所有指标
     */
    public static void calculateAll(List<KLineEntity> data) {
        // Order matters: calculateBollinger reads the SMA20 written by calculateSma. Every pass
        // rewrites all entries, so the full list must be passed each time.
        calculateSma(data);      // 1. MA
        calculateEma(data);      // 2. EMA
        calculateMacd(data);     // 3. MACD
        calculateBollinger(data); //布林线
        calculateRsi(data);
        calculateKdj(data);
    }

    //*****************************************************主图*********************************************************
    /**
     * 计算简单移动平均线 (SMA/MA)
     * 包含参数：5, 10, 20
     */
    public static void calculateSma(List<KLineEntity> data) {
        float sum5 = 0, sum10 = 0, sum20 = 0;

        for (int i = 0; i < data.size(); i++) {
            KLineEntity entity = data.get(i);
            float close = entity.getClose();

            sum5 += close;
            sum10 += close;
            sum20 += close;

            // SMA 5
            if (i >= 5) {
                // Running sum: once the window is full, the close that falls out of the five-bar
                // window is subtracted.
                sum5 -= data.get(i - 5).getClose();
                entity.sma5 = sum5 / 5f;
            } else {
                // Before five bars exist, this averages all bars so far, e.g. at i = 2 the sum of
                // three closes over 3.
                entity.sma5 = sum5 / (i + 1f);
            }

            // SMA 10
            if (i >= 10) {
                sum10 -= data.get(i - 10).getClose();
                entity.sma10 = sum10 / 10f;
            } else {
                entity.sma10 = sum10 / (i + 1f);
            }

            // SMA 20
            if (i >= 20) {
                sum20 -= data.get(i - 20).getClose();
                entity.sma20 = sum20 / 20f;
            } else {
                entity.sma20 = sum20 / (i + 1f);
            }
        }
    }

    /**
     * 计算指数移动平均线 (EMA)
     * 包含参数：5, 10, 20
     */
    public static void calculateEma(List<KLineEntity> data) {
        float ema5 = 0, ema10 = 0, ema20 = 0;

        for (int i = 0; i < data.size(); i++) {
            KLineEntity entity = data.get(i);
            float close = entity.getClose();

            // The first close seeds every EMA. After that the weights are 2/(N+1) and (N-1)/(N+1),
            // e.g. EMA5 from 10 with close 16 is (32 + 40) / 6 = 12.
            if (i == 0) {
                ema5 = ema10 = ema20 = close;
            } else {
                // EMA 公式：EMA = 2/(N+1) * (今日收盘 - 昨日EMA) + 昨日EMA
                // 简化优化后的公式：EMA = 2/(N+1) * 今日收盘 + (N-1)/(N+1) * 昨日EMA

                // EMA 5
                ema5 = (2f * close + 4f * ema5) / 6f;

                // EMA 10
                ema10 = (2f * close + 9f * ema10) / 11f;

                // EMA 20
                ema20 = (2f * close + 19f * ema20) / 21f;
            }

            entity.ema5 = ema5;
            entity.ema10 = ema10;
            entity.ema20 = ema20;
        }
    }

    /**
     * 计算布林线 (BOLL)
     * 包含参数：20日中轨 (MB)、上轨 (UP)、下轨 (DN)
     */
    public static void calculateBollinger(List<KLineEntity> data) {
        int n = 20;         // 周期
        float k = 2.0f;     // 标准差倍数

        for (int i = 0; i < data.size(); i++) {
            KLineEntity entity = data.get(i);
            float close = entity.getClose();

            // Skipping the first bar keeps period at 2 or more, so the sample deviation below
            // never divides by zero.
            if (i == 0) {
                //第一个K线没有上下轨，中轨取收盘价
                entity.mb = close;
                entity.up = Float.NaN;
                entity.dn = Float.NaN;
                continue;
            }

            // 确定计算标准差的样本点数 (周期不足 N，则用已有的 i+1)
            int period = (i < n) ? (i + 1) : n;

            // 计算逻辑
            // 步骤 1: 获取 MA 20 (即 MB 中轨) - 依赖于之前已计算的 SMA20
            float mb = entity.getSMA20();

            // 步骤 2: 计算标准差 (Standard Deviation) - 需要遍历前 period 个数据
            float sqSum = 0f;
            for (int j = i - period + 1; j <= i; j++) {
                float diff = data.get(j).getClose() - mb;
                sqSum += diff * diff;
            }
            // Sample standard deviation around the SMA20 value, with divisor period - 1. While
            // fewer than 20 bars exist, it uses all i + 1 closes.
            float stdDev = (float) Math.sqrt(sqSum / (period - 1));
            // 步骤 3: 计算上轨和下轨
            float up = mb + k * stdDev;
            float dn = mb - k * stdDev;

            entity.mb = mb;
            entity.up = up;
            entity.dn = dn;
        }
    }


    /**
     * 计算 MACD 指标
     * 公式：
     * DIF = EMA(12) - EMA(26)
     * DEA = EMA(DIF, 9)
     * MACD柱 = 2 * (DIF - DEA)
     */
    public static void calculateMacd(List<KLineEntity> data) {
        float shortP = 12f;
        float longP = 26f;
        float signalP = 9f;

        float emaShort = 0f;
        float emaLong = 0f;
        float dea = 0f;

        for (int i = 0; i < data.size(); i++) {
            KLineEntity entity = data.get(i);
            float currentClose = entity.getClose();

            // DIF starts at 0 because both EMAs are seeded with the same close. DEA starts from 0,
            // not from DIF.
            if (i == 0) {
                // 初始化
                emaShort = currentClose;
                emaLong = currentClose;
            } else {
                // 优化后的 EMA 计算公式：EMA_today = ((period - 1) * EMA_prev + 2 * Close_today) / (period + 1)

                // 计算短周期 EMA (12日)
                emaShort = ((shortP - 1) * emaShort + 2f * currentClose) / (shortP + 1f);

                // 计算长周期 EMA (26日)
                emaLong = ((longP - 1) * emaLong + 2f * currentClose) / (longP + 1f);
            }

            // 1. 计算 DIF
            float dif = emaShort - emaLong;

            // 2. 计算 DEA (对 DIF 进行 EMA 计算)
            dea = ((signalP - 1) * dea + 2f * dif) / (signalP + 1f);

            // 3. 计算 MACD 柱
            float macd = 2f * (dif - dea);

            entity.dif = dif;
            entity.dea = dea;
            entity.macd = macd;
        }
    }

    /**
     * 计算相对强弱指数 (RSI)
     * 依据参数：6日、12日、24日
     */
    public static void calculateRsi(List<KLineEntity> data) {
        float n1 = 6, n2 = 12, n3 = 24;

        float sumU1 = 0, sumD1 = 0;
        float sumU2 = 0, sumD2 = 0;
        float sumU3 = 0, sumD3 = 0;

        for (int i = 0; i < data.size(); i++) {
            KLineEntity entity = data.get(i);
            float close = entity.getClose();

            // The first bar has no change, so all RSIs are 0 and the smoothed averages restart
            // from 0.
            if (i == 0) {
                sumU1 = sumD1 = sumU2 = sumD2 = sumU3 = sumD3 = 0;
                entity.rsi6 = entity.rsi12 = entity.rsi24 = 0;
            } else {
                float prevClose = data.get(i - 1).getClose();
                float diff = close - prevClose;
                float u = Math.max(0, diff); // 今日上涨幅度
                // d is the absolute move, so the average up move never exceeds the average total
                // move and RSI stays within 0 to 100.
                float d = Math.abs(diff);   // 今日涨跌幅度的绝对值

                // 平均变动为 0 时取 0.1，避免除以 0

                // 计算 RSI 6
                sumU1 = (sumU1 * (n1 - 1) + u) / n1;
                sumD1 = (sumD1 * (n1 - 1) + d) / n1;
                // A zero average move implies a zero up move too, so substituting 0.1 gives an RSI
                // of 0 instead of NaN.
                float divD1 = sumD1;
                if (divD1 == 0) {
                    divD1 = 0.1f;
                }
                float rsi6 = sumU1 / divD1 * 100f;

                // 计算 RSI 12
                sumU2 = (sumU2 * (n2 - 1) + u) / n2;
                sumD2 = (sumD2 * (n2 - 1) + d) / n2;
                float divD2 = sumD2;
                if (divD2 == 0) {
                    divD2 = 0.1f;
                }
                float rsi12 = sumU2 / divD2 * 100f;

                // 计算 RSI 24
                sumU3 = (sumU3 * (n3 - 1) + u) / n3;
                sumD3 = (sumD3 * (n3 - 1) + d) / n3;
                float divD3 = sumD3;
                if (divD3 == 0) {
                    divD3 = 0.1f;
                }
                float rsi24 = sumU3 / divD3 * 100f;

                entity.rsi6 = rsi6;
                entity.rsi12 = rsi12;
                entity.rsi24 = rsi24;
            }
        }
    }

    /**
     * 计算KDJ指标
     * 公式：
     * RSV = [(收盘价 - 9日最小低价) / (9日最大高价 - 9日最小低价)] * 100
     * K值 = (2/3)*前K值 + (1/3)*当日RSV
     * D值 = (2/3)*前D值 + (1/3)*当日K值
     * J值 = 3*当日K值 - 2*当日D值
     */
    public static void calculateKdj(List<KLineEntity> data) {
        for (int i = 0; i < data.size(); i++) {
            KLineEntity entity = data.get(i);
            float close = entity.getClose();

            // 计算最近9根K线的最高价和最低价
            float minLow = Float.MAX_VALUE;
            float maxHigh = 0;

            // The range spans the 9 bars up to i, fewer at the start of the list.
            for (int j = i; j >= Math.max(0, i - 8); j--) {
                KLineEntity item = data.get(j);
                maxHigh = Math.max(maxHigh, item.getHigh());
                minLow = Math.min(minLow, item.getLow());
            }
            // 计算RSV
            float rsv = 0;
            // Equal high and low leave RSV at 0.
            if (maxHigh != minLow) {
                rsv = ((close - minLow) * 100) / (maxHigh - minLow);
            }
            // 前一日的K、D值，第一天初始化为50
            float prevK = 50;
            float prevD;
            // K, D and J read the previous entity's k and d, so bars must be processed in order,
            // and the first bar uses 50 for both. D and J use the K and D just computed.
            if (i == 0) {
                prevD = 50;
            } else {
                prevK = data.get(i - 1).getK();
                prevD = data.get(i - 1).getD();
            }

            entity.k = (rsv + prevK * 2) / 3;
            entity.d = (entity.k + prevD * 2) / 3;
            entity.j = entity.k * 3 - entity.d * 2;
        }
    }
}
