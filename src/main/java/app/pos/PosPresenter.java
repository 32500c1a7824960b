/*
 * Fetches a contract's positions, fills display fields on each bean in place, sums profit and loss
 * for that contract and hands the result to the view; it also sends batch close requests. Both
 * requests show loading on start, hide it on the result or on an error, and show errors as toasts.
 * A successful close shows a tip toast and hides the dialog. copyCheckState is called by the view
 * to keep check marks across refreshes.
 */
package app.pos;

import android.text.TextUtils;

import com.google.gson.JsonNull;
import com.gardaro.mall.R;
import com.gardaro.mall.bean.marke.MarketBean;
import com.gardaro.mall.bean.trade.PosBean;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import java.util.List;

import app.base.BasePresenter;
import app.util3.DateUtils;
import app.util3.DecimalUtil;
import app.util3.PreferenceUtil;

public class PosPresenter extends BasePresenter<PosContract.PosView> implements PosContract.PosActions {
    @Override
    public void loadPos(String contract, MarketBean marketBean) {
        subscribe(HttpManager.getApi().getPosSingle(contract), new HttpSubscriber<List<PosBean>>() {
            @Override
            public void _onNext(List<PosBean> list) {
                super._onNext(list);
                view.hideLoading();
                // A null or empty response leaves the view untouched: showPos is not called, so a
                // dialog that is not open stays hidden.
                if (list != null && list.size() > 0) {
                    String money = "0";
                    for (PosBean posBean : list) {
                        posBean.fee = DecimalUtil.trimTrailingZeros(posBean.fee);
                        // amount is replaced by amount divided by number at 2 places, so the lot
                        // tip reads per-piece amount times count; amount 10 with number 4 gives a
                        // tip of 2.5克/件 x 4件.
                        posBean.amount = DecimalUtil.trimTrailingZeros(DecimalUtil.divideStripHalfUp(posBean.amount, posBean.number, 2));
                        posBean.mLotTip = posBean.amount + "克/件 x " + posBean.number + "件";
                        posBean.mCreateTime = DateUtils.formatMillis(posBean.createTime, "MM/dd HH:mm:ss");
                        // createPrice is cut to as many decimals as last has, so both prices
                        // display at the same precision.
                        posBean.createPrice = DecimalUtil.scaleDown(posBean.createPrice, DecimalUtil.decimalPlaces(posBean.last));
                        posBean.mPlAmount = DecimalUtil.parseFloatOr(posBean.plAmount, 0);
                        // Profit point is per-piece amount times topRatio/100, divided by plRatio,
                        // each step at 3 places; amount 2, topRatio 50 and plRatio 4 give 2 × 0.5
                        // = 1, then 1 / 4 = 0.25.
                        posBean.mProfitPoint =
                                DecimalUtil.trimTrailingZeros(
                                        DecimalUtil.divideStripHalfUp(
                                                DecimalUtil.multiplyScaled(
                                                        posBean.amount,
                                                        DecimalUtil.divideStripHalfUp(posBean.topRatio, "100", 3),
                                                        3),
                                                posBean.plRatio,
                                                3));
                        // Same derivation as the profit point, using bottomRatio in place of
                        // topRatio.
                        posBean.mLossPoint =
                                DecimalUtil.trimTrailingZeros(
                                        DecimalUtil.divideStripHalfUp(
                                                DecimalUtil.multiplyScaled(
                                                        posBean.amount,
                                                        DecimalUtil.divideStripHalfUp(posBean.bottomRatio, "100", 3),
                                                        3),
                                                posBean.plRatio,
                                                3));
                        // Direction 2 measures the move as last minus entry price, and every other
                        // direction as entry minus last, so the sign flips between the two.
                        if (posBean.direction == 2) {
                            posBean.mFloatPoint =
                                    DecimalUtil.trimTrailingZeros(
                                            DecimalUtil.subtractScaled(
                                                    posBean.last, posBean.createPrice, 3));

                        } else {
                            posBean.mFloatPoint =
                                    DecimalUtil.trimTrailingZeros(
                                            DecimalUtil.subtractScaled(
                                                    posBean.createPrice, posBean.last, 3));

                        }
                        // Only positions on the requested contract count toward money. With
                        // couponFlag 1, only a positive plAmount is added; plAmounts 5 and -2 sum
                        // to 5 with the flag set and to 3 without it.
                        if (posBean.couponFlag == 1) {
                            if (posBean.mPlAmount > 0 && TextUtils.equals(posBean.contract, contract)) {
                                money = DecimalUtil.addScaledHalfUp(money, posBean.plAmount, 2);
                            }
                        } else {
                            if (TextUtils.equals(posBean.contract, contract)) {
                                money = DecimalUtil.addScaledHalfUp(money, posBean.plAmount, 2);
                            }
                        }
                    }
                    // money starts at "0" and is summed at 2 places, rounding half up; trailing
                    // zeros are trimmed before display.
                    view.showPos(marketBean, list, DecimalUtil.trimTrailingZeros(money));
                }
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }
        });
    }

    @Override
    public void closePos(String closeStr) {
        // The order-number string built by the adapter is sent with the nickname read from
        // preferences.
        subscribe(HttpManager.getApi().getCloseBatchOrder(closeStr, PreferenceUtil.getString("user_key_nickname")), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onNext(JsonNull jsonNull) {
                super._onNext(jsonNull);
                view.hideLoading();
                view.showToast(R.string.single_close_tip2);
                // hideDialog dismisses the dialog, which also clears the adapter's list.
                view.hideDialog();
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }
        });
    }

    /**
     * Copies mCheck from old beans onto new beans with an equal orderNum. The first match wins,
     * new beans without a match keep their own flag, and the same list object is returned.
     */
    public List<PosBean> copyCheckState(List<PosBean> newData, List<PosBean> oldData) {
        // With nothing to copy from or to, newData is returned as is, even if it is null.
        if (oldData == null || oldData.size() == 0 || newData == null || newData.size() == 0) {
            return newData;
        }
        for (PosBean d1 : newData) {
            for (PosBean d2 : oldData) {
                if (TextUtils.equals(d1.orderNum, d2.orderNum)) {
                    d1.mCheck = d2.mCheck;
                    break;
                }
            }
        }
        return newData;
    }
}
