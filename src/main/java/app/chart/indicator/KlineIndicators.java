/*
 * Computes chart indicators in place over a list of Quotes bars, and finds per-bar value bounds
 * for scaling the main, volume and minor panels. Each compute method walks the list from index 0
 * upward and writes its results into that bar's fields. Moving averages and BOLL use rolling sums,
 * while MACD, KDJ and the smoothed lines carry state from the previous bar. The bound methods read
 * those same fields and skip any that are zero, so indicators should be computed before their
 * bounds are read.
 */
package app.chart.indicator;

import com.gardaro.mall.ui.kchart.newkl.view.kview.KViewType;
import com.gardaro.mall.ui.kchart.newkl.view.kview.Quotes;

import java.util.List;

/**
 * 各指标计算逻辑
 */
public class KlineIndicators {

    // 计算并填充均线数据
    public static void computeMa(List<Quotes> dataList, int n, KViewType.MaType maType) {
        boolean priceMa = false;//是否是价格均线(还是成交量均线)
        // Every type other than the two volume averages counts as a price average over the close
        // c; the volume ones average vol.
        if (maType != KViewType.MaType.volMa5 && maType != KViewType.MaType.volMa10) priceMa = true;
        if (dataList == null || dataList.isEmpty()) return;
        // Only volume averages can stop here: they give up when the first bar has no volume and n
        // falls outside 0..size-1.
        if (!priceMa && dataList.get(0).vol <= 0 && (n < 0 || n > dataList.size() - 1)) return;

        // Rolling sum of the last n values. Each bar adds its own value and, once i passes n-1,
        // drops the value n places back, so each step costs constant time.
        float count = 0;
        for (int i = 0; i < dataList.size(); i++) {
            Quotes quotes = dataList.get(i);
            count += priceMa ? quotes.c : quotes.vol;
            if (i > n - 1) {
                Quotes delData = dataList.get(i - n);
                count -= priceMa ? delData.c : delData.vol;
            }

            // The first average lands on index n-1, and earlier bars keep their old fields. With
            // n=5 and closes 1..6: at i=4 the sum is 15, so ma5 = 3; at i=5 the 1 is dropped, the
            // sum is 20, and ma5 = 4.
            if (i >= n - 1) {
                float result = count / n;
                if (n == 5) {
                    if (priceMa) quotes.ma5 = result;
                    else quotes.volMa5 = result;
                } else if (n == 10) {
                    if (priceMa) quotes.ma10 = result;
                    else quotes.volMa10 = result;
                } else if (n == 20) {
                    if (priceMa) quotes.ma20 = result;
                    else return;
                } else return;
            }
        }
    }

    //移动平均线最大最小值
    public static float maxMainIndicator(Quotes quotes, KViewType.MasterIndicatrixType masterIndicatrixType) {
        // Starts below any real value. Fields equal to zero are treated as absent, and when
        // nothing qualifies the result is 0 rather than the sentinel.
        float max = -Integer.MAX_VALUE;
        if (masterIndicatrixType == KViewType.MasterIndicatrixType.MA || masterIndicatrixType == KViewType.MasterIndicatrixType.MA_BOLL) {
            if (quotes.ma5 != 0 && quotes.ma5 > max) max = quotes.ma5;
            if (quotes.ma10 != 0 && quotes.ma10 > max) max = quotes.ma10;
            if (quotes.ma20 != 0 && quotes.ma20 > max) max = quotes.ma20;
        }

        // MA_BOLL passes both this block and the one above, so it compares all six lines.
        if (masterIndicatrixType == KViewType.MasterIndicatrixType.BOLL || masterIndicatrixType == KViewType.MasterIndicatrixType.MA_BOLL) {
            if (quotes.mb != 0 && quotes.mb > max) max = quotes.mb;
            if (quotes.up != 0 && quotes.up > max) max = quotes.up;
            if (quotes.dn != 0 && quotes.dn > max) max = quotes.dn;
        }

        // The high h is checked whatever the type, so the candle's top is included whenever it is
        // non-zero.
        if (quotes.h != 0 && quotes.h > max) max = quotes.h;
        if (max != -Integer.MAX_VALUE) {
            return max;
        } else {
            return 0;
        }
    }

