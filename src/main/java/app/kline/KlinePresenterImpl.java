/*
 * Fetches chart and market data for one product and passes it to the view, reshaped for display.
 * Period requests go through loadKlineByPeriod, which picks a type string and a matching index;
 * each loader returns its result with that index. The timeline path differs: it reads the code,
 * close and last price from the view and rebuilds the view's own label and quote lists in place.
 * Opportunity and follow calls format server lists before showing them, and the banner and order
 * calls build page URLs from the product code.
 */
package app.kline;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonNull;
import com.gardaro.mall.app.App;
import com.gardaro.mall.bean.ml.KLineBean;
import com.gardaro.mall.bean.other.OpportunityBaseBean;
import com.gardaro.mall.bean.other.OpportunityBean;
import com.gardaro.mall.bean.plaza.FollowBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;
import com.gardaro.mall.ui.kchart.newkl.view.kview.Quotes;

import java.util.ArrayList;
import java.util.List;

import app.base.BasePresenter;

import app.image2.AppConstants;
import app.util3.DateUtils;
import app.util3.DecimalUtil;

public class KlinePresenterImpl extends BasePresenter<KlineContract.View2> implements KlineContract.Presenter {

    /**
     * Indexes 1 to 6 go through one chain, and 7 and 8 are tested separately. Any other value,
     * such as 0 or 9, sends no request. Example: index 3 calls loadFifteenMinKline with type "15",
     * and its result reaches showKline with index 3 again.
     */
    @Override
    public void loadKlineByPeriod(String code, int index) {
        if (index == 1) {
            loadOneMinKline("1", code);
        } else if (index == 2) {
            loadFiveMinKline("5", code);
        } else if (index == 3) {
            loadFifteenMinKline("15", code);
        } else if (index == 4) {
            loadThirtyMinKline("30", code);
        } else if (index == 5) {
            loadHourKline("60", code);
        } else if (index == 6) {
            loadFourHourKline("240", code);
        }
        if (index == 7) {
            loadDayKline("D", code);
        }
        if (index == 8) {
            loadWeekKline("W", code);
        }
    }

    /**
     * Sends the type and code to the shared kline endpoint and reports the result as period 1; the
     * other fixed-period loaders differ only in that index.
     */
    @Override
    public void loadOneMinKline(final String type, final String code) {
        subscribe(HttpManager.getApi().getTypeKline(type, code), new HttpSubscriber<KLineBean>() {
            @Override
            public void _onNext(KLineBean kLineBean) {
                view.showKline(1, code, kLineBean);
            }
        });
    }

    @Override
    public void loadFiveMinKline(final String type, final String code) {
        subscribe(HttpManager.getApi().getTypeKline(type, code), new HttpSubscriber<KLineBean>() {
            @Override
            public void _onNext(KLineBean kLineBean) {
                view.showKline(2, code, kLineBean);
            }
        });
    }

    /**
     * Queries the same endpoint with type "TIME". Unlike the period loaders, it sends the result
     * to fillTimelineData rather than to showKline.
     */
    @Override
    public void loadTimeline(String productCode) {
        subscribe(HttpManager.getApi().getTypeKline("TIME", productCode), new HttpSubscriber<KLineBean>() {

            @Override
            public void _onNext(KLineBean dataBeans) {
                super._onNext(dataBeans);

                fillTimelineData(dataBeans);
            }
        });
    }

