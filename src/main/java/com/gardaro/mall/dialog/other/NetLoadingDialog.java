/*
 * Full-screen loading dialog that spins an image while shown. onCreate sizes the window to the
 * display's width and height, finds the image and loads the rotation animation once. showLoading
 * shows the dialog before starting the animation, because the image is only found during that
 * first show. hideLoading dismisses the dialog and stops the animation.
 */
package com.gardaro.mall.dialog.other;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.gardaro.mall.R;

public class NetLoadingDialog extends Dialog {
    public ImageView loadView;
    public Animation rotateAnimation;

    public NetLoadingDialog(@NonNull Context context) {
        super(context, R.style.net_load_dialog);
    }

    public void hideLoading() {
        dismiss();
        // Guards against the image view being absent from the layout, the same check as in
        // showLoading.
        if (loadView != null) {
            loadView.clearAnimation();
        }
    }

    public void showLoading() {
        show();
        if (loadView != null) {
            loadView.startAnimation(rotateAnimation);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_net_load);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            lp.width = m.getDefaultDisplay().getWidth();
            lp.height = m.getDefaultDisplay().getHeight();
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }

        loadView = findViewById(R.id.load_view);
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_net_load_rotate);
        // A linear interpolator keeps the rotation speed constant instead of easing at the start
        // and end.
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }
}