    /**
     * Mirrors maxMainIndicator: the low l is always checked, zero fields are skipped, and 0 comes
     * back when no field qualifies.
     */
    public static float minMainIndicator(Quotes quotes, KViewType.MasterIndicatrixType masterIndicatrixType) {
        float min = Integer.MAX_VALUE;
        if (masterIndicatrixType == KViewType.MasterIndicatrixType.MA || masterIndicatrixType == KViewType.MasterIndicatrixType.MA_BOLL) {
            if (quotes.ma5 != 0 && quotes.ma5 < min) min = quotes.ma5;
            if (quotes.ma10 != 0 && quotes.ma10 < min) min = quotes.ma10;
            if (quotes.ma20 != 0 && quotes.ma20 < min) min = quotes.ma20;
        }

        if (masterIndicatrixType == KViewType.MasterIndicatrixType.BOLL || masterIndicatrixType == KViewType.MasterIndicatrixType.MA_BOLL) {
            if (quotes.mb != 0 && quotes.mb < min) min = quotes.mb;
            if (quotes.up != 0 && quotes.up < min) min = quotes.up;
            if (quotes.dn != 0 && quotes.dn < min) min = quotes.dn;
        }

        if (quotes.l != 0 && quotes.l < min) min = quotes.l;
        if (min != Integer.MAX_VALUE) {
            return min;
        } else {
            return 0;
        }
    }

    /**
     * Takes the largest non-zero of vol, volMa5 and volMa10. Unlike the indicator bounds it has no
     * fallback, so a bar with all three at zero yields -Integer.MAX_VALUE.
     */
    public static float maxVolume(Quotes quotes) {
        float max = -Integer.MAX_VALUE;
        if (quotes.vol != 0 && quotes.vol > max) max = quotes.vol;
        if (quotes.volMa5 != 0 && quotes.volMa5 > max) max = quotes.volMa5;
        if (quotes.volMa10 != 0 && quotes.volMa10 > max) max = quotes.volMa10;
        return max;
    }

    /**
     * Takes the smallest non-zero of the same three fields, and returns Integer.MAX_VALUE when all
     * are zero.
     */
    public static float minVolume(Quotes quotes) {
        float min = Integer.MAX_VALUE;
        if (quotes.vol != 0 && quotes.vol < min) min = quotes.vol;
        if (quotes.volMa5 != 0 && quotes.volMa5 < min) min = quotes.volMa5;
        if (quotes.volMa10 != 0 && quotes.volMa10 < min) min = quotes.volMa10;
        return min;
    }

    /**
     * Only the three fields of the chosen minor type are compared, and a type other than MACD, RSI
     * or KDJ returns 0. A genuine zero value is skipped as absent.
     */
    public static float maxMinorIndicator(Quotes quotes, KViewType.MinorIndicatrixType minorIndicatrixType) {
        float max = -Integer.MAX_VALUE;
        if (minorIndicatrixType == KViewType.MinorIndicatrixType.MACD) {
            if (quotes.dif != 0 && quotes.dif > max) max = quotes.dif;
            if (quotes.dea != 0 && quotes.dea > max) max = quotes.dea;
            if (quotes.macd != 0 && quotes.macd > max) max = quotes.macd;
        }
        if (minorIndicatrixType == KViewType.MinorIndicatrixType.RSI) {
            if (quotes.rsi6 != 0 && quotes.rsi6 > max) max = quotes.rsi6;
            if (quotes.rsi12 != 0 && quotes.rsi12 > max) max = quotes.rsi12;
            if (quotes.rsi24 != 0 && quotes.rsi24 > max) max = quotes.rsi24;
        }
        if (minorIndicatrixType == KViewType.MinorIndicatrixType.KDJ) {
            if (quotes.k != 0 && quotes.k > max) max = quotes.k;
            if (quotes.d != 0 && quotes.d > max) max = quotes.d;
            if (quotes.j != 0 && quotes.j > max) max = quotes.j;
        }
        if (max != -Integer.MAX_VALUE) {
            return max;
        } else {
            return 0;
        }
    }