    /**
     * Rebuilds the view's timeline from one response. A missing or empty bean, point list or label
     * list, a failed isKline check for the view's code, or an empty close each return early and
     * leave the view's previous lists untouched.
     */
    private void fillTimelineData(KLineBean kLineBean) {
        if (kLineBean == null) {
            return;
        }
        List<KLineBean.kContentBean> timeContentBeans = kLineBean.dataList;
        if (timeContentBeans == null || timeContentBeans.size() == 0) {
            return;
        }

        List<String> timeScaleBeans = kLineBean.dateList;
        if (timeScaleBeans == null || timeScaleBeans.size() == 0) {
            return;
        }

        String productCode = view.getCode();

        boolean isKline = kLineBean.isKline(productCode);
        if (!isKline) {
            return;
        }

        String close = view.getClose();
        if (TextUtils.isEmpty(close)) {
            return;
        }

        List<String> volumes = view.getDateList();
        List<Quotes> quotes = view.getQuotes();

        // The lists are cleared only after every check above has passed, then refilled in place
        // rather than replaced.
        quotes.clear();
        volumes.clear();

        String timeX;
        // Converts each point's time to millis and stores it on the point for the quote step
        // below. Its "HH:mm" label is kept only when the server's label list contains it, so
        // volumes grows in point order.
        for (int i = 0; i < timeContentBeans.size(); i++) {
            timeX = timeContentBeans.get(i).time;
            long timestamp = DateUtils.parseDateToMillis(timeX, "yyyy-MM-dd HH:mm:ss");
            timeContentBeans.get(i).mTime = timestamp;
            timeX = DateUtils.formatMillis(timestamp, "HH:mm");

            if (kLineBean.dateList.contains(timeX)) {
                volumes.add(timeX);
            }
        }

        // 补齐最后一个已有刻度之后的时间刻度；未找到时从第二个刻度开始补
        if (volumes.size() < kLineBean.dateList.size()) {
            // Padding runs only when there are more labels than points. Example: with labels
            // "09:00", "09:30" and "10:00", two points and volumes holding "09:00", the search
            // finds "09:00" at 0, so "09:30" and "10:00" are appended.
            if (kLineBean.dateList.size() > timeContentBeans.size()) {
                // With no matched label every label is appended.
                String end = volumes.isEmpty() ? null : volumes.get(volumes.size() - 1);
                int position = volumes.isEmpty() ? -1 : 0;
                for (int i = Math.max(0, volumes.size() - 1); i < kLineBean.dateList.size(); i++) {
                    if (TextUtils.equals(end, kLineBean.dateList.get(i))) {
                        position = i;
                        break;
                    }
                }
                if (position < kLineBean.dateList.size()) {
                    volumes.addAll(kLineBean.dateList.subList(position + 1, kLineBean.dateList.size()));
                }
            }
        }

        // Each point becomes a flat quote whose four prices all equal its last value, with the raw
        // string kept for display; last must parse as a float.
        float order;
        for (int i = 0; i < timeContentBeans.size(); i++) {
            order = Float.parseFloat(timeContentBeans.get(i).last);
            Quotes quote = new Quotes(order, order, order, order, timeContentBeans.get(i).last, timeContentBeans.get(i).mTime);
            quotes.add(quote);
        }

        // Replaces the final quote with the view's live last price so the line ends at the current
        // value. The quote list cannot be empty here because the point list was checked above. A
        // price that reads as 0 leaves the server value in place.
        String k = view.getLastPrice();
        float lastPriceFloat = DecimalUtil.parseFloatOr(k, 0);
        if (lastPriceFloat != 0) {
            Quotes quote = quotes.get(quotes.size() - 1);
            quote.o = lastPriceFloat;
            quote.h = lastPriceFloat;
            quote.l = lastPriceFloat;
            quote.c = lastPriceFloat;
            quote.mC = k;
        }

        view.setProductType(kLineBean.getProductType());
    }

    @Override
    public void loadOpportunityUrl() {
        // The view receives the fetched string unchanged.
        subscribe(HttpManager.getApi().getOpportunityUrl(), new HttpSubscriber<String>() {

            @Override
            public void _onNext(String cms) {
                super._onNext(cms);
                view.showOpportunityUrl(cms);
            }
        });
    }

    @Override
    public void openOrderDetail(String goodsId) {
        // The id is appended unescaped as the code parameter, and audit is always false.
        view.openOrderPage("http://mall.example/activity/orderDetail?code=" + goodsId + "&audit=false");
    }

