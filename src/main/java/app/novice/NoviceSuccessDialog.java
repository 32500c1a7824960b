/*
 * Bottom sheet shown after a reward is claimed. Creating it sets App.noviceStep to 3 and saves 3
 * under "novice_kye_reissue". The background image and the view behind it are sized from the
 * screen width. Its two buttons either route to a main-page tab or open DepositActivity, and both
 * act only for a logged-in user. Callers should use showAmount, which shows the dialog and then
 * fills in the amount text.
 */
package app.novice;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.ui.capital.deposit.DepositActivity;
import com.gardaro.mall.widget.RefreshView;

import app.base.BaseDialog;
import app.util3.AppUtils;
import app.util3.ImageLoader;
import app.util3.LinkRouter;
import app.util3.PreferenceUtil;

/**
 * 领取成功弹窗.
 */
public class NoviceSuccessDialog extends BaseDialog implements View.OnClickListener {
    public RefreshView moneyView;

    public NoviceSuccessDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.bottom_theme);
    }

    @Override
    public void initData() {

    }

    /**
     * show() runs onCreate on first display, which assigns moneyView, so the amount is set only
     * after the view exists. The amount is inserted into the currency_rough_num format string.
     */
    public void showAmount(String amounts) {
        show();
        moneyView.setText(String.format(getString(R.string.currency_rough_num), amounts));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        releaseResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_novice_suc);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        App.getInstance().noviceStep = 3;
        PreferenceUtil.putInt("novice_kye_reissue", 3);
        moneyView = (RefreshView) findViewById(R.id.tv_money);

        View bgView = findViewById(R.id.v_bg);
        ImageView bgImage = (AppCompatImageView) findViewById(R.id.iv_bg);

        // Height follows the background image's aspect ratio
        int realHeight = (int) ((AppUtils.getScreenWidth(getContext()) - dimenToPixels(R.dimen.dimen_120dp)) * 0.6926F);

        ViewGroup.LayoutParams layoutParams = bgImage.getLayoutParams();
        layoutParams.height = realHeight;
        bgImage.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams bgViewParams = bgView.getLayoutParams();
        // The view behind the image is kept 50dp shorter than the image itself.
        bgViewParams.height = realHeight - dimenToPixels(R.dimen.dimen_50dp);
        bgView.setLayoutParams(bgViewParams);
        ImageLoader.loadUrl(bgImage, "file:///android_asset/coupon_rmb.png");

        findViewById(R.id.tv_query).setOnClickListener(this);
        findViewById(R.id.tv_deposit).setOnClickListener(this);
    }

    /**
     * When the user is not logged in, neither button does anything and the dialog stays open.
     * Dismissal happens only after a successful route or launch.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_query) {
            if (App.getInstance().isLogin()) {
                String routerUrl = "mallTrend://mall/mall/main?page=2&smPage=1&login=true";
                LinkRouter.routeUrl(activity, routerUrl);
                dismiss();
            }
        } else if (id == R.id.tv_deposit) {
            if (App.getInstance().isLogin()) {
                launchActivity(new Intent(activity, DepositActivity.class));
                dismiss();
            }
        }
    }
}