    /**
     * Mirrors maxMinorIndicator, with the same zero skipping and the same 0 fallback.
     */
    public static float minMinorIndicator(Quotes quotes, KViewType.MinorIndicatrixType minorIndicatrixType) {
        float min = Integer.MAX_VALUE;
        if (minorIndicatrixType == KViewType.MinorIndicatrixType.MACD) {
            if (quotes.dif != 0 && quotes.dif < min) min = quotes.dif;
            if (quotes.dea != 0 && quotes.dea < min) min = quotes.dea;
            if (quotes.macd != 0 && quotes.macd < min) min = quotes.macd;
        }
        if (minorIndicatrixType == KViewType.MinorIndicatrixType.RSI) {
            if (quotes.rsi6 != 0 && quotes.rsi6 < min) min = quotes.rsi6;
            if (quotes.rsi12 != 0 && quotes.rsi12 < min) min = quotes.rsi12;
            if (quotes.rsi24 != 0 && quotes.rsi24 < min) min = quotes.rsi24;
        }
        if (minorIndicatrixType == KViewType.MinorIndicatrixType.KDJ) {
            if (quotes.k != 0 && quotes.k < min) min = quotes.k;
            if (quotes.d != 0 && quotes.d < min) min = quotes.d;
            if (quotes.j != 0 && quotes.j < min) min = quotes.j;
        }
        if (min != Integer.MAX_VALUE) {
            return min;
        } else {
            return 0;
        }
    }

    //计算BOLL
    public static void computeBoll(List<Quotes> kData) {
        // Uses a fixed 26-bar window and a band width of 2 deviations.
        computeBollBands(kData, 26, 2);
    }

    public static void computeBollBands(List<Quotes> data, int p, int k2) {
        // Requires 0 <= p <= size-1; otherwise nothing is written.
        if (data != null && !data.isEmpty() && p >= 0 && p <= data.size() - 1) {
            // count1 sums the last p closes for the deviation mean ma. count2 sums the last p-1
            // closes and feeds the middle line md.
            float count1 = 0;
            float count2 = 0;
            for (int i = 0; i < data.size(); i++) {
                Quotes quotes = data.get(i);

                count1 += quotes.c;
                count2 += quotes.c;
                if (i > p - 1) {
                    Quotes delData = data.get(i - p);
                    count1 -= delData.c;
                }

                // Drops the close p-1 places back, which keeps count2's window at indices
                // i-p+2..i.
                if (i > p - 2) {
                    Quotes delData = data.get(i - p + 1);
                    count2 -= delData.c;
                }

                if (i >= p - 1) {
                    float ma = count1 / p;
                    float md = count2 / (p - 1);
                    float v = 0;
                    // Population deviation of the last p closes around ma, recomputed for each
                    // bar, so this loop costs p steps per bar.
                    for (int j = i + 1 - p; j <= i; j++) {
                        v += Math.pow(data.get(j).c - ma, 2);
                    }
                    v = (float) Math.sqrt(v / p);

                    // The bands are md plus and minus k2 deviations. With md 100, v 1.5 and k2 2,
                    // up is 103 and dn is 97.
                    quotes.up = md + k2 * v;
                    quotes.mb = md;
                    quotes.dn = md - k2 * v;
                }
            }
        }
    }

    //计算MACD
    public static void computeMacd(List<Quotes> dataList) {
        // Uses a short EMA period of 12, a long period of 26, and 9 for n2.
        computeMacdValues(dataList, 12, 26, 9);
    }


    /**
     * 计算macd
     *
     * @param s  短稀疏
     * @param l  长稀疏
     */
    public static void computeMacdValues(List<Quotes> dataList, int s, int l, int n2) {
        if (dataList == null || dataList.isEmpty()) return;

        float ema12 = 0;
        float ema26 = 0;
        float dea = 0;

        // Both EMAs are seeded with the first close, so DIF starts at 0. After that, each EMA puts
        // weight 2/(period+1) on the new close: period 12 keeps 11/13 of the previous EMA and adds
        // 2/13 of the close.
        for (int i = 0; i < dataList.size(); i++) {
            Quotes quotes = dataList.get(i);

            if (i == 0) {
                ema12 = quotes.c;
                ema26 = quotes.c;
            } else {
                ema12 = (s - 1) / (s + 1.0f) * ema12 + 2.0f / (s + 1) * quotes.c;
                ema26 = (l - 1) / (l + 1.0f) * ema26 + 2.0f / (l + 1) * quotes.c;
            }

            float diff = ema12 - ema26;
            if (i == 0) {
                dea = 0;
            } else {
                // DEA 固定按 8/10 前值 + 2/10 当前DIF 平滑
                dea = dea * 8 / 10 + diff * 2 / 10;
            }

            // The histogram is twice the gap between DIF and DEA; DIF 0.5 with DEA 0.3 gives 0.4.
            float macd = 2 * (diff - dea);

            quotes.dif = diff;
            quotes.dea = dea;
            quotes.macd = macd;
        }
    }

