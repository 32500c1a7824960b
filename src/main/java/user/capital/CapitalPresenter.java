/*
 * Loads pages of withdrawal and deposit records, ten per page, and fills each record's display
 * fields before passing the list and its page number to the view. Both loaders scale the amount,
 * format the creation time and map the status code to a label. They differ only in the title text
 * and the status wording.
 */
package user.capital;

import android.text.TextUtils;

import com.gardaro.mall.bean.capital.CapitalRecordBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import java.util.List;

import app.base.BasePresenter;
import app.image2.AppConstants;
import app.util3.DateUtils;
import app.util3.DecimalUtil;

public class CapitalPresenter extends BasePresenter<CapitalContract.CapitalView> implements CapitalContract.CapitalActions {

    @Override
    public void loadWithdrawRecords(final int page) {
        subscribe(HttpManager.getApi().getWithdrawRecord(page, 10), new HttpSubscriber<List<CapitalRecordBean>>() {
            @Override
            public void _onNext(List<CapitalRecordBean> list) {
                super._onNext(list);
                if (list != null && list.size() > 0) {
                    for (CapitalRecordBean item : list) {
                        // The amount is divided by AppConstants.A, rounded half-up to two
                        // decimals, and then stripped of trailing zeros.
                        item.amount = DecimalUtil.trimTrailingZeros(DecimalUtil.divideStripHalfUp(item.amount, AppConstants.A, 2));
                        item.mCreateTime = DateUtils.formatMillis(item.createTime, "yyyy.MM.dd HH:mm:ss");
                        // Without a bank account, the title has no tail-number suffix.
                        if (TextUtils.isEmpty(item.bankAccount)) {
                            item.mTitle = "出售至银行卡";
                        } else {
                            item.mTitle = "出售至银行卡-尾号" + item.bankAccount;
                        }
                        // Statuses 1, 2 and 3 each get their own label; any other code, including
                        // 0, shows the application label.
                        if (item.status == 1) {
                            item.mStatus = "出售成功";
                        } else if (item.status == 2) {
                            item.mStatus = "出售回滚";
                        } else if (item.status == 3) {
                            item.mStatus = "出售失败";
                        } else {
                            item.mStatus = "出售申请";
                        }

                    }
                }
                // A null or empty list is passed on unchanged along with the page, so the view
                // decides how to show an empty page.
                view.showWithdrawRecords(page, list);
            }
        });
    }

    @Override
    public void loadDepositRecords(final int page) {
        subscribe(HttpManager.getApi().getDepositRecord(page, 10), new HttpSubscriber<List<CapitalRecordBean>>() {
            @Override
            public void _onNext(List<CapitalRecordBean> list) {
                super._onNext(list);
                if (list != null && list.size() > 0) {
                    for (CapitalRecordBean item : list) {
                        item.amount = DecimalUtil.trimTrailingZeros(DecimalUtil.divideStripHalfUp(item.amount, AppConstants.A, 2));
                        item.mCreateTime = DateUtils.formatMillis(item.createTime, "yyyy.MM.dd HH:mm:ss");
                        item.mTitle = "原石购买";
                        if (item.status == 1) {
                            item.mStatus = "成功";
                        } else if (item.status == 2) {
                            item.mStatus = "失败";
                        } else {
                            // Any status other than 1 or 2 is shown as awaiting payment.
                            item.mStatus = "待支付";
                        }
                    }
                }
                view.showDepositRecords(page, list);
            }
        });
    }
}
