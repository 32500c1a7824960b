/*
 * Builds the home screen's content from the network API and hands it to the view. Most public
 * methods send one HttpManager request, reshape the returned beans into display fields, and pass
 * the result to one view callback. Two flows are chained. The coupon flow runs setAutoRefresh,
 * then confirmCouponDeposit, then loadDepositCoupons, then loadDepositCouponsPage, passing one
 * growing coupon list along. The market flow runs requestMinuteChart, then loadMarketHotList. When
 * App's auditMode is set, several banner loaders build fixed local BannerBeans instead of calling
 * the network.
 */
package app.contract;

import android.text.TextUtils;

import com.google.gson.JsonNull;
import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.bean.capital.CouponDepositBean;
import com.gardaro.mall.bean.home.AutoBean;
import com.gardaro.mall.bean.home.BannerBean;
import com.gardaro.mall.bean.home.CalendarBean;
import com.gardaro.mall.bean.home.CircleDateBean;
import com.gardaro.mall.bean.home.RankBean;
import com.gardaro.mall.bean.marke.MarketHotBean;
import com.gardaro.mall.bean.ml.KData;
import com.gardaro.mall.bean.ml.MinuteBaseBean;
import com.gardaro.mall.bean.ml.ProTimeTypeBean;
import com.gardaro.mall.bean.other.CommodityBean;
import com.gardaro.mall.bean.other.FnConfigBean;
import com.gardaro.mall.bean.other.NewsBaseListBean;
import com.gardaro.mall.bean.other.NewsBean;
import com.gardaro.mall.bean.other.NewsListBean;
import com.gardaro.mall.bean.other.NewsUrlBean;
import com.gardaro.mall.bean.trade.CouponBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import app.base.BasePresenter;

import app.image2.AppConstants;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.DecimalUtil;

public class HomePresenter extends BasePresenter<HomeContract.View2> implements HomeContract.Presenter {

