/*
 * Prepares chart data: it lists the selectable chart periods, turns a server K-line response into
 * KLineEntity bars, and folds live pushes into the minute series or into the last bar. Bar times
 * are kept as "yyyy-MM-dd HH:mm" text, so updateKLineData can compare a push time with the last
 * bar as strings. Whenever bars change, KLineIndicators.calculateAll recomputes every indicator
 * across the whole list. The list passed in is therefore modified in place and must stay in time
 * order. A non-empty nearestPrice overrides the pushed price.
 */
package app.market;

import android.text.TextUtils;

import com.gardaro.mall.bean.ml.KLineBean;
import com.gardaro.mall.bean.ml.MinuteBean;
import com.gardaro.mall.bean.ml.TradeKLine;
import com.gardaro.mall.ui.kchart.bean.KLineEntity;
import com.gardaro.mall.ui.kchart.bean.KlineCycle;
import com.gardaro.mall.ui.kchart.bean.MinuteHourBean;

import java.util.ArrayList;
import java.util.List;

import app.util3.DateUtils;

public class KLineDataHelper {

    /**
     * The non-MT4 list has nine cycles whose second values 0 to 8 match the period numbers
     * periodToTimeframe maps. The MT4 list has seven cycles, with no 1-minute or weekly cycle, and
     * carries minute counts or DAY in that slot.
     */
    public static List<KlineCycle> getCycleList(boolean isMT4, String lastCycleLabel) {
        List<KlineCycle> cycleList = new ArrayList<>();
        KlineCycle klineCycle;
        if (!isMT4) {
            klineCycle = new KlineCycle("分时", "0", "0");
            cycleList.add(klineCycle);

            klineCycle = new KlineCycle("1分", "1", "1");
            cycleList.add(klineCycle);  // pos:1

            klineCycle = new KlineCycle("5分", "2", "5");
            cycleList.add(klineCycle);

            klineCycle = new KlineCycle("15分", "3", "15");
            cycleList.add(klineCycle);

            klineCycle = new KlineCycle("30分", "4", "30");
            cycleList.add(klineCycle);

            klineCycle = new KlineCycle("1时", "5", "1H");
            cycleList.add(klineCycle);

            klineCycle = new KlineCycle("4时", "6", "4H");
            cycleList.add(klineCycle);

            klineCycle = new KlineCycle("日线", "7", "1D");
            cycleList.add(klineCycle);

            klineCycle = new KlineCycle("周线", "8", "WEEK");
            cycleList.add(klineCycle);

        } else {
            klineCycle = new KlineCycle("分时", "0", "0");
            cycleList.add(klineCycle);

            klineCycle = new KlineCycle("5分", "5", "5");
            cycleList.add(klineCycle);  // pos:1

            klineCycle = new KlineCycle("15分", "15", "15");
            cycleList.add(klineCycle);

            klineCycle = new KlineCycle("30分", "30", "30");
            cycleList.add(klineCycle);

            klineCycle = new KlineCycle("1时", "60", "1H");
            cycleList.add(klineCycle);

            klineCycle = new KlineCycle("4时", "240", "4H");
            cycleList.add(klineCycle);

            klineCycle = new KlineCycle("日线", "DAY", "1D");
            cycleList.add(klineCycle);
        }

        return cycleList;
    }


    //更新分时数据
    public static boolean updateMinuteData(ArrayList<MinuteHourBean> mArrayMinuteHour, ArrayList<String> mXValue,
                                       float yesterdayPrice, String nearestPrice, MinuteBean bean) {
        // The list must hold at least one entry. Pushes are grouped by their HH:mm minute: a new
        // minute appends an entry, and the same minute updates the last one.
        MinuteHourBean time = mArrayMinuteHour.get(mArrayMinuteHour.size() - 1);
        String timestr = DateUtils.formatMillis(bean.mTime, "HH:mm");
        if (!TextUtils.equals(time.time, timestr)) {
            /*add*/
            MinuteHourBean txl = new MinuteHourBean();
            txl.time = timestr;
            //set the price
            txl.setPrice(TextUtils.isEmpty(nearestPrice) ? bean.last : nearestPrice);
            // percent is a fraction of the previous close, e.g. yesterday 10 and price 10.5 give
            // 0.05.
            txl.percent = (txl.getNewPrice() - yesterdayPrice) / yesterdayPrice;
            mArrayMinuteHour.add(txl);
        } else {
            /*current*/
            MinuteHourBean probe = new MinuteHourBean();
            probe.setPrice(TextUtils.isEmpty(nearestPrice) ? bean.last : nearestPrice);
            float percent = (probe.getNewPrice() - yesterdayPrice) / yesterdayPrice;
            // Returns false, leaving the list unchanged, when nothing moved: nearestPrice is empty
            // or the same as stored, and the percent is unchanged. With no nearestPrice, only the
            // percent decides.
            if ((TextUtils.isEmpty(nearestPrice) || TextUtils.equals(time.getPrice(), nearestPrice)) && time.percent == percent) {
                return false;
            }
            time.setPrice(TextUtils.isEmpty(nearestPrice) ? bean.last : nearestPrice);
            time.percent = percent;
        }

        //计算均价
        for (int i = 0; i < mArrayMinuteHour.size(); i++) {
            // Total and average are rebuilt for every minute after each change, e.g. prices 10.5
            // and 11.2 give total 21.7 and average 10.85.
            MinuteHourBean miniBack = mArrayMinuteHour.get(i);
            if (i != 0) {
                MinuteHourBean miniBack2 = mArrayMinuteHour.get(i - 1);
                miniBack.total = miniBack2.total + miniBack.getNewPrice();
                miniBack.average = miniBack.total / (i + 1);
            } else {
                miniBack.total = miniBack.getNewPrice();
                miniBack.average = miniBack.total;
            }
        }

        return true;
    }

