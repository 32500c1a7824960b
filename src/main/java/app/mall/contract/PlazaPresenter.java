/*
 * Acts as the presenter for the plaza screen. It requests share orders, the banner, follow lists,
 * position history and concern changes through HttpManager's API, and sends the results to the
 * view inherited from BasePresenter. Each request goes through subscribe with an HttpSubscriber
 * whose _onNext rewrites the raw bean fields into display strings, in place, before handing the
 * beans over. The user-triggered requests call showLoading in _onStart and call hideLoading from
 * both _onNext and _onError. updateConcernState changes caller-owned lists without any network
 * call. loadFollowList also pushes live prices into the PlazaFragment singleton's bottom
 * navigator.
 */
package app.mall.contract;

import android.text.TextUtils;

import com.google.gson.JsonNull;
import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.bean.capital.RecordHistoryBean;
import com.gardaro.mall.bean.capital.RecordHistoryDioBean;
import com.gardaro.mall.bean.home.AutoBean;
import com.gardaro.mall.bean.home.BannerBean;
import com.gardaro.mall.bean.plaza.FollowAutoBean;
import com.gardaro.mall.bean.plaza.FollowBean;
import com.gardaro.mall.bean.plaza.FollowNrBean;
import com.gardaro.mall.bean.plaza.OrderBean;
import com.gardaro.mall.bean.plaza.OrderShowBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;
import com.gardaro.mall.ui.plaza.main.PlazaFragment;

import java.util.ArrayList;
import java.util.List;

import app.base.BasePresenter;
import app.image2.AppConstants;
import app.util3.DateUtils;
import app.util3.DecimalUtil;

// 晒单和跟单业务
public class PlazaPresenter extends BasePresenter<MallContract.View> implements MallContract.Presenter {
    /**
     * Passes selectIndex as the first request argument with a fixed 10. It hands the same
     * selectIndex back to showOrderList so the view can tie the result to the tab that asked for
     * it.
     */
    @Override
    public void selectTab(final int selectIndex) { // 请求晒单
        subscribe(HttpManager.getApi().getDioOrders(selectIndex, 10), new HttpSubscriber<List<OrderBean>>() {
            @Override
            public void _onNext(List<OrderBean> beans) {
                super._onNext(beans);
                if (beans != null && beans.size() > 0) {
                    // Every bean is rewritten in place, so amount, closeProfit, closeTime and
                    // profitRate hold display text afterwards. A bean that is formatted twice
                    // would have its display strings parsed as raw numbers and dates.
                    for (OrderBean bean : beans) {
                        StringBuilder builder = new StringBuilder();
                        // Builds text shaped like "<value><currency_num>  x<quantity>件" from
                        // amount, AMOUNT_DIVISOR and quantity with scale 0. For example, quantity
                        // 3 ends the string with "  x3件".
                        builder.append(DecimalUtil.divideChainedStrip(bean.amount, AppConstants.AMOUNT_DIVISOR, bean.quantity, 0));
                        builder.append(App.getContext().getString(R.string.currency_num))
                                .append("  x").append(bean.quantity).append("件");
                        bean.amount = builder.toString();

                        // An empty or null closeProfit becomes "0" without any division. Any other
                        // value is divided by AMOUNT_DIVISOR at scale 2 and then has its trailing
                        // zeros trimmed.
                        bean.closeProfit = TextUtils.isEmpty(bean.closeProfit) ? "0" : DecimalUtil.trimTrailingZeros(DecimalUtil.divideScaledDown(bean.closeProfit, AppConstants.AMOUNT_DIVISOR, 2));
                        long closeTimeInMillis = DateUtils.parseDateToMillis(bean.closeTime, "yyyy-MM-dd HH:mm:ss");
                        long openTimeInMillis = DateUtils.parseDateToMillis(bean.openTime, "yyyy-MM-dd HH:mm:ss");
                        long intervalTimeInMillis = closeTimeInMillis - openTimeInMillis;
                        bean.closeTime = DateUtils.formatDuration(intervalTimeInMillis);

                        StringBuilder createTime = new StringBuilder();
                        // The share time is shown as hour:minute followed by month/day under the
                        // "晒单时间：" label.
                        createTime.append("晒单时间：").append(DateUtils.formatMillis(bean.createTime, "HH:mm MM/dd"));
                        bean.mCreateTime = createTime.toString();

                        // The cast to int truncates toward zero. "12.8" becomes "12%" and "-3.9"
                        // becomes "-3%", and 0 is the fallback passed in for values that do not
                        // parse.
                        bean.profitRate = (int) DecimalUtil.parseFloatOr(bean.profitRate, 0) + "%";
                        // mFlag is 0 for no pictures, 1 for one to nine pictures and 2 for ten or
                        // more. For example, 9 pictures give 1 and 10 give 2, while mCountNum
                        // keeps the exact count.
                        if (bean.picList == null || bean.picList.size() == 0) {
                            bean.mFlag = 0; // 无图
                            bean.mCountNum = 0;
                        } else {
                            bean.mFlag = bean.picList.size() < 10 ? 1 : 2;
                            bean.mCountNum = bean.picList.size();
                        }
                    }
                }
                // Called even for a null or empty response, which is passed through unchanged.
                view.showOrderList(selectIndex, beans);
            }
        });
    }