    /**
     * Sends no request. It builds ten BannerBean objects with default fields and passes them, with
     * the caller's index, straight to showBannerPageAt, so the view gets the list at once.
     */
    @Override
    public void loadCircleDates(int index) {
        List<BannerBean> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(new BannerBean());
        }
        view.showBannerPageAt(index, list);
    }

    /**
     * Forwards the fetched CircleDateBean unchanged to showCircleDate. No _onError is overridden,
     * so failures get only HttpSubscriber's default handling.
     */
    @Override
    public void getCalendarUrl() {
        subscribe(HttpManager.getApi().getCalendarUrl(), new HttpSubscriber<CircleDateBean>() {
            @Override
            public void _onNext(CircleDateBean circleDateBean) {
                super._onNext(circleDateBean);
                view.showCircleDate(circleDateBean);
            }
        });
    }

    /**
     * The getFnConfig response is delivered to showFnConfigRun.
     */
    @Override
    public void getFnConfig() {
        subscribe(HttpManager.getApi().getFnConfig(), new HttpSubscriber<FnConfigBean>() {
            @Override
            public void _onNext(FnConfigBean fnConfigBean) {
                super._onNext(fnConfigBean);
                view.showFnConfigRun(fnConfigBean);
            }
        });
    }

    /**
     * The getFnConfigRun response is delivered to showFnConfig, so a view expecting one of these
     * callbacks must match it to the other request name.
     */
    @Override
    public void getFnConfigRun() {
        subscribe(HttpManager.getApi().getFnConfigRun(), new HttpSubscriber<FnConfigBean>() {
            @Override
            public void _onNext(FnConfigBean fnConfigBean) {
                super._onNext(fnConfigBean);
                view.showFnConfig(fnConfigBean);
            }
        });
    }

    /**
     * _onStart shows the loading indicator, and both _onNext and _onError hide it again. The view
     * is left without a spinner whichever way the request ends. The body is JsonNull, so only
     * success or failure matters, and on failure the server's message string goes to onGuessError.
     */
    @Override
    public void getFnGuess(String startCode, int direction) {
        subscribe(HttpManager.getApi().getFnGuess(startCode, direction), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onNext(JsonNull jsonObject) {
                super._onNext(jsonObject);
                view.hideLoading();
                view.onGuessSuccess();
            }

            @Override
            public void _onError(String str, int code) {
                super._onError(str, code);
                view.hideLoading();
                view.onGuessError(str);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }
        });
    }

    /**
     * Requests the news feed through addOtherSubscribe rather than subscribe, with true passed to
     * getNews. It filters and formats the items in place before the view sees them.
     */
    @Override
    public void loadHomeData() {
        // 新闻
        addOtherSubscribe(HttpManager.getApi().getNews(true), new HttpSubscriber<List<NewsBean>>() {
            @Override
            public void _onNext(List<NewsBean> dataBeanList) {
                super._onNext(dataBeanList);
                if (dataBeanList != null && dataBeanList.size() > 0) {
                    // Uses a ListIterator so entries can be removed in place during the walk;
                    // calling list.remove inside a for-each loop would throw
                    // ConcurrentModificationException. An item survives only if data is non-null,
                    // data.pic is empty and checkNewsContent returns false.
                    for (ListIterator<NewsBean> iterator = dataBeanList.listIterator(); iterator.hasNext(); ) {
                        NewsBean bean = iterator.next();
                        if (bean.data == null) {
                            iterator.remove();
                            continue;
                        }
                        if (!TextUtils.isEmpty(bean.data.pic) || checkNewsContent(bean)) {
                            iterator.remove();
                            continue;
                        }
                        // mDate is kept apart from mTime because the grouping pass below compares
                        // only the date part.
                        bean.mDate = DateUtils.formatUtcDate(bean.time, "yyyy.MM.dd");
                        bean.mTime = DateUtils.formatUtcDate(bean.time, "HH:mm");
                        if (bean.data != null && !TextUtils.isEmpty(bean.data.content)) {
                            // replaceAll takes regular expressions, but none of these patterns
                            // contain metacharacters, so each acts as a literal removal. The tag
                            // removals run before the bare ">" removal; otherwise "<b>" would
                            // first become "<b" and no longer match.
                            bean.data.content = bean.data.content.replaceAll("jin10", "").replaceAll("<b>", "").replaceAll("</b>", "").replaceAll("<br/>", "").replaceAll(">", "");
                        }
                    }
                    // Runs only after filtering, so each item is compared with its surviving
                    // neighbour. mTitle marks the first item of a date group: the first item is
                    // always marked, and later ones when their mDate is non-empty and differs from
                    // the previous item's. Example: dates A, A, B give true, false, true.
                    for (int i = 0; i < dataBeanList.size(); i++) {
                        NewsBean bean = dataBeanList.get(i);
                        if (i == 0) {
                            bean.mTitle = true;
                            continue;
                        }
                        bean.mTitle = !TextUtils.isEmpty(bean.mDate)
                                && !TextUtils.equals(bean.mDate, dataBeanList.get(i - 1).mDate);
                    }
                }
                // Reached even when the response was null or empty, so the view receives the null
                // or empty list as is.
                view.showNews(dataBeanList);
            }
        });
    }

    /**
     * The coupon chain starts only when the user is logged in, refresh is false and auditMode is
     * off; otherwise nothing happens. mSystemTime is stamped once from the device clock, so every
     * coupon later in the chain shares the same local reference next to the server's bean.time.
     */
    @Override
    public void setAutoRefresh(boolean refresh) {
        if (App.getInstance().isLogin() && !refresh && !App.getInstance().auditMode) {
            subscribe(HttpManager.getApi().getCouponDeposit(), new HttpSubscriber<CouponDepositBean>() {
                @Override
                public void _onNext(CouponDepositBean bean) {
                    super._onNext(bean);
                    if (bean != null) {
                        bean.mSystemTime = System.currentTimeMillis();
                        confirmCouponDeposit(bean);
                    }
                }
            });
        }
    }

    /**
     * Second step of the coupon chain. Each coupon gets its expireTime parsed to millis, copies
     * the deposit's server and local times, then setNewCoupon. The response list itself becomes
     * the accumulator for the later steps. A null or empty response starts a new ArrayList
     * instead, so the next steps always get a non-null list to append to.
     */
    @Override
    public void confirmCouponDeposit(CouponDepositBean bean) {
        subscribe(HttpManager.getApi().getCouponList(), new HttpSubscriber<List<CouponBean>>() {
            @Override
            public void _onNext(List<CouponBean> data) {
                super._onNext(data);
                if (data != null && data.size() > 0) {
                    for (CouponBean couponBean : data) {
                        couponBean.mEndTime = DateUtils.parseDateToMillis(couponBean.expireTime, "yyyy-MM-dd HH:mm:ss");
                        couponBean.mServiceTime = bean.time;
                        couponBean.mSystemTime = bean.mSystemTime;
                        couponBean.setNewCoupon();
                    }
                    loadDepositCoupons(bean, data);
                } else {
                    loadDepositCoupons(bean, new ArrayList<>());
                }
            }
        });
    }

    /**
     * Third step: special coupons are marked with setCouponSpecial(true) and appended to the
     * shared list. _onError still moves on to the last step with what was gathered, so a failure
     * here drops only the special coupons.
     */
    @Override
    public void loadDepositCoupons(final CouponDepositBean deposit, final List<CouponBean> coupons) {
        subscribe(HttpManager.getApi().getCouponSpecial(), new HttpSubscriber<List<CouponBean>>() {
            @Override
            public void _onNext(List<CouponBean> data) {
                super._onNext(data);
                if (data != null && data.size() > 0) {
                    for (CouponBean couponBean : data) {
                        couponBean.mServiceTime = deposit.time;
                        couponBean.mSystemTime = deposit.mSystemTime;
                        couponBean.setCouponSpecial(true);
                    }
                    coupons.addAll(data);
                }
                loadDepositCouponsPage(deposit, coupons);
            }

            @Override
            public void _onError(String str, int code) {
                super._onError(str, code);
                loadDepositCouponsPage(deposit, coupons);
            }
        });
    }

    /**
     * Last step: activation coupons are appended after the regular and special ones. Both success
     * and error end in showDepositCoupons, so the view always gets the deposit with whatever list
     * was built.
     */
    @Override
    public void loadDepositCouponsPage(final CouponDepositBean deposit, final List<CouponBean> coupons) {
        subscribe(HttpManager.getApi().getCouponActivation(), new HttpSubscriber<List<CouponBean>>() {
            @Override
            public void _onNext(List<CouponBean> data) {
                super._onNext(data);
                if (data != null && data.size() > 0) {
                    for (CouponBean couponBean : data) {
                        couponBean.mServiceTime = deposit.time;
                        couponBean.mSystemTime = deposit.mSystemTime;
                        couponBean.setCouponActivation();
                    }
                    coupons.addAll(data);
                }
                view.showDepositCoupons(deposit, coupons);
            }

            @Override
            public void _onError(String str, int code) {
                super._onError(str, code);
                view.showDepositCoupons(deposit, coupons);
            }
        });
    }

    /**
     * Fetches the profit ranking with argument 5, not banners, and rewrites each RankBean's fields
     * in place into display strings. Several fields are overwritten after being read, so the order
     * of the statements below matters.
     */
    @Override
    public void loadBannerList() {
        // 盈利排行
        subscribe(HttpManager.getApi().getProfitRank(5), new HttpSubscriber<List<RankBean>>() {
            @Override
            public void _onNext(List<RankBean> rankBeen) {
                super._onNext(rankBeen);
                if (rankBeen != null && rankBeen.size() > 0) {
                    for (RankBean rankBean : rankBeen) {
                        rankBean.amount = DecimalUtil.divideStripHalfUp(rankBean.amount, AppConstants.AMOUNT_UNIT, 0);
                        rankBean.closeProfit = DecimalUtil.trimTrailingZeros(DecimalUtil.divideScaledDown(rankBean.closeProfit, AppConstants.AMOUNT_UNIT, 2));
                        rankBean.mCr = DecimalUtil.truncateToIntString(DecimalUtil.multiplyScaledDown(DecimalUtil.divideScaledDown(rankBean.closeProfit, rankBean.amount, 4), "100", 2), "0");
                        // amount now becomes a per-unit label. Example: amount 50 with quantity 5
                        // gives "10 克/件  x5件".
                        rankBean.amount = DecimalUtil.divideStripHalfUp(rankBean.amount, rankBean.quantity, 0) + " 克/件  x" + rankBean.quantity + "件";
                        rankBean.phone = maskPhone(rankBean.phone);
                        // Both timestamps are parsed before either field is overwritten. openTime
                        // then holds the elapsed open-to-close duration label, and closeTime the
                        // reformatted close time.
                        long startTime = DateUtils.parseDateToMillis(rankBean.openTime, "yyyy-MM-dd HH:mm:ss");
                        long endTime = DateUtils.parseDateToMillis(rankBean.closeTime, "yyyy-MM-dd HH:mm:ss");
                        rankBean.openTime = "用时:" + DateUtils.formatDuration(endTime - startTime);
                        rankBean.closeTime = DateUtils.formatMillis(endTime, "MM/dd HH:mm:ss");
                    }
                }
                view.showRankList(rankBeen);
            }
        });
    }

    /**
     * Keeps the first three and last four characters around "***". Example: "12345678901" becomes
     * "(123***8901)". Null or empty input gives "". A value shorter than four characters makes
     * substring throw; the exception is caught and the input is returned unmasked.
     */
    public String maskPhone(String phone) {
        try {
            if (!TextUtils.isEmpty(phone)) {
                return "(" + phone.substring(0, 3) + "***" + phone.substring(phone.length() - 4) + ")";
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return phone;
        }
    }

    /**
     * Loads banners, not the ranking. In audit mode it shows a single fixed local banner with no
     * request; otherwise the getBanner(3) list goes unchanged to showBannerList.
     */
    @Override
    public void loadRankList() {
        // 轮播图
        if (App.getInstance().auditMode) {
            List<BannerBean> all = new ArrayList<>();
            BannerBean bean1 = new BannerBean();
            bean1.activityImageUrl = "https://assets.example/pass/banner_1.jpg";
            bean1.activityHtml5Url = "http://web.example/banner/banner1";
            all.add(bean1);
            view.showBannerList(all);
        } else {
            subscribe(HttpManager.getApi().getBanner(3), new HttpSubscriber<List<BannerBean>>() {
                @Override
                public void _onNext(List<BannerBean> bannerBeen) {
                    super._onNext(bannerBeen);
                    view.showBannerList(bannerBeen);
                }
            });
        }
    }

    /**
     * Requests the minute-chart K-line records and passes them to showMinuteData. On error it
     * passes null, so the view still gets a callback it can continue from. The list type matches
     * what requestMinuteChart takes.
     */
    @Override
    public void loadNewsList() {
        // 分时图
        subscribe(HttpManager.getApi().getKlineRecode(), new HttpSubscriber<List<MinuteBaseBean<List<KData>>>>() {
            @Override
            public void _onNext(List<MinuteBaseBean<List<KData>>> minuteBeen) {
                super._onNext(minuteBeen);
                view.showMinuteData(minuteBeen);
            }

            @Override
            public void _onError(String str, int code) {
                super._onError(str, code);
                view.showMinuteData(null);
            }
        });
    }

    // true when the content is empty, shorter than 5 or longer than 200 characters, or contains a link
    private boolean checkNewsContent(NewsBean bean) {
        if (!TextUtils.isEmpty(bean.data.content)) {
            return bean.data.content.length() < 5
                    || bean.data.content.length() > 200
                    || bean.data.content.contains("<a href=");
        }
        return TextUtils.isEmpty(bean.data.content);
    }

    /**
     * In audit mode it builds four fixed tab banners locally. The third links to an in-app scheme
     * with login=true, and the fourth opens the privacy policy URL with isNeedHead set to 1.
     * Otherwise it fetches getBanner(2).
     */
    @Override
    public void loadMinuteData() {
        if (App.getInstance().auditMode) {
            List<BannerBean> all = new ArrayList<>();
            BannerBean bean1 = new BannerBean();
            bean1.activityName = "了解玉石";
            bean1.activityImageUrl = "https://assets.example/pass/tab1.jpg";
            bean1.activityHtml5Url = "http://web.example/banner/banner1";
            BannerBean bean2 = new BannerBean();
            bean2.activityName = "女儿茶";
            bean2.activityImageUrl = "https://assets.example/pass/tab2.jpg";
            bean2.activityHtml5Url = "http://web.example/banner/banner2";
            BannerBean bean3 = new BannerBean();
            bean3.activityName = "我的券包";
            bean3.activityImageUrl = "https://assets.example/pass/tab3.jpg";
            bean3.activityHtml5Url = "mallTrend://mall/mall/couponMain?login=true";
            BannerBean bean4 = new BannerBean();
            bean4.activityName = "隐私政策";
            bean4.activityImageUrl = "https://assets.example/pass/tab4.jpg";
            bean4.activityHtml5Url = AppConstants.PRIVACY_POLICY_URL;
            bean4.isNeedHead = 1;
            all.add(bean1);
            all.add(bean2);
            all.add(bean3);
            all.add(bean4);
            view.showBannerPage(all);
        } else {
            subscribe(HttpManager.getApi().getBanner(2), new HttpSubscriber<List<BannerBean>>() {
                @Override
                public void _onNext(List<BannerBean> bannerBeen) {
                    super._onNext(bannerBeen);
                    // auditMode is read again when the response arrives. If set, banners whose
                    // activityName contains either keyword are removed in place through the
                    // iterator before display.
                    if (App.getInstance().auditMode && bannerBeen != null && bannerBeen.size() > 0) {
                        for (Iterator<BannerBean> iterator = bannerBeen.iterator(); iterator.hasNext(); ) {
                            BannerBean bean = iterator.next();
                            if (!TextUtils.isEmpty(bean.activityName)
                                    && (bean.activityName.contains("购买")
                                    || bean.activityName.contains("任务")
                            )) {
                                iterator.remove();
                            }
                        }
                    }
                    view.showBannerPage(bannerBeen);
                }
            });
        }
    }

    /**
     * First step of the market flow: it fetches all market quotes, merges in the caller's minute
     * series, fills display fields, then hands off to loadMarketHotList.
     */
    @Override
    public void requestMinuteChart(List<MinuteBaseBean<List<KData>>> minuteBeen) {
        subscribe(HttpManager.getApi().getMarketHotAll(), new HttpSubscriber<List<MarketHotBean>>() {
            @Override
            public void _onNext(List<MarketHotBean> listBeans) {
                super._onNext(listBeans);
                if (listBeans != null && listBeans.size() > 0) {
                    // In audit mode, hidden products are removed and the rest are renamed: code
                    // GSXAG gets one fixed name and every other code gets the second.
                    if (App.getInstance().auditMode) {
                        for (Iterator<MarketHotBean> iterator = listBeans.iterator(); iterator.hasNext(); ) {
                            MarketHotBean bean = iterator.next();
                            if (App.getInstance().isHiddenProduct(bean.code)) {
                                iterator.remove();
                                continue;
                            }
                            if (TextUtils.equals("GSXAG", bean.code)) {
                                bean.name = "泰山玉";
                            } else {
                                bean.name = "泰山女儿茶";
                            }
                        }
                    }
                    if (minuteBeen != null && minuteBeen.size() > 0) {
                        // Chart width is one third of the screen width less 50dp, minus 24dp. For
                        // example, on a 1080px screen at 3x density: (1080 − 150) / 3 − 72 =
                        // 238px. Height is 48dp. Both are computed once outside the loops.
                        float width = (AppUtils.getScreenWidth(App.getContext()) - App.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_50dp)) / 3f - App.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_24dp);
                        float height = App.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_48dp);
                        for (MinuteBaseBean<List<KData>> minuteBean : minuteBeen) {
                            if (minuteBean.list != null && minuteBean.list.size() != 0) {
                                // A series is identified by the code of its first KData. Every
                                // quote with that code gets the series scaled to the width and
                                // height. Series with a null or empty list are skipped.
                                String epNo = minuteBean.list.get(0).code;
                                for (MarketHotBean bean : listBeans) {
                                    if (TextUtils.equals(bean.code, epNo)) {
                                        bean.setResetData(minuteBean.list, width, height, 0);
                                    }
                                }
                            }
                        }
                    }
                    // mCv falls back to 0 when cv does not parse. mIcon is the drawable id looked
                    // up by the lower-cased code, or 0 in audit mode.
                    for (MarketHotBean bean : listBeans) {
                        bean.mTime = DateUtils.parseDateToMillis(bean.time, "yyyy-MM-dd HH:mm:ss");
                        bean.mCv = DecimalUtil.parseFloatOr(bean.cv, 0);
                        bean.mIcon = App.getInstance().auditMode ? 0 : AppUtils.getDrawableId(App.getContext(), bean.code.toLowerCase());
                    }
                }
                // Called even when the quote list is null or empty, so the second step runs after
                // every successful response.
                loadMarketHotList(listBeans);
            }
        });
    }

    /**
     * For each quote, the first time-type entry with an equal code supplies mRose and mFall; the
     * break stops at that match. Quotes without a match keep their previous values. On error the
     * quotes are still shown, just without this enrichment.
     */
    @Override
    public void loadMarketHotList(List<MarketHotBean> listBeans) {
        subscribe(HttpManager.getApi().getProTimeType(), new HttpSubscriber<List<ProTimeTypeBean>>() {
            @Override
            public void _onNext(List<ProTimeTypeBean> datalist) {
                super._onNext(datalist);
                if (listBeans != null && datalist != null && datalist.size() > 0) {
                    for (MarketHotBean marketBean : listBeans) {
                        for (ProTimeTypeBean timeTypeBean : datalist) {
                            if (TextUtils.equals(marketBean.code, timeTypeBean.code)) {
                                marketBean.mRose = timeTypeBean.rose;
                                marketBean.mFall = timeTypeBean.fall;
                                break;
                            }
                        }
                    }
                }
                view.showMarketHotList(listBeans);
            }

            @Override
            public void _onError(String str, int code) {
                super._onError(str, code);
                view.showMarketHotList(listBeans);
            }
        });
    }

    /**
     * Builds the calendar request path from the template. Every "yyyy" is replaced by yearStr
     * first, then every "md" by mdStr + weekStr. Example: "cal/yyyy/md" with Y1, M1, W1 gives
     * "cal/Y1/M1W1". Because the year is replaced first, any "md" inside yearStr is also replaced.
     * If the replacement throws, the exception is printed and the template goes on as it was.
     */
    @Override
    public void submitOrderParams(String yearStr, String mdStr, String weekStr, String template, final String url) {
        try {
            template = template.replace("yyyy", yearStr).replace("md", mdStr + weekStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addOtherSubscribe(HttpManager.getApi().getCalendar(template, true), new HttpSubscriber<List<CalendarBean>>() {
            @Override
            public void _onNext(List<CalendarBean> listBeans) {
                super._onNext(listBeans);
                if (listBeans != null && listBeans.size() > 0) {
                    for (CalendarBean bean : listBeans) {
                        // Name gets country and time_period prefixed. mStar defaults to 1 when
                        // star does not parse.
                        bean.name = bean.country + bean.time_period + bean.name;
                        bean.mStar = DecimalUtil.parseIntOr(bean.star, 1);
                        bean.pub_time = DateUtils.getYesterdayTime(bean.pub_time);
                        bean.mImg = url;
                        // The url template's "code" text is replaced by the country only when both
                        // are non-empty; otherwise mImg keeps the raw url.
                        if (!TextUtils.isEmpty(bean.mImg) && !TextUtils.isEmpty(bean.country)) {
                            bean.mImg = bean.mImg.replace("code", bean.country);
                        }
                        updateCalendarState(bean);
                    }
                    view.showCalendarList(listBeans);
                } else {
                    // A null or empty response reaches the view as null, not as an empty list.
                    view.showCalendarList(null);
                }
            }
        });
    }

    /**
     * Loads a single banner. In audit mode it is a fixed local one; otherwise it is the first item
     * of getBanner(4), or null when the list is null or empty.
     */
    @Override
    public void loadCalendarList() {
        if (App.getInstance().auditMode) {
            BannerBean bean = new BannerBean();
            bean.activityImageUrl = "https://assets.example/pass/banner_ad.jpg";
            bean.activityHtml5Url = "http://web.example/banner/banner2";
            view.showBanner(bean);
        } else {
            subscribe(HttpManager.getApi().getBanner(4), new HttpSubscriber<List<BannerBean>>() {
                @Override
                public void _onNext(List<BannerBean> bannerBeen) {
                    super._onNext(bannerBeen);
                    BannerBean bean = null;
                    if (bannerBeen != null && bannerBeen.size() > 0) {
                        bean = bannerBeen.get(0);
                    }
                    view.showBanner(bean);
                }
            });
        }
    }

    /**
     * Sets mState and its label by comparing actual against a reference: consensus if present,
     * otherwise previous. With affect 0, a higher actual gives state 1, a lower one state 2, and
     * equal gives 3. Any other affect swaps states 1 and 2. No actual, or no reference, gives
     * state 0. Unparseable numbers count as 0. Example: actual "3.2" and consensus "3.0" give
     * state 1 with affect 0, and state 2 with affect 1.
     */
    private void updateCalendarState(CalendarBean bean) {
        if (TextUtils.isEmpty(bean.actual)) {
            bean.mState = 0;
            bean.mStateText = "未公布";
        } else {
            double doubleA = DecimalUtil.parseDoubleOr(bean.actual, 0);
            if (!TextUtils.isEmpty(bean.consensus)) {
                double consensus = DecimalUtil.parseDoubleOr(bean.consensus, 0);
                if (bean.affect == 0) {
                    if (doubleA > consensus) {
                        bean.mState = 1;
                        bean.mStateText = "利多金银";
                    } else if (doubleA < consensus) {
                        bean.mState = 2;
                        bean.mStateText = "利空金银";
                    } else {// =
                        bean.mState = 3;
                        bean.mStateText = "影响较小";
                    }
                } else {
                    if (doubleA > consensus) {
                        bean.mState = 2;
                        bean.mStateText = "利空金银";
                    } else if (doubleA < consensus) {
                        bean.mState = 1;
                        bean.mStateText = "利多金银";
                    } else {// =
                        bean.mState = 3;
                        bean.mStateText = "影响较小";
                    }
                }
            } else if (!TextUtils.isEmpty(bean.previous)) {
                double previous = DecimalUtil.parseDoubleOr(bean.previous, 0);
                if (bean.affect == 0) {
                    if (doubleA > previous) {
                        bean.mState = 1;
                        bean.mStateText = "利多金银";
                    } else if (doubleA < previous) {
                        bean.mState = 2;
                        bean.mStateText = "利空金银";
                    } else {// =
                        bean.mState = 3;
                        bean.mStateText = "影响较小";
                    }
                } else {
                    if (doubleA > previous) {
                        bean.mState = 2;
                        bean.mStateText = "利空金银";
                    } else if (doubleA < previous) {
                        bean.mState = 1;
                        bean.mStateText = "利多金银";
                    } else {// =
                        bean.mState = 3;
                        bean.mStateText = "影响较小";
                    }
                }
            } else {
                bean.mState = 0;
                bean.mStateText = "未公布";
            }
        }
    }

    /**
     * Builds query parameters from up to two key/value pairs, adding each only when both its key
     * and value are non-empty. It is a HashMap, so if both pairs share a key, the version pair
     * overwrites the app pair. Then it requests the list at hoursUrl.
     */
    @Override
    public void openNewsUrl(NewsUrlBean urlBean) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(urlBean.appKeyParam) && !TextUtils.isEmpty(urlBean.appValueParam)) {
            map.put(urlBean.appKeyParam, urlBean.appValueParam);
        }
        if (!TextUtils.isEmpty(urlBean.versionKeyParam) && !TextUtils.isEmpty(urlBean.versionValueParam)) {
            map.put(urlBean.versionKeyParam, urlBean.versionValueParam);
        }
        addOtherSubscribe(HttpManager.getApi().getNewsList(urlBean.hoursUrl, map, true), new HttpSubscriber<NewsBaseListBean>() {
            @Override
            public void _onNext(NewsBaseListBean baseListBean) {
                super._onNext(baseListBean);
                if (baseListBean != null && baseListBean.data != null && baseListBean.data.list != null && baseListBean.data.list.size() > 0) {
                    for (NewsListBean bean : baseListBean.data.list) {
                        // offset is formatted as epoch milliseconds, and the literal token is
                        // stripped from each title.
                        bean.mTime = DateUtils.formatMillis(bean.offset, "MM-dd HH:mm");
                        bean.title = bean.title.replaceAll("jin10", "");
                    }
                    view.showNewsList(baseListBean.data.list);
                } else {
                    view.showNewsList(null);
                }
            }
        });
    }

    /**
     * The view is called only when the response has a non-empty hoursUrl; otherwise nothing is
     * shown. The NewsUrlBean it delivers is the input type openNewsUrl takes.
     */
    @Override
    public void getUrlNews() {
        subscribe(HttpManager.getApi().getUrlNews(), new HttpSubscriber<NewsUrlBean>() {
            @Override
            public void _onNext(NewsUrlBean dataBean) {
                super._onNext(dataBean);
                if (dataBean != null && !TextUtils.isEmpty(dataBean.hoursUrl)) {
                    view.showNewsUrl(dataBean);
                }
            }
        });
    }

    /**
     * Passes an empty string as the first argument. type is captured as final and echoed to
     * showCommodityPage, so the view knows which page the list belongs to.
     */
    @Override
    public void loadCommodityPage(final int type) {
        subscribe(HttpManager.getApi().getCommodity("", type), new HttpSubscriber<List<CommodityBean>>() {
            @Override
            public void _onNext(List<CommodityBean> listBeans) {
                super._onNext(listBeans);
                view.showCommodityPage(type, listBeans);
            }
        });
    }

    /**
     * Reshapes each AutoBean into display text, then passes the list, even if null or empty, to
     * showAutoList.
     */
    @Override
    public void getProfitAuto() {
        subscribe(HttpManager.getApi().getProfitAuto(), new HttpSubscriber<List<AutoBean>>() {
            @Override
            public void _onNext(List<AutoBean> data) {
                super._onNext(data);
                if (data != null && data.size() > 0) {
                    for (AutoBean bean : data) {
                        bean.amount = DecimalUtil.trimTrailingZeros(DecimalUtil.divideStripHalfUp(bean.amount, AppConstants.AMOUNT_UNIT, 2));
                        // Elapsed time is the server-supplied currentTime minus the parsed
                        // closeTime, in milliseconds, turned into a relative label.
                        bean.mTime = DateUtils.formatTimeAgo(bean.currentTime - DateUtils.parseDateToMillis(bean.closeTime, "yyyy-MM-dd HH:mm:ss"));
                        bean.closeProfit = "+" + DecimalUtil.trimTrailingZeros(DecimalUtil.divideStripHalfUp(bean.closeProfit, AppConstants.AMOUNT_UNIT, 2));
                        bean.userPic = "质押" + bean.amount + App.getContext().getResources().getString(R.string.currency_rough);
                        // A flag of 1 selects the falling-direction text; any other value selects
                        // the rising-direction text.
                        if (bean.flag == 1) {
                            bean.mTip = bean.nickName + " 看跌" + bean.productName;
                        } else {
                            bean.mTip = bean.nickName + " 看涨" + bean.productName;
                        }
                    }
                }
                view.showAutoList(data);
            }
        });
    }

}