    //构建/解析K线数据
    public static List<KLineEntity> parseKLineData(int freq, KLineBean bean, String nearestPrice) {
        List<KLineEntity> datas = new ArrayList<>();

        KLineBean.kContentBean vo;
        KLineEntity data;
        List<KLineBean.kContentBean> dataList = bean.dataList;
        // A null or empty dataList yields an empty list, which calculateAll still receives.
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < bean.dataList.size(); i++) {
                vo = bean.dataList.get(i);
                data = new KLineEntity();
                //yyyy-MM-dd HH:mm:ss转换为yyyy-MM-dd HH:mm
                data.dateStr = DateUtils.convertDateFormat(vo.time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
                data.setOpen(vo.open);
                data.setClose(vo.close);
                data.setHigh(vo.high);
                data.setLow(vo.low);
                data.priceNum = vo.cv;
                data.percentage = vo.cr;
                datas.add(data);
            }

            if (!TextUtils.isEmpty(nearestPrice)) {
                // Only an intraday last bar takes nearestPrice as its close, e.g. a last 15-minute
                // bar closing at 10.2 shows 10.25 when that is the nearest price.
                if (datas.size() > 0 && freq != 7 && freq != 8) {       //not include day line & week line
                    KLineEntity kck = datas.get(datas.size() - 1);
                    kck.setClose(nearestPrice);
                }
            }
        }

        KLineIndicators.calculateAll(datas);  //计测K线指标
        return datas;
    }

    //更新K线图数据
    public static boolean updateKLineData(int freq, List<KLineEntity> datas, TradeKLine bean, String nearestPrice) {
        String tmpTime;
        // Formatted to the same minute pattern as the dateStr built in parseKLineData, so the two
        // can be compared as strings.
        tmpTime = DateUtils.formatMillis(bean.mTime, "yyyy-MM-dd HH:mm");

        // A push that arrives before the history has nothing to update.
        if (datas.isEmpty()) return false;
        KLineEntity lastData = datas.get(datas.size() - 1);
        // A last bar whose time text has a different length cannot be compared, so the push is
        // ignored.
        if (lastData.dateStr.length() != tmpTime.length()) {
            return false;
        }
        // Within the same minute only the close moves, and only when a different nearestPrice
        // arrives; high and low are widened to it below.
        if (lastData.dateStr.equals(tmpTime)) {
            if (!TextUtils.isEmpty(nearestPrice)) {
                if (TextUtils.equals(nearestPrice, lastData.getCloseVal())) {
                    return false;
                }
                lastData.setClose(TextUtils.isEmpty(nearestPrice) ? bean.close : nearestPrice);
            } else {
                return false;
            }
        } else {
            // A push from a different minute starts a new bar from the push's own open, high, low,
            // cv and cr.
            KLineEntity lk = new KLineEntity();
            lk.dateStr = tmpTime;
            lk.setOpen(bean.open);
            lk.setClose(TextUtils.isEmpty(nearestPrice) ? bean.close : nearestPrice);
            lk.setHigh(bean.high);
            lk.setLow(bean.low);
            lk.priceNum = bean.cv;
            lk.percentage = bean.cr;
            datas.add(lk);
        }
        // The close may lie outside the stored range, so high or low is widened to it, e.g. high
        // 10.2 and close 10.5 make the high 10.5.
        KLineEntity bar = datas.get(datas.size() - 1);
        if (bar.getClose() > bar.getHigh()) bar.setHigh(bar.getCloseVal());
        if (bar.getClose() < bar.getLow()) bar.setLow(bar.getCloseVal());
        // calculateAll walks the whole list each time, so even a changed last bar costs a full
        // pass.
        KLineIndicators.calculateAll(datas);  //计测K线指标
        return true;
    }

    //K线周期转换
    public static String periodToTimeframe(int period) {
        // Any period outside 1 to 8, including 0 for the time-sharing view, returns "TIME".
        if (period == 1) return "1";  // 1m
        if (period == 2) return "5";  // 5m
        if (period == 3) return "15"; // 15m
        if (period == 4) return "30"; // 30m
        if (period == 5) return "60"; // 1h
        if (period == 6) return "240"; // 4h
        if (period == 7) return "D"; // 1D
        if (period == 8) return "W"; // 1W
        //分时
        return "TIME"; // Default
    }
}