    /**
     * Fetches the banner list with the argument 7 and shows only its first entry. showBanner
     * receives null when the list is null or empty, so the view must handle null.
     */
    @Override
    public void loadMore() { // 请求banner数据
        subscribe(HttpManager.getApi().getBanner(7), new HttpSubscriber<List<BannerBean>>() {
            @Override
            public void _onNext(List<BannerBean> beans) {
                super._onNext(beans);
                if (beans != null && beans.size() > 0) {
                    view.showBanner(beans.get(0));
                } else view.showBanner(null);
            }
        });
    }

    /**
     * Runs locally with no request and mutates the given lists. Every FollowBean whose phone
     * matches gets isConcern set to state. State 0 adds one to concernCount, and any other state
     * subtracts one only while the count is at least 1, so the count never goes below zero.
     * FollowNrBean entries only get the flag. TextUtils.equals treats two nulls as equal, so a
     * null phone matches beans whose phone is null.
     */
    public void updateConcernState(final int state, final String phone, final List<FollowBean> followBeans, final List<FollowNrBean> nrBeans) { // 更新关注状态
        if (followBeans != null && followBeans.size() > 0) {
            for (FollowBean bean : followBeans) {
                if (TextUtils.equals(bean.phone, phone)) {
                    bean.isConcern = state;
                    if (state == 0) bean.concernCount++;
                    else if (bean.concernCount >= 1) bean.concernCount--;
                }
            }
        }
        if (nrBeans != null && nrBeans.size() > 0) {
            for (FollowNrBean bean : nrBeans) {
                if (TextUtils.equals(bean.phone, phone)) bean.isConcern = state;
            }
        }
    }

