/*
 * Lets the user set a capital password, or change one using an SMS code; the intent extra "type"
 * chooses the panel, 0 for a new password and any other value for the update panel. Both save
 * buttons validate through checkPasswordsMatch before calling the presenter. The presenter reports
 * success through onPasswordSet, which records the flag and closes the screen.
 */
package com.gardaro.mall.ui.me.setting.capital;

import android.text.TextUtils;
import android.view.View;

import password.PasswordContracts;
import password.PasswordPresenterImpl;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.widget.CountDownTextView;
import com.gardaro.mall.widget.MyEditText;
import com.gardaro.mall.widget.RefreshView;

import app.util3.AppUtils;
import app.util3.PreferenceUtil;
import app.util3.StringValidator;

/**
 * 设置资金密码
 */
public class CapitalPwdActivity extends BaseActivity<PasswordPresenterImpl> implements PasswordContracts.PasswordView, View.OnClickListener {
    public View newRootView;
    public MyEditText newPwdInput;
    public MyEditText newPwdConfirmInput;

    public View udRootView;
    public RefreshView phoneText;
    public MyEditText smsInput;
    public CountDownTextView codeButton;
    public MyEditText udPwdInput;
    public MyEditText udPwdConfirmInput;

    @Override
    public int getLayoutId() {
        return R.layout.activity_capital_pwd;
    }

    @Override
    public void initView() {
        // The presenter is attached here because initData calls getMaskedPhone on it.
        presenter = new PasswordPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        createDecorHelper().setTitleWithBack(true, "设置资金密码");

        newRootView = findViewById(R.id.new_root);
        newPwdInput = findViewById(R.id.new1_pwd);
        newPwdConfirmInput = findViewById(R.id.new2_pwd);

        udRootView = findViewById(R.id.ud_root);
        phoneText = findViewById(R.id.ud_phone);
        smsInput = findViewById(R.id.ud_sms);
        codeButton = findViewById(R.id.rg_cdt_code);
        udPwdInput = findViewById(R.id.ud1_pwd);
        udPwdConfirmInput = findViewById(R.id.ud2_pwd);

        // The update panel shows the phone number as masked by the presenter.
        phoneText.setText(presenter.getMaskedPhone());

        findViewById(R.id.new_cancel).setOnClickListener(this);
        findViewById(R.id.new_save).setOnClickListener(this);
        codeButton.setOnClickListener(this);
        findViewById(R.id.ud_cancel).setOnClickListener(this);
        findViewById(R.id.ud_save).setOnClickListener(this);

        // A missing extra defaults to 0, which shows the new-password panel.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            newRootView.setVisibility(View.VISIBLE);
            udRootView.setVisibility(View.GONE);
        } else {
            newRootView.setVisibility(View.GONE);
            udRootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.new_cancel || id == R.id.ud_cancel) {
            // Either cancel button closes the screen without saving.
            finish();
        } else if (id == R.id.new_save) {
            String pwdString = newPwdInput.getTextString();
            String pwdConfirmString = newPwdConfirmInput.getTextString();
            if (checkPasswordsMatch(pwdString, pwdConfirmString)) {
                presenter.setCapitalPwd(pwdString);
            }
        } else if (id == R.id.rg_cdt_code) {
            // Without a network a toast is shown and the countdown does not start; otherwise the
            // countdown starts right after the SMS request, without waiting for its result.
            if (!AppUtils.isNetworkConnected()) {
                showToast(getString(R.string.network_unavailable));
            } else {
                presenter.sendResetPasswordSms();
                codeButton.startCountDown();
            }
        } else if (id == R.id.ud_save) {
            String pwdString = udPwdInput.getTextString();
            String pwdConfirmString = udPwdConfirmInput.getTextString();
            String codeString = smsInput.getTextString();
            if (checkPasswordsMatch(pwdString, pwdConfirmString)) {
                // The code must be exactly 6 characters, and is checked only after the passwords
                // pass.
                if (!StringValidator.isExactly6Chars(codeString)) {
                    showToast(getString(R.string.enter_correct_code));
                } else {
                    presenter.updateCapitalPwd(pwdString, codeString);
                }
            }
        }
    }

    /**
     * Returns true only when both entries are at least 6 characters and equal. "123456" and
     * "123457" fail with the mismatch toast, while "12345" fails with the format toast before any
     * comparison.
     */
    private boolean checkPasswordsMatch(String newPassword, String confirmPassword) {
        if (StringValidator.isAtLeast6Chars(newPassword) && StringValidator.isAtLeast6Chars(confirmPassword)) {
            if (!TextUtils.equals(newPassword, confirmPassword)) {
                showToast("两次输入密码不一致,请重新输入");
                return false;
            }
        } else {
            showToast("请设置正确的资金密码");
            return false;
        }
        return true;
    }

    @Override
    public void onPasswordSet() {
        showToast("设置资金密码成功");
        // Records in preferences that a capital password is now set.
        PreferenceUtil.putBoolean("user_key_capital_pwd", true);
        finish();
    }
}
