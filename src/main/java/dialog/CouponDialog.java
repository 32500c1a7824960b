/*
 * Loads the user's coupons, keeps only the card types that fit the requested use, and opens a
 * bottom sheet of them once that list is non-empty. showCoupons drives the flow: the request runs
 * through a plain BasePresenter attached to the dialog, its reply is filtered, then show() runs
 * onCreate, which builds the adapter before the list is set on it. Confirm reads the adapter's
 * selection, reports id, label, rate and cap to the listener, then closes the sheet.
 */
package dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.trade.CouponBean;
import com.gardaro.mall.dialog.coupon.WelfareSelectAdapter;
import com.gardaro.mall.http.HttpManager;
import com.gardaro.mall.http.HttpSubscriber;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseDialog;
import app.base.BasePresenter;
import app.base.BaseView;
import app.util3.DecimalUtil;

/**
 * Bottom sheet listing the user's coupons from the card package; the chosen one goes back through
 * OnCouponSelectListener, an empty id meaning no coupon. The sheet shows only once coupons loaded.
 */
public class CouponDialog extends BaseDialog<BasePresenter<BaseView>> {

    /**
     * Receives the confirmed choice; when null, confirm only closes the sheet.
     */
    public OnCouponSelectListener listener;
    /**
     * Created in onCreate, so it stays null until the dialog has been shown once.
     */
    public WelfareSelectAdapter adapter;

    public CouponDialog(BaseActivity activity, OnCouponSelectListener listener) {
        super(activity, R.style.bottom_theme);
        this.listener = listener;
    }

    @Override
    public void initPresenter() {
        // A bare BasePresenter is enough here, since the dialog only needs it to run the coupon
        // request.
        presenter = new BasePresenter<>();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon_select);
        Window dialogWindow = getWindow();
        // Full width, natural height, pinned to the bottom edge of the screen.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new WelfareSelectAdapter(activity);
        rv.setAdapter(adapter);

        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismissDialog());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            CouponBean bean = adapter.getSelectedCoupon();
            if (listener != null) {
                if (bean == null) {
                    listener.onCouponSelected("", "", "", "");
                } else {
                    // Same label, rate (percent to fraction) and cap as the deposit screen's own
                    // coupon lookup.
                    String rate = TextUtils.isEmpty(bean.rate) ? "" : DecimalUtil.divideScaledDown(bean.rate, "100", 2);
                    // A coupon without a remark gets a cap of 200; for the rate, e.g. 5 becomes
                    // 0.05.
                    String cap = TextUtils.isEmpty(bean.remark) ? "200" : bean.remark;
                    listener.onCouponSelected(bean.id, "使用" + bean.mMaxName, rate, cap);
                }
            }
            dismissDialog();
        });
    }

    /**
     * type 1 lists the purchase coupons (card types 5, 6, 7) for a deposit; any other type lists
     * the order coupons (card types 1 to 4).
     */
    public void showCoupons(int type) {
        // Every coupon is fetched; filtering by card type happens locally in _onNext.
        presenter.subscribe(HttpManager.getApi().getCouponSpecial(), new HttpSubscriber<List<CouponBean>>() {
            @Override
            public void _onStart() {
                super._onStart();
                showLoading();
            }

            @Override
            public void _onNext(List<CouponBean> list) {
                super._onNext(list);
                hideLoading();
                List<CouponBean> coupons = new ArrayList<>();
                if (list != null) {
                    for (CouponBean bean : list) {
                        // For example cardType 6 is kept only when type is 1, cardType 3 only when
                        // type is not 1, and card types outside 1 to 7 are never listed.
                        boolean purchase = bean.cardType == 5 || bean.cardType == 6 || bean.cardType == 7;
                        boolean order = bean.cardType >= 1 && bean.cardType <= 4;
                        if (type == 1 ? purchase : order) {
                            bean.setCouponSpecial(false);
                            coupons.add(bean);
                        }
                    }
                }
                // No matching coupon toasts and leaves the dialog unshown, so adapter can still be
                // null.
                if (coupons.size() == 0) {
                    showToast("暂无可用券");
                    return;
                }
                // show() first: onCreate builds the adapter.
                show();
                adapter.setCouponList(coupons);
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                // A failure only toasts; the sheet is not shown.
                hideLoading();
                showToast(message);
            }
        });
    }

    public void showDialog() {
        // Opens the order-coupon list, since 0 is not type 1.
        showCoupons(0);
    }

    public interface OnCouponSelectListener {
        void onCouponSelected(String couponId, String label, String rate, String cap);
    }
}