    @Override
    public void requestDio(final String orderNo, final String fellowId) { // 晒单历史
        // Uses the single-history endpoint only when the user is logged in and fellowId equals the
        // current userId. Every other case, including a logged-out user, uses the endpoint for
        // other users' orders.
        if (App.getInstance().isLogin() && TextUtils.equals(App.getInstance().userId, fellowId)) { // 自己的订单
            subscribe(HttpManager.getApi().getPosHistorySingle(orderNo), new HttpSubscriber<RecordHistoryBean>() {
                @Override
                public void _onNext(RecordHistoryBean bean) {
                    super._onNext(bean);
                    view.hideLoading();
                    if (bean != null) {
                        // Falls back to deliveryName only when productName is empty and
                        // deliveryName is not, so an existing product name is never replaced.
                        if (TextUtils.isEmpty(bean.productName) && !TextUtils.isEmpty(bean.deliveryName)) {
                            bean.productName = bean.deliveryName; // 品名为空时使用交割名称
                        }
                        // formatRecord runs only on a non-null bean, and showRecordHistory still
                        // gets null when the response is empty.
                        bean.formatRecord();
                    }
                    view.showRecordHistory(bean);
                }

                @Override
                public void _onError(String msg, int errorCode) {
                    super._onError(msg, errorCode);
                    view.hideLoading();
                    view.showError(msg);
                }

                @Override
                public void _onStart() {
                    super._onStart();
                    view.showLoading();
                }
            });
        } else { // 他人的订单
            // Other users' orders come back as RecordHistoryDioBean and are copied into a
            // RecordHistoryBean. That way formatRecord and showRecordHistory work on the same type
            // in both branches.
            subscribe(HttpManager.getApi().getPosHistoryOther(orderNo), new HttpSubscriber<RecordHistoryDioBean>() {
                @Override
                public void _onNext(RecordHistoryDioBean dioBean) {
                    super._onNext(dioBean);
                    view.hideLoading();
                    if (dioBean != null) {
                        RecordHistoryBean bean = new RecordHistoryBean();
                        // The fields are renamed as they are copied: closeType becomes orderType,
                        // lossfit becomes bottomRatio, profit becomes topRatio, flag becomes
                        // direction and voucher becomes couponFlag.
                        bean.orderType = dioBean.closeType;
                        // fee and amount are divided by AMOUNT_DIVISOR at scale 0, the same
                        // divisor used for amounts elsewhere in this presenter.
                        bean.fee = DecimalUtil.divideStripHalfUp(dioBean.fee, AppConstants.AMOUNT_DIVISOR, 0);
                        bean.orderNum = dioBean.orderNo;
                        bean.number = dioBean.quantity;
                        bean.bottomRatio = dioBean.lossfit;
                        bean.closeTime = DateUtils.parseDateToMillis(dioBean.closeTime, "yyyy-MM-dd HH:mm:ss");
                        bean.topRatio = dioBean.profit;
                        bean.direction = dioBean.flag;
                        bean.amount = DecimalUtil.divideStripHalfUp(dioBean.amount, AppConstants.AMOUNT_DIVISOR, 0);
                        bean.productId = dioBean.productId;
                        bean.contract = dioBean.contractCode;
                        bean.createPrice = dioBean.openPrice;
                        bean.createTime = DateUtils.parseDateToMillis(dioBean.openTime, "yyyy-MM-dd HH:mm:ss");
                        bean.productName = dioBean.productName;
                        bean.closePrice = dioBean.closePrice;
                        bean.couponFlag = dioBean.voucher;

                        bean.formatRecord();
                        view.showRecordHistory(bean);
                    } else {
                        view.showRecordHistory(null);
                    }
                }

                @Override
                public void _onError(String msg, int errorCode) {
                    super._onError(msg, errorCode);
                    view.hideLoading();
                    view.showError(msg);
                }

                @Override
                public void _onStart() {
                    super._onStart();
                    view.showLoading();
                }
            });
        }
    }

    @Override
    public void getDioLucky(final String id, final String content) {
        // Sends id and content. On success, showDioShow receives content first, then id, then the
        // server message, which is a different order from the request arguments.
        subscribe(HttpManager.getApi().getDioLucky(id, content), new HttpSubscriber<String>() {
            @Override
            public void _onNext(String message) {
                super._onNext(message);
                view.hideLoading();
                view.showDioShow(content, id, message);
            }

            @Override
            public void _onError(String msg, int errorCode) {
                super._onError(msg, errorCode);
                view.hideLoading();
                view.showError(msg);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }
        });
    }

    @Override
    public void getDioShow(final String id, final String content, final String time) { // 晒单
        // Posts id, content and time, then shows whatever message string the server returns.
        subscribe(HttpManager.getApi().getDioShow(id, content, time), new HttpSubscriber<String>() {
            @Override
            public void _onNext(String message) {
                super._onNext(message);
                view.hideLoading();
                view.showMessage(message);
            }

            @Override
            public void _onError(String msg, int errorCode) {
                super._onError(msg, errorCode);
                view.hideLoading();
                view.showError(msg);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }
        });
    }