    //计算KDJ
    public static void computeKdj(List<Quotes> dataList) {
        // Uses a 9-bar window, 3 for m1 and 3 for m2.
        computeKdjValues(dataList, 9, 3, 3);
    }

    //Kdj
    public static void computeKdjValues(List<Quotes> dataList, int n, int m1, int m2) {
        if (dataList == null) return;
        if (dataList.isEmpty()) return;

        // A non-positive n or m1 falls back to 9 or 3.
        if (n <= 0) n = 9;
        if (m1 <= 0) m1 = 3;

        // k and d carry from bar to bar, so each bar's values depend on every earlier bar.
        float k = 0;
        float d = 0;
        int starIndex = n - 1;
        for (int i = 0; i < dataList.size(); i++) {
            Quotes quotes = dataList.get(i);

            // K is held at 50 until the first full n-bar window.
            if (i < starIndex) {
                k = 50;
            } else {
                // The range is taken over closes only, across indices i-n+1..i.
                float max = Integer.MIN_VALUE;
                float min = Integer.MAX_VALUE;
                float clo = 0.0f;
                for (int j = i - starIndex; j <= i; j++) {
                    Quotes data = dataList.get(j);
                    if (data.c < min) min = data.c;
                    if (data.c > max) max = data.c;
                    if (j == i) clo = data.c;
                }
                // Gives where the latest close sits in the window range, 0..100. With min 10, max
                // 20 and close 15, rd is 50, and a previous K of 50 stays 50. In a flat window,
                // where max equals min, K keeps its previous value.
                float rd = (clo - min) / (max - min) * 100;
                // 平滑: 2/3 前值 + 1/3 当前值
                if (max != min) k = k * 0.6666667f + rd * 0.33333334f;
            }
            quotes.k = k;

            // D is 50 for the first m1-1 bars. After that it is smoothed from K with the same 2/3
            // and 1/3 weights.
            if (i < m1 - 1) {
                d = 50;
            } else {
                d = d * 0.6666667f + 0.33333334f * k;
            }
            quotes.d = d;

            // J = 3K - 2D, so it can leave the 0..100 range.
            quotes.j = 3 * k - 2 * d;
        }
    }

    //计算RSI
    public static void computeRsi(List<Quotes> dataList) {
        // Each call makes its own pass over the list and writes one field.
        computeRsiPeriod(dataList, 6);
        computeRsiPeriod(dataList, 12);
        computeRsiPeriod(dataList, 24);
    }

    public static void computeRsiPeriod(List<Quotes> dataList, int n) {
        if (dataList == null) return;
        if (dataList.isEmpty()) return;
        // A non-positive n falls back to 6.
        if (n <= 0) n = 6;

        // count1 sums the rises and count2 the falls, as positive amounts, between consecutive
        // closes. The loop starts at 1 because each move needs a previous bar.
        float count1 = 0;
        float count2 = 0;
        for (int i = 1; i < dataList.size(); i++) {
            Quotes quotes = dataList.get(i);
            Quotes preQuotes = dataList.get(i - 1);

            float curClo = quotes.c;
            float preClo = preQuotes.c;
            float rdVal = curClo - preClo;

            if (rdVal >= 0) {
                count1 += rdVal;
            } else {
                count2 += -rdVal;
            }

            // From i = n onward, the move ending at i-n+1 is removed, so the sums hold the n-1
            // moves ending at i-n+2..i.
            if (i + 1 > n) {
                Quotes curRdData = dataList.get(i - n + 1);
                Quotes preRdData = dataList.get(i - n);
                float n_curClo = curRdData.c;
                float n_preClo = preRdData.c;
                float n_rdVal = n_curClo - n_preClo;

                if (n_rdVal >= 0) {
                    count1 -= n_rdVal;
                } else {
                    count2 -= -n_rdVal;
                }

                // A window with no movement writes nothing, and that bar's field stays as it was.
                if (count1 + count2 == 0) continue;
                // This is the share of rises in total movement: rises of 3 and falls of 1 give 75.
                float rsi = count1 / (count1 + count2) * 100;
                // Only periods 6, 12 and 24 have fields; any other n is computed but not stored.
                if (n == 6) {
                    quotes.rsi6 = rsi;
                } else if (n == 12) {
                    quotes.rsi12 = rsi;
                } else if (n == 24) {
                    quotes.rsi24 = rsi;
                }
            }

        }
    }
}
