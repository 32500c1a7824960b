/*
 * Bottom-sheet dialog for editing the take-profit ("up") and stop-loss ("down") levels of an
 * existing position through a ProductPresenter. bindPosition copies the position's order number,
 * amount, quantity, ratio and coupon flag, then calls presenter.submitOrder. The view callback
 * showProduct shows the dialog, sizes both seek bars and positions them. Each seek bar step equals
 * 5 points, and every progress change rebuilds that side's labels from the position's amount,
 * quantity and plRatio. Confirm sends the chosen points through presenter.getProfitLoss and leaves
 * closing to dismissView.
 */
package app.profitloss;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.ml.ProductBean;
import com.gardaro.mall.bean.trade.PosBean;
import com.gardaro.mall.widget.RefreshView;

import app.base.BaseDialog;
import app.util3.AppUtils;
import app.util3.DecimalUtil;

public class ProfitLossDialog extends BaseDialog<ProductPresenter> implements ProfitLossContract.ProfitLossView, View.OnClickListener {

    /**
     * These views are assigned in onCreate, which runs on the first show(); showProduct calls
     * show() before touching them.
     */
    public RefreshView upChgView;
    public RefreshView upPipView;
    public AppCompatSeekBar upSeekBar;

    public RefreshView downChgView;
    public RefreshView downPipView;
    public AppCompatSeekBar downSeekBar;

    /**
     * Copied from the PosBean in bindPosition. If amount, quantity or plRatio is empty, the labels
     * show dashes, and an empty orderNum disables confirm.
     */
    public String orderNum, quantity, amount, plRatio;
    /**
     * 0 is the normal mode; any other value selects the coupon limits.
     */
    public int couponFlag;
    public ProductBean product;