    @Override
    public void getDioState() {
        // When logged out, the view gets null immediately and no request is sent.
        if (!App.getInstance().isLogin()) {
            view.showOrderShow(null);
        } else {
            subscribe(HttpManager.getApi().getDioState(), new HttpSubscriber<OrderShowBean>() {
                @Override
                public void _onNext(OrderShowBean bean) {
                    super._onNext(bean);
                    view.showOrderShow(bean);
                }
            });
        }
    }

    @Override
    public void getFollowAuto() {
        subscribe(HttpManager.getApi().getFollowAuto(), new HttpSubscriber<List<FollowAutoBean>>() {
            @Override
            public void _onNext(List<FollowAutoBean> autoBeans) {
                super._onNext(autoBeans);
                if (autoBeans != null && autoBeans.size() > 0) {
                    // Each FollowAutoBean is copied into a new AutoBean, and createTime is
                    // formatted as "MM-dd HH:mm". The result is built only for a non-empty
                    // response, and a null or empty response is reported as null rather than as an
                    // empty list.
                    List<AutoBean> beans = new ArrayList<>();
                    for (FollowAutoBean bean : autoBeans) {
                        AutoBean autoBean = new AutoBean();
                        autoBean.nickName = bean.fellowNickName;
                        autoBean.amount = bean.fellowerNickName;
                        autoBean.mTime = DateUtils.formatMillis(bean.createTime, "MM-dd HH:mm");
                        beans.add(autoBean);
                    }
                    view.showAutoList(beans);
                } else view.showAutoList(null);
            }
        });
    }

