/*
 * Centered dialog that shows a generated password. show(password) opens the dialog and then fills
 * tipView with the login_tip_pwd string formatted with that password, and the confirm button
 * closes it through dismissDialog.
 */
package app.login;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.widget.RefreshView;

import app.base.BaseDialog;

/**
 * 一键登录自动注册后，告诉用户为其生成的初始密码.
 */
public class LoginTipDialog extends BaseDialog {
    public RefreshView tipView;

    public LoginTipDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    @Override
    public void initData() {
    }

    /**
     * show() comes first so that onCreate has bound the views before the password is set.
     */
    public void show(String password) {
        show();
        tipView.setText(String.format(getString(R.string.login_tip_pwd), password));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_tip);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window spans the screen width, is only as tall as its content, and sits in the
        // center.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        tipView = findViewById(R.id.tv_tip);
        // No presenter is created, so the release step of dismissDialog finds presenter null and
        // only the dismiss takes effect.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> dismissDialog());
    }
}
