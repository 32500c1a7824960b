/*
 * Shows the novice voucher offer in a centered dialog and routes its use button to the trade tab.
 * show(productIds) only starts a CouponPresenter request; the dialog becomes visible when that
 * presenter calls showDeposit with both a deposit and a product, which also fills the four text
 * views and stores the deposit for the use button. The other LoginView callbacks are left empty
 * here. Closing by either button, or a missing offer, goes through dismiss, which also calls
 * releaseResources.
 */
package dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.capital.CouponDepositBean;
import com.gardaro.mall.bean.marke.MarketBean;
import com.gardaro.mall.bean.ml.KLineBean;
import com.gardaro.mall.bean.ml.ProTimeTypeBean;
import com.gardaro.mall.bean.ml.ProductBean;
import com.gardaro.mall.bean.trade.PlaceOrderBean;
import com.gardaro.mall.widget.RefreshView;

import app.base.BaseDialog;
import app.novice.CouponPresenter;
import app.novice.NoviceContract;
import app.util3.AppUtils;
import app.util3.LinkRouter;

/**
 * 新人礼包弹窗: the novice voucher offer (product, voucher amount, rise/fall split). "Use" opens
 * the Trade tab on the offer's product, where the voucher order is placed.
 */
public class NewUserDialog extends BaseDialog<CouponPresenter> implements NoviceContract.LoginView, View.OnClickListener {
    /**
     * The four views are bound in onCreate and written only in showDeposit, after show() has
     * created them.
     */
    public RefreshView titleView;
    public RefreshView moneyView;
    public RefreshView roseView;
    public RefreshView fallView;
    /**
     * Set by showDeposit; while null, the use button does nothing.
     */
    public CouponDepositBean deposit;

    public NewUserDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    @Override
    public void initPresenter() {
        presenter = new CouponPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {

    }

    /**
     * An empty productIds takes the products of the user's first product-bound coupon. The dialog
     * opens once the offer has loaded; with no offer it stays closed.
     */
    public void show(String productIds) {
        if (TextUtils.isEmpty(productIds)) {
            presenter.getCouponList();
        } else {
            presenter.loadCouponDeposit(true, productIds);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss on every close path: the close button, the use button and a
        // missing offer.
        releaseResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_user);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        titleView = findViewById(R.id.tv_title);
        moneyView = findViewById(R.id.tv_money);
        roseView = findViewById(R.id.tv_rose);
        fallView = findViewById(R.id.tv_fall);
        findViewById(R.id.tv_use).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void showDeposit(CouponDepositBean depositBean, ProductBean productBean, ProTimeTypeBean timeTypeBean) {
        // Either bean missing closes the dialog instead of showing an empty offer.
        if (depositBean == null || productBean == null) {
            dismiss();
            return;
        }
        this.deposit = depositBean;
        // show() must come before the setText calls, because onCreate, which binds the views, runs
        // on the first show.
        show();
        titleView.setText(productBean.deliveryProductName);
        moneyView.setText(String.format(getString(R.string.currency_rough_num), depositBean.amount));
        // Without a time type the split is even.
        roseView.setText((timeTypeBean != null ? timeTypeBean.rose : 50) + "%");
        fallView.setText((timeTypeBean != null ? timeTypeBean.fall : 50) + "%");
    }

    @Override
    public void showOrderResult(PlaceOrderBean orderBean) {
    }

    @Override
    public void showMarket(MarketBean marketBean) {
    }

    @Override
    public void showKline(KLineBean kLineBean) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_use) {
            // Fast repeat taps and taps before an offer has loaded are ignored.
            if (AppUtils.isFastClick() || deposit == null) {
                return;
            }
            // Only the product code varies in the link; the page, sub-page and login flags are
            // fixed.
            LinkRouter.routeUrl(activity, "mallTrend://mall/mall/main?page=1&smPage=0&code=" + deposit.code + "&login=true");
            dismiss();
        } else if (id == R.id.iv_close) {
            dismiss();
        }
    }
}
