/*
 * Bottom-sheet dialog that lets the user pick a take-profit ("up") and stop-loss ("down") level
 * for a product and passes the chosen points to a ConfirmListener. bindProduct stores the product,
 * amount and order type, then calls applyValues, which shows the dialog, sizes both seek bars and
 * sets their starting positions. Each seek bar step equals 5 points. Every progress change,
 * whether from a drag or the plus/minus buttons, rebuilds that side's labels through
 * updateUpValues or updateDownValues. Confirm turns a zero position into the side's maximum,
 * reports both values and closes the dialog.
 */
package app.profitloss;

import android.app.Dialog;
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
import com.gardaro.mall.widget.RefreshView;

import app.util3.DecimalUtil;

public class PlaceProfitLossDialog extends Dialog implements View.OnClickListener {

    /**
     * These views stay null until onCreate runs on the first show(), so the label and seek bar
     * methods must not run before that.
     */
    public RefreshView upChgView;
    public RefreshView upPipView;
    public AppCompatSeekBar upSeekBar;

    public RefreshView downChgView;
    public RefreshView downPipView;
    public AppCompatSeekBar downSeekBar;

    /**
     * Kept as text because the label helpers pass it straight to DecimalUtil; when it is empty,
     * both sides show placeholder labels.
     */
    public String amount;
    public ProductBean product;
    /**
     * 1 selects the coupon limits in getMaxProgress and getRatioText; the branches below test for
     * 0 as the normal mode.
     */
    public int orderType;// 1：优惠券模式

    public ConfirmListener listener;

    /**
     * Both values are in points (progress × 5). A position of zero has already been replaced by
     * that side's maximum.
     */
    public interface ConfirmListener {
        void onConfirm(int upPoints, int downPoints);
    }

    /**
     * The listener may be null; confirm then only closes the dialog.
     */
    public PlaceProfitLossDialog(@NonNull BaseActivity activity, ConfirmListener listener) {
        super(activity, R.style.bottom_theme);
        this.listener = listener;
    }

    /**
     * The fields must be set before applyValues, because the labels it builds read product, amount
     * and orderType. The int points are turned into text so they go through the same
     * parse-with-fallback as string input.
     */
    public void bindProduct(ProductBean product, int amount, int orderType, int upPoints, int downPoints) {
        this.product = product;
        this.amount = String.valueOf(amount);
        this.orderType = orderType;
        applyValues(String.valueOf(upPoints), String.valueOf(downPoints));
    }

    /**
     * show() comes first because it triggers onCreate, which assigns the seek bars used below.
     * setMax is called before setProgress because a SeekBar clamps progress to its current max.
     * Text that fails to parse falls back to the maximum; for example, a 12-step max gives 60
     * points. toProgress truncates, so 37 points lands on step 7 and displays as 35.
     */
    public void applyValues(String upPoint, String downPoint) {
        show();
        int max1 = getMaxProgress(orderType == 1, true, product);
        int max2 = getMaxProgress(orderType == 1, false, product);
        // Both branches run the same steps; the difference between modes is already carried by
        // max1 and max2.
        if (orderType == 0) {
            upSeekBar.setMax(max1);
            downSeekBar.setMax(max2);

            int upP = DecimalUtil.parseIntOr(upPoint, toPoints(max1));
            int downP = DecimalUtil.parseIntOr(downPoint, toPoints(max2));

            // setProgress notifies the listener only when the value actually changes, so the
            // explicit label updates below are still needed.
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
            if (orderType == 0) {
                int ip = toPoints(upSeekBar.getProgress() == 0 ? getMaxProgress(false, true, product) : upSeekBar.getProgress());
                int dp = toPoints(downSeekBar.getProgress() == 0 ? getMaxProgress(false, false, product) : downSeekBar.getProgress());
                if (listener != null) {
                    listener.onConfirm(ip, dp);
                }
            } else {
                int ip = toPoints(upSeekBar.getProgress() == 0 ? getMaxProgress(true, true, product) : upSeekBar.getProgress());
                int dp = toPoints(downSeekBar.getProgress() == 0 ? getMaxProgress(true, false, product) : downSeekBar.getProgress());
                if (listener != null) {
                    listener.onConfirm(ip, dp);
                }
            }
            // Closes after confirming, whether or not a listener was set.
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is full width, as tall as its content, and pinned to the bottom of the
        // screen.
        setContentView(R.layout.dialog_profit_loss_place);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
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

        // fromUser is ignored, so the programmatic setProgress calls from applyValues and the
        // buttons also refresh the labels.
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

    /**
     * One seek bar step is 5 points, so step 7 gives 35. toProgress is the inverse with integer
     * division, so points not divisible by 5 round down.
     */
    public int toPoints(int progress) {
        return progress * 5;
    }

    public int toProgress(int points) {
        return points / 5;
    }

    /**
     * Resolves a string resource through the dialog's context; used here for the currency suffix.
     */
    public String getText(int res) {
        return getContext().getString(res);
    }

    /**
     * Supplies the ratio used for the amounts when a position is 0. With no product it returns
     * "0.8", which matches getMaxProgress's 16-step fallback (16 × 5 = 80%). Take-profit in coupon
     * mode is fixed at "1"; stop-loss always comes from the product.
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
     * which is 100 points and lines up with the "1" ratio in getRatioText.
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
     * Builds the stop-loss labels from a point value. Without a product or amount, both labels
     * show dashes. Otherwise the ratio is downP divided by 100 at scale 2 (35 gives "0.35"). When
     * downP is 0, the product's loss ratio is used instead, and the percent label shows the
     * maximum in points.
     */
    public void updateDownValues(int downP) {
        if (product == null || TextUtils.isEmpty(amount)) {
            downPipView.setText("（-点 -" + getText(R.string.currency_rough) + "）");
            downChgView.setText("-%");
        } else {
            String d;
            if (orderType == 0) {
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
            // The money figure combines price, amount and ratio at scale 1. The point figure is
            // price × ratio at scale 3, divided by the product's plRatio. Trailing zeros are
            // trimmed after each step.
            String money = DecimalUtil.multiplyThreeScaledDown(product.price, amount, d, 1);
            money = DecimalUtil.trimTrailingZeros(money);
            String m = DecimalUtil.multiplyScaled(product.price, d, 3);
            m = DecimalUtil.trimTrailingZeros(m);
            m = DecimalUtil.divideStripHalfUp(m, product.plRatio, 3);
            m = DecimalUtil.trimTrailingZeros(m);
            downPipView.setText("（" + m + "点 " + money + getText(R.string.currency_rough) + "）");
        }
    }

    /**
     * Uses the same calculation as updateDownValues for the take-profit side, with the profit
     * ratio and maximum. In coupon mode, a 0 position uses ratio "1" and shows 100%.
     */
    public void updateUpValues(int upP) {
        if (product == null || TextUtils.isEmpty(amount)) {
            upPipView.setText("（-点 -" + getText(R.string.currency_rough) + "）");
            upChgView.setText("-%");
        } else {
            String u;
            if (orderType == 0) {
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
            String money = DecimalUtil.multiplyThreeScaledDown(product.price, amount, u, 1);
            money = DecimalUtil.trimTrailingZeros(money);
            String m = DecimalUtil.multiplyScaled(product.price, u, 3);
            m = DecimalUtil.trimTrailingZeros(m);
            m = DecimalUtil.divideStripHalfUp(m, product.plRatio, 3);
            m = DecimalUtil.trimTrailingZeros(m);
            upPipView.setText("（" + m + "点 " + money + getText(R.string.currency_rough) + "）");
        }
    }
}
