/*
 * Loads the follow-order statistics, two paged record lists and one order's detail, and passes
 * each reply to the matching view method. Both tab lists use getFollowOrder and differ only in its
 * first argument; each page goes through formatRecords and reaches the view with the page number
 * that was requested. Only the detail request shows a loader and overrides error handling; the
 * other three override no error handler.
 */
package followrecord;

import android.text.TextUtils;

import com.gardaro.mall.bean.capital.RecordHistoryBean;
import com.gardaro.mall.bean.plaza.FollowRecordBean;
import com.gardaro.mall.bean.plaza.FollowStatisticsBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import java.util.List;

import app.base.BasePresenter;
import app.image2.AppConstants;
import app.util3.DateUtils;
import app.util3.DecimalUtil;

// 跟单记录
public class FollowRecordPresenter extends BasePresenter<FollowRecordContract.View> implements FollowRecordContract.Presenter {

    @Override
    public void getFollowStatistics() {
        subscribe(HttpManager.getApi().getFollowStatistics(), new HttpSubscriber<FollowStatisticsBean>() {
            @Override
            public void _onNext(FollowStatisticsBean bean) {
                super._onNext(bean);
                // A null reply is passed on unchanged.
                view.showStatistics(bean);
            }
        });
    }

    @Override
    public void loadFirstTabRecords(final int page) {
        // Differs from the second tab's request only in its first argument (0 here, 1 there); page
        // is sent unchanged and echoed to the view.
        subscribe(HttpManager.getApi().getFollowOrder(0, 10, page), new HttpSubscriber<List<FollowRecordBean>>() {
            @Override
            public void _onNext(List<FollowRecordBean> beans) {
                super._onNext(beans);
                formatRecords(beans);
                view.showFirstTabList(page, beans);
            }
        });
    }

    @Override
    public void loadSecondTabRecords(final int page) {
        subscribe(HttpManager.getApi().getFollowOrder(1, 10, page), new HttpSubscriber<List<FollowRecordBean>>() {
            @Override
            public void _onNext(List<FollowRecordBean> beans) {
                super._onNext(beans);
                formatRecords(beans);
                view.showSecondTabList(page, beans);
            }
        });
    }

    /**
     * Same display fields as the featured follow list: amount scaled down to whole units and the
     * float points (flag 2 measures close minus open, any other flag the reverse, 3 decimals).
     */
    private void formatRecords(List<FollowRecordBean> beans) {
        // A null page is passed to the view as null, without formatting.
        if (beans == null) {
            return;
        }
        for (FollowRecordBean bean : beans) {
            // amount is replaced in place with the scaled value, so each bean has to go through
            // here exactly once.
            bean.amount = DecimalUtil.divideScaled(bean.amount, AppConstants.AMOUNT_DIVISOR, 0); // 数额
            if (bean.flag == 2) {
                // E.g. flag 2, open 100.5, close 101.25: 101.25 minus 100.5 is 0.750, trimmed to
                // 0.75; any other flag would give -0.75.
                bean.mFloatPoint = DecimalUtil.trimTrailingZeros(DecimalUtil.subtractScaled(bean.closePrice, bean.openPrice, 3));
            } else {
                bean.mFloatPoint = DecimalUtil.trimTrailingZeros(DecimalUtil.subtractScaled(bean.openPrice, bean.closePrice, 3));
            }
            // The float form of the same text, 0 when it cannot be parsed.
            bean.mFloatPointV = DecimalUtil.parseFloatOr(bean.mFloatPoint, 0);
        }
    }

    @Override
    public void getRecordDetail(String orderNo) { // 订单详情
        subscribe(HttpManager.getApi().getPosHistorySingle(orderNo), new HttpSubscriber<RecordHistoryBean>() {
            @Override
            public void _onStart() {
                super._onStart();
                // The loader shown here is hidden on both the reply and the error path.
                view.showLoading();
            }

            @Override
            public void _onNext(RecordHistoryBean bean) {
                super._onNext(bean);
                view.hideLoading();
                if (bean != null) {
                    if (TextUtils.isEmpty(bean.productName) && !TextUtils.isEmpty(bean.deliveryName)) {
                        bean.productName = bean.deliveryName; // 品名为空时使用交割名称
                    }
                    // Runs only on a non-null bean; a null reply still reaches the view.
                    bean.formatRecord();
                }
                view.showRecordDetail(bean);
            }

            @Override
            public void _onError(String msg, int errorCode) {
                super._onError(msg, errorCode);
                view.hideLoading();
                view.showError(msg);
            }
        });
    }
}