    public ProfitLossDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.bottom_theme);
    }

    @Override
    public void initData() {
    }

    /**
     * A null product returns early, so the dialog stays hidden. setMax is called before
     * setProgress because a SeekBar clamps progress to its current max. Point text that fails to
     * parse falls back to the side's maximum. toProgress truncates, so "37" lands on step 7 (35
     * points).
     */
    @Override
    public void showProduct(ProductBean product, String upPoint, String downPoint) {
        this.product = product;
        if (product == null) {
            return;
        }
        show();
        int max1 = getMaxProgress(couponFlag != 0, true, this.product);
        int max2 = getMaxProgress(couponFlag != 0, false, this.product);
        // Both branches perform the same steps; the coupon difference is carried by max1 and max2.
        if (couponFlag == 0) {
            upSeekBar.setMax(max1);
            downSeekBar.setMax(max2);

            int upP = DecimalUtil.parseIntOr(upPoint, toPoints(max1));
            int downP = DecimalUtil.parseIntOr(downPoint, toPoints(max2));

            // setProgress fires onProgressChanged only when the value changes, so the explicit
            // label updates below are still needed.
            upSeekBar.setProgress(toProgress(upP));
            downSeekBar.setProgress(toProgress(downP));

            // The labels are set from the resulting progress, which is the value confirm submits.
            updateUpValues(toPoints(upSeekBar.getProgress()));
            updateDownValues(toPoints(downSeekBar.getProgress()));
        } else {
            upSeekBar.setMax(max1);
            downSeekBar.setMax(max2);

            int upP = DecimalUtil.parseIntOr(upPoint, toPoints(max1));
            int downP = DecimalUtil.parseIntOr(downPoint, toPoints(max2));

            upSeekBar.setProgress(toProgress(upP));
            downSeekBar.setProgress(toProgress(downP));

            updateUpValues(toPoints(upSeekBar.getProgress()));
            updateDownValues(toPoints(downSeekBar.getProgress()));
        }
    }

    @Override
    public void initPresenter() {
        presenter = new ProductPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back || id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.iv_up_del) {
            if (upSeekBar.getProgress() > 0) {
                upSeekBar.setProgress(upSeekBar.getProgress() - 1);
            }
        } else if (id == R.id.iv_up_add) {
            if (upSeekBar.getProgress() < upSeekBar.getMax()) {
                upSeekBar.setProgress(upSeekBar.getProgress() + 1);
            }
        } else if (id == R.id.iv_down_del) {
            if (downSeekBar.getProgress() > 0) {
                downSeekBar.setProgress(downSeekBar.getProgress() - 1);
            }
        } else if (id == R.id.iv_down_add) {
            if (downSeekBar.getProgress() < downSeekBar.getMax()) {
                downSeekBar.setProgress(downSeekBar.getProgress() + 1);
            }
        } else if (id == R.id.tv_confirm) {
            // Confirm is ignored until a position with an order number is bound, and also for
            // rapid repeat taps as judged by AppUtils.isFastClick. A position of 0 is replaced by
            // the side's maximum; for example, coupon take-profit at 0 sends toPoints(20) = 100.
            // The dialog does not dismiss itself here.
            if (!TextUtils.isEmpty(orderNum) && !AppUtils.isFastClick()) {
                if (couponFlag == 0) {
                    int ip = toPoints(upSeekBar.getProgress() == 0 ? getMaxProgress(false, true, product) : upSeekBar.getProgress());
                    int dp = toPoints(downSeekBar.getProgress() == 0 ? getMaxProgress(false, false, product) : downSeekBar.getProgress());
                    presenter.getProfitLoss(orderNum, couponFlag, ip, dp);
                } else {
                    int ip = toPoints(upSeekBar.getProgress() == 0 ? getMaxProgress(true, true, product) : upSeekBar.getProgress());
                    int dp = toPoints(downSeekBar.getProgress() == 0 ? getMaxProgress(true, false, product) : downSeekBar.getProgress());
                    presenter.getProfitLoss(orderNum, couponFlag, ip, dp);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_profit_loss);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is full width, as tall as its content, and anchored to the bottom of the
        // screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        upChgView = findViewById(R.id.tv_up_chg);
        upPipView = findViewById(R.id.tv_up_pip);
        upSeekBar = findViewById(R.id.vs_up_seekbar);

        downChgView = findViewById(R.id.tv_down_chg);
        downPipView = findViewById(R.id.tv_down_pip);
        downSeekBar = findViewById(R.id.vs_down_seekbar);

        findViewById(R.id.iv_up_del).setOnClickListener(this);
        findViewById(R.id.iv_up_add).setOnClickListener(this);
        findViewById(R.id.iv_down_del).setOnClickListener(this);
        findViewById(R.id.iv_down_add).setOnClickListener(this);

        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);

        // fromUser is ignored, so programmatic setProgress calls from showProduct and the buttons
        // also refresh the labels.
        upSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateUpValues(toPoints(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        downSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateDownValues(toPoints(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void dismissView() {
        dismiss();
    }

    /**
     * One step is 5 points, so step 7 gives 35. toProgress divides back with truncation.
     */
    public int toPoints(int progress) {
        return progress * 5;
    }

    public int toProgress(int points) {
        return points / 5;
    }

    /**
     * Supplies the ratio used when a position is 0. A null product yields "0.8", matching the
     * 16-step fallback below (16 × 5 = 80%). Coupon take-profit is fixed at "1"; stop-loss comes
     * from the product.
     */
    private String getRatioText(boolean coupon, boolean bull, ProductBean product) {
        if (product == null) return "0.8";
        if (!bull) {
            return product.mLoss;
        } else {
            //如果是普通盈利（商品定义），如果是优惠券（一倍止盈）
            return coupon ? "1" : product.mProfit;
        }
    }

    /**
     * Gives the maximum number of seek bar steps for one side. Coupon take-profit is 20 steps,
     * which is 100 points and in line with the "1" ratio.
     */
    public int getMaxProgress(boolean coupon, boolean bull, ProductBean product) {
        if (product == null) return 16;
        if (!bull) {
            return product.mLossMaxInt;
        } else {
            //如果是普通盈利，商品定义，如果是优惠券20
            return coupon ? 20 : product.mProfitMaxInt;
        }
    }

    /**
     * The fields are set before the presenter call, so any label update that follows reads this
     * position's values. The presenter must already exist, which means initPresenter has run.
     */
    public void bindPosition(PosBean posBean) {
        this.orderNum = posBean.orderNum;
        this.amount = posBean.amount;
        this.quantity = posBean.number;
        this.plRatio = posBean.plRatio;
        this.couponFlag = posBean.couponFlag;

        presenter.submitOrder(posBean.contract, this.amount, posBean.topRatio, posBean.bottomRatio, posBean.productId);
    }

    /**
     * Builds the stop-loss labels. The ratio is downP divided by 100 at scale 2 (35 gives "0.35").
     * At 0 it uses the product's loss ratio instead, and the percent label shows the maximum in
     * points.
     */
    public void updateDownValues(int downP) {
        if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(quantity) || TextUtils.isEmpty(plRatio)) {
            downPipView.setText("（-点 -" + getString(R.string.currency_rough) + "）");
            downChgView.setText("-%");
        } else {
            String d;
            if (couponFlag == 0) {
                if (downP == 0) {
                    d = getRatioText(false, false, product);
                } else {
                    d = DecimalUtil.divideHalfUpScaled(String.valueOf(downP), "100", 2);
                }
                downChgView.setText((downP == 0 ? toPoints(getMaxProgress(false, false, product)) : downP) + "%");
            } else {
                //优惠券
                d = String.valueOf(downP == 0 ? getRatioText(true, false, product) : DecimalUtil.divideHalfUpScaled(String.valueOf(downP), "100", 2));
                downChgView.setText((downP == 0 ? toPoints(getMaxProgress(true, false, product)) : downP) + "%");
            }
            // The money figure combines amount, quantity and ratio at scale 1. The point figure is
            // amount × ratio at scale 3, divided by the position's plRatio. Zeros are trimmed
            // after each step.
            String money = DecimalUtil.multiplyThreeScaledDown(amount, quantity, d, 1);
            money = DecimalUtil.trimTrailingZeros(money);
            String m = DecimalUtil.multiplyScaled(amount, d, 3);
            m = DecimalUtil.trimTrailingZeros(m);
            m = DecimalUtil.divideStripHalfUp(m, plRatio, 3);
            m = DecimalUtil.trimTrailingZeros(m);
            downPipView.setText("（" + m + "点 " + money + getString(R.string.currency_rough) + "）");
        }
    }

    /**
     * Uses the same calculation as updateDownValues for the take-profit side, with the profit
     * ratio and maximum. In coupon mode, a 0 position uses ratio "1" and shows 100%.
     */
    public void updateUpValues(int upP) {
        if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(quantity) || TextUtils.isEmpty(plRatio)) {
            upPipView.setText("（-点 -" + getString(R.string.currency_rough) + "）");
            upChgView.setText("-%");
        } else {
            String u;
            if (couponFlag == 0) {
                if (upP == 0) {
                    u = getRatioText(false, true, product);
                } else {
                    u = DecimalUtil.divideHalfUpScaled(String.valueOf(upP), "100", 2);
                }
                upChgView.setText((upP == 0 ? toPoints(getMaxProgress(false, true, product)) : upP) + "%");
            } else {
                u = upP == 0 ? getRatioText(true, true, product) : DecimalUtil.divideHalfUpScaled(String.valueOf(upP), "100", 2);
                upChgView.setText((upP == 0 ? toPoints(getMaxProgress(true, true, product)) : upP) + "%");
            }
            String money = DecimalUtil.multiplyThreeScaledDown(amount, quantity, u, 1);
            money = DecimalUtil.trimTrailingZeros(money);
            String m = DecimalUtil.multiplyScaled(amount, u, 3);
            m = DecimalUtil.trimTrailingZeros(m);
            m = DecimalUtil.divideStripHalfUp(m, plRatio, 3);
            m = DecimalUtil.trimTrailingZeros(m);
            upPipView.setText("（" + m + "点 " + money + getString(R.string.currency_rough) + "）");
        }
    }
}