    @Override
    public void getFollowConcern(final String concernPhone, final int isConcern) { // 关注
        // The JsonNull body carries nothing. On success, showFollowState echoes back the phone and
        // the concern value that were sent.
        subscribe(HttpManager.getApi().getFollowConcern(concernPhone, isConcern), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onNext(JsonNull stringBeans) {
                super._onNext(stringBeans);
                view.hideLoading();
                view.showFollowState(concernPhone, isConcern);
            }

            @Override
            public void _onError(String msg, int errorCode) {
                super._onError(msg, errorCode);
                view.hideLoading();
                view.showError(msg);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }
        });
    }

    @Override
    public void getFollowFeatured(String type) { // 精选
        subscribe(HttpManager.getApi().getFollowFeatured(type), new HttpSubscriber<List<FollowBean>>() {
            @Override
            public void _onNext(List<FollowBean> followBeans) {
                super._onNext(followBeans);
                if (followBeans != null && followBeans.size() > 0) {
                    for (FollowBean bean : followBeans) {
                        // mItemType 1 marks featured entries, which loadFollowList may later
                        // append to the followed list.
                        bean.mItemType = 1; // 用于标识类型
                        bean.amount = DecimalUtil.divideScaled(bean.amount, AppConstants.AMOUNT_DIVISOR, 0); // 数额
                        bean.openTime = "订购时间 " + bean.openTime;
                        bean.closeTime = "转让时间 " + bean.closeTime;
                        bean.profitRate = (int) DecimalUtil.parseFloatOr(bean.profitRate, 0) + "%"; // 百分比

                        // The operand order depends on flag. Flag 2 uses closePrice minus
                        // openPrice, and any other flag uses openPrice minus closePrice. The
                        // difference is taken at scale 3 and has its trailing zeros trimmed.
                        // mFloatPointV keeps a float copy of the result, with 0 as the parse
                        // fallback.
                        if (bean.flag == 2) {
                            bean.mFloatPoint = DecimalUtil.trimTrailingZeros(DecimalUtil.subtractScaled(bean.closePrice, bean.openPrice, 3));
                        } else {
                            bean.mFloatPoint = DecimalUtil.trimTrailingZeros(DecimalUtil.subtractScaled(bean.openPrice, bean.closePrice, 3));
                        }
                        bean.mFloatPointV = DecimalUtil.parseFloatOr(bean.mFloatPoint, 0);
                    }
                }
                view.showFeaturedList(followBeans);
            }
        });
    }

    @Override
    public void loadFollowList(final List<FollowBean> mFeaturedBeans, final String type) {
        subscribe(HttpManager.getApi().getFollows(type), new HttpSubscriber<List<FollowBean>>() {
            @Override
            public void _onNext(List<FollowBean> followBeans) {
                super._onNext(followBeans);
                if (followBeans != null && followBeans.size() != 0) {
                    for (FollowBean bean : followBeans) {
                        bean.amount = DecimalUtil.divideScaled(bean.amount, AppConstants.AMOUNT_DIVISOR, 0); // 数额
                        // mTime and openTime are both derived from openGetTime, not openTime.
                        // mTime measures the age from the bean's own currentTime, so no device
                        // clock is involved.
                        long openGetInMillis = DateUtils.parseDateToMillis(bean.openGetTime, "yyyy-MM-dd HH:mm:ss");
                        bean.mTime = DateUtils.formatTimeAgo(bean.currentTime - openGetInMillis);
                        bean.openTime = "订购时间 " + DateUtils.formatMillis(openGetInMillis, "MM-dd HH:mm:ss");
                        bean.profitRate = (int) DecimalUtil.parseFloatOr(bean.profitRate, 0) + "%"; // 百分比
                        // Same operand order rule as the featured list, but it uses the live last
                        // price in place of a closing price.
                        if (bean.flag == 2) {
                            bean.mFloatPoint = DecimalUtil.trimTrailingZeros(DecimalUtil.subtractScaled(bean.last, bean.openPrice, 3)); // 浮动点数
                        } else {
                            bean.mFloatPoint = DecimalUtil.trimTrailingZeros(DecimalUtil.subtractScaled(bean.openPrice, bean.last, 3)); // 浮动点数
                        }
                        bean.mFloatPointV = DecimalUtil.parseFloatOr(bean.mFloatPoint, 0);
                        // 同步正在显示的跟单窗口的价格
                        if (PlazaFragment.getInstance().isMainActivityReady() &&
                                PlazaFragment.getInstance().getBottomNavigator().isShowing() &&
                                TextUtils.equals(bean.orderNo, PlazaFragment.getInstance().getBottomNavigator().getOrderNo())) {
                            // The three checks short-circuit in order. getBottomNavigator is only
                            // reached once the main activity is ready, and prices are pushed only
                            // to the navigator currently showing this bean's orderNo.
                            PlazaFragment.getInstance().getBottomNavigator().bindPriceChange(bean.last, bean.cv, bean.cr);
                        }
                    }
                    // Featured entries are appended after the fetched entries, so followed items
                    // come first. Only the server's list is modified, and mFeaturedBeans is left
                    // as it is.
                    if (mFeaturedBeans != null && mFeaturedBeans.size() > 0)
                        followBeans.addAll(mFeaturedBeans);//拼装精选
                    // When the fetched list is null or empty, the featured list is shown by
                    // itself, and it may be null.
                    view.showConcernList(followBeans);
                } else view.showConcernList(mFeaturedBeans);
            }
        });
    }

    @Override
    public void reload() {
        // Only profitRate is reformatted, with the same int truncation as the other lists. The
        // list reaches showNrList even when it is null or empty.
        subscribe(HttpManager.getApi().getFollowNrt(), new HttpSubscriber<List<FollowNrBean>>() {
            @Override
            public void _onNext(List<FollowNrBean> followBeans) {
                super._onNext(followBeans);
                if (followBeans != null && followBeans.size() > 0) {
                    for (FollowNrBean bean : followBeans) {
                        bean.profitRate = (int) DecimalUtil.parseFloatOr(bean.profitRate, 0) + "%"; // 百分比
                    }
                }
                view.showNrList(followBeans);
            }
        });
    }
}
