/*
 * Shows a centred prompt with a coupon image, sized from the screen width, and records progress in
 * App.noviceStep. Opening the dialog sets the step to 4, and the close button sets it back to 1.
 * Tapping the image needs a network connection and a logged-in user who is not new. It then sets
 * the step to 2, saves 2 under "novice_kye_reissue", opens NewUserDialog and closes itself.
 */
package app.novice;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.base.BaseActivity;

import app.base.BaseDialog;
import dialog.NewUserDialog;
import app.util3.AppUtils;
import app.util3.ImageLoader;
import app.util3.PreferenceUtil;

/**
 * 新人待领取提示弹窗.
 */
public class NoviceReissueTipDialog extends BaseDialog {
    public AppCompatImageView couponImage;

    public NoviceReissueTipDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    @Override
    public void initData() {

    }

    /**
     * Clears the image load along with the dialog's other resources, so the image load does not
     * outlive the dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        releaseResources();
        ImageLoader.clear(couponImage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_novice_reissue_tip);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        App.getInstance().noviceStep = 4;

        couponImage = (AppCompatImageView) findViewById(R.id.iv_img);
        ViewGroup.LayoutParams layoutParams = couponImage.getLayoutParams();
        // Height follows the coupon image's aspect ratio
        layoutParams.height = (int) ((AppUtils.getScreenWidth(activity) - dimenToPixels(R.dimen.dimen_90dp)) * 1.4274F);
        couponImage.setLayoutParams(layoutParams);
        ImageLoader.loadUrlSized(couponImage, "file:///android_asset/coupon_90.png", R.mipmap.empty_z, R.mipmap.empty_z);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getInstance().noviceStep = 1;
                dismiss();
            }
        });

        couponImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isNetworkConnected()) {
                    showToast(getString(R.string.network_unavailable));
                } else {
                    // For new or logged-out users the tap does nothing, and the dialog stays open.
                    if (AppUtils.isNewUser() || !App.getInstance().isLogin()) {
                        return;
                    }
                    App.getInstance().noviceStep = 2;
                    // Saving the step to preferences keeps it after the app restarts, unlike the
                    // in-memory noviceStep.
                    PreferenceUtil.putInt("novice_kye_reissue", 2);
                    new NewUserDialog(activity).show("");
                    dismiss();
                }
            }
        });
    }
}