    @Override
    public void loadOpportunities(String url, String productCode) {
        // Fills the two placeholders in the URL. Four product codes map to a goods-type code and
        // any other code leaves goodsType empty; t gets the current time in whole seconds. Because
        // the try covers building and subscribing, a failure such as a null url only prints a
        // stack trace and sends no request.
        try {
            String goodsType = "";
            if (TextUtils.equals("GSXAG", productCode)) {
                goodsType = "AG";
            } else if (TextUtils.equals("GSXPT", productCode)) {
                goodsType = "PT";
            } else if (TextUtils.equals("GSCAD", productCode)) {
                goodsType = "CU";
            } else if (TextUtils.equals("GSNID", productCode)) {
                goodsType = "NI";
            }

            url = url.replace("goodsType={code}", "goodsType=" + goodsType);
            url = url.replace("t={time}", "t=" + System.currentTimeMillis() / 1000);

            addOtherSubscribe(HttpManager.getApi().getOpportunitList(url, true), new HttpSubscriber<OpportunityBaseBean>() {
                @Override
                public void _onNext(OpportunityBaseBean data) {
                    super._onNext(data);

                    // A null or empty response never reaches the view. Groups are flattened in
                    // order, and the first item of each non-empty group is flagged as a title; if
                    // every group is empty the view still gets an empty list.
                    if (data != null && data.retData != null && data.retData.list != null && data.retData.list.size() > 0) {
                        List<OpportunityBean> data2 = new ArrayList<>();
                        List<OpportunityBean> listTitle;
                        for (List<OpportunityBean> lists : data.retData.list) {
                            if (lists != null && lists.size() > 0) {
                                listTitle = lists;
                                OpportunityBean bean = listTitle.get(0);
                                bean.mTitle = true;
                                data2.addAll(listTitle);
                            }
                        }

                        if (data2.size() > 0) {
                            OpportunityBean bean;
                            for (int i = 0; i < data2.size(); i++) {
                                bean = data2.get(i);

                                bean.url = Uri.decode(bean.url);

                                // createdAt holds seconds, hence the multiply by 1000 before
                                // formatting. Beans without it get empty date and time strings
                                // instead.
                                if (!TextUtils.isEmpty(bean.createdAt)) {
                                    long time = Long.parseLong(bean.createdAt) * 1000;
                                    bean.mDate = DateUtils.formatMillis(time, "yyyy.MM.dd");
                                    bean.mTime = DateUtils.formatMillis(time, "HH:mm");
                                } else {
                                    bean.mDate = "";
                                    bean.mTime = "";
                                }
                                // For a title such as "[ABC] text", the bracket text becomes mName
                                // after a fixed prefix and the removal of two fixed substrings.
                                // The title keeps only what follows the first "]", trimmed, here
                                // "text".
                                if (!TextUtils.isEmpty(bean.title) && bean.title.contains("[") && bean.title.contains("]")) {
                                    bean.mName = "玉" + bean.title.substring(bean.title.indexOf("[") + 1, bean.title.indexOf("]")).replace("商品", "").replace("金", "");
                                    bean.title = bean.title.substring(bean.title.indexOf("]") + 1).trim();
                                }
                            }
                        }

                        view.showOpportunities(data2);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadThirtyMinKline(final String type, final String code) {
        subscribe(HttpManager.getApi().getTypeKline(type, code), new HttpSubscriber<KLineBean>() {
            @Override
            public void _onNext(KLineBean kLineBean) {
                view.showKline(4, code, kLineBean);
            }
        });
    }

    @Override
    public void loadHourKline(final String type, final String code) {
        subscribe(HttpManager.getApi().getTypeKline(type, code), new HttpSubscriber<KLineBean>() {
            @Override
            public void _onNext(KLineBean kLineBean) {
                view.showKline(5, code, kLineBean);
            }
        });
    }

    @Override
    public void loadFourHourKline(final String type, final String code) {
        subscribe(HttpManager.getApi().getTypeKline(type, code), new HttpSubscriber<KLineBean>() {
            @Override
            public void _onNext(KLineBean kLineBean) {
                view.showKline(6, code, kLineBean);
            }
        });
    }

    @Override
    public void loadDayKline(final String type, final String code) {
        subscribe(HttpManager.getApi().getTypeKline(type, code), new HttpSubscriber<KLineBean>() {
            @Override
            public void _onNext(KLineBean kLineBean) {
                view.showKline(7, code, kLineBean);
            }
        });
    }

    @Override
    public void loadWeekKline(final String type, final String code) {
        subscribe(HttpManager.getApi().getTypeKline(type, code), new HttpSubscriber<KLineBean>() {
            @Override
            public void _onNext(KLineBean kLineBean) {
                view.showKline(8, code, kLineBean);
            }
        });
    }

    @Override
    public void loadFifteenMinKline(final String type, final String code) {
        subscribe(HttpManager.getApi().getTypeKline(type, code), new HttpSubscriber<KLineBean>() {
            @Override
            public void _onNext(KLineBean kLineBean) {
                view.showKline(3, code, kLineBean);
            }
        });
    }

    @Override
    public void getFollowConcern(String productCode, int flag) {
        // The flag is sent with the request and echoed to onFollowSuccess. The loading indicator
        // shown at start is hidden on both success and error, and an error passes its message to
        // the view.
        subscribe(HttpManager.getApi().getFollowConcern(productCode, flag), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(JsonNull jsonNull) {
                super._onNext(jsonNull);
                view.hideLoading();

                view.onFollowSuccess(productCode, flag);
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showError(message);
            }
        });
    }

    @Override
    public void refreshFollows(final List<FollowBean> data, String productCode) {
        // Fetched follows are placed before the caller's existing list. If the fetch returns null
        // or nothing, the view gets the caller's list unchanged, which may itself be null.
        subscribe(HttpManager.getApi().getFollows(productCode), new HttpSubscriber<List<FollowBean>>() {

            @Override
            public void _onNext(List<FollowBean> data2) {
                super._onNext(data2);
                if (data2 != null && data2.size() != 0) {
                    for (FollowBean bean : data2) {
                        bean.amount = DecimalUtil.divideScaled(bean.amount, AppConstants.AMOUNT_DIVISOR, 0);

                        long openGetTime = DateUtils.parseDateToMillis(bean.openGetTime, "yyyy-MM-dd HH:mm:ss");
                        // 当前时间 - 订购时间
                        bean.mTime = DateUtils.formatTimeAgo(bean.currentTime - openGetTime);
                        bean.openTime = "订购时间 " + DateUtils.formatMillis(openGetTime, "MM-dd HH:mm:ss");

                        // The int cast truncates toward zero, so "12.7" becomes "12%" and "-3.9"
                        // becomes "-3%".
                        bean.profitRate = (int) DecimalUtil.parseFloatOr(bean.profitRate, 0) + "%";

                        String floatPoint;
                        // For flag 2 the difference is last minus open price, otherwise open minus
                        // last; flag 2 with last 10.5 and open 10.25 gives 0.25. Both the trimmed
                        // string and its float are kept.
                        if (bean.flag == 2) {
                            floatPoint = DecimalUtil.trimTrailingZeros(DecimalUtil.subtractScaled(bean.last, bean.openPrice, 3));
                        } else {
                            floatPoint = DecimalUtil.trimTrailingZeros(DecimalUtil.subtractScaled(bean.openPrice, bean.last, 3));
                        }

                        bean.mFloatPoint = floatPoint;
                        bean.mFloatPointV = DecimalUtil.parseFloatOr(floatPoint, 0);
                    }
                    if (data != null && data.size() > 0) {
                        data2.addAll(data);
                    }

                    view.showFollows(productCode, data2);
                } else {
                    view.showFollows(productCode, data);
                }
            }
        });
    }

    @Override
    public void openBanner(String code) {
        // In audit mode, one of two fixed banner pages opens, chosen by a single product code.
        // Otherwise the order page for the code opens with audit=false.
        if (App.getInstance().auditMode) {
            if (TextUtils.equals("GSXAG", code)) {
                view.openBannerPage("http://mall.example/banner/banner4");
            } else {
                view.openBannerPage("http://mall.example/banner/banner3");
            }
        } else {
            view.openBannerPage("http://mall.example/activity/order?code=" + code + "&audit=false");
        }
    }
}
