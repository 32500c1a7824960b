package helper;

import com.gardaro.mall.base.BaseActivity;

import dialog.NewUserDialog;

/**
 * Opens the offer for a voucher bound to products (coupon mType 1).
 */
public class ProductJumpHelper {
    public BaseActivity activity;

    public ProductJumpHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void jumpToProducts(String productIds) {
        new NewUserDialog(activity).show(productIds);
    }
}
