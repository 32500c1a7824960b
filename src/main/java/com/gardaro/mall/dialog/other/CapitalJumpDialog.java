/*
 * A centred dialog with a cancel button and a confirm button. Confirm starts CapitalPwdActivity
 * with extra "type", then closes the dialog; cancel only closes it. The layout is inflated in
 * onCreate, and the window is then stretched to full width.
 */
package com.gardaro.mall.dialog.other;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.gardaro.mall.R;
import com.gardaro.mall.ui.me.setting.capital.CapitalPwdActivity;

/**
 * Tells the user no capital password is set yet; confirm opens the screen that sets one.
 */
public class CapitalJumpDialog extends Dialog {

    public CapitalJumpDialog(@NonNull Context context) {
        // The center_dialog style sets the dialog's theme.
        super(context, R.style.center_dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_capital_jump);

        // The window attributes are changed after setContentView. The result is full width,
        // content height and centred.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Type 0 is the set-new form of CapitalPwdActivity.
            Intent intent = new Intent(getContext(), CapitalPwdActivity.class);
            intent.putExtra("type", 0);
            getContext().startActivity(intent);
            // The dialog closes after the activity is started, so it is not left behind the new
            // screen.
            dismiss();
        });
    }
}
