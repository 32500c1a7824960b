/*
 * A dialog anchored to the bottom of the screen that holds both a login form and a register form
 * and swaps between them. onCreate binds the views, routes their clicks to onClick, opens on the
 * login form in password mode and pre-checks the agreement. onClick validates input here and then
 * passes the phone, password and code to the LoginRegisterPresenter. Results come back through
 * onLoginResult and onLoginSuccess, which posts a UserSession on the event bus and closes the
 * dialog. The selected flag of the login agreement icon is the one agreement state that both forms
 * check.
 */
package app.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.gardaro.mall.R;
import com.gardaro.mall.base.BaseActivity;
import app.base.BaseDialog;
import com.gardaro.mall.bean.me.LoginUserBean;
import com.gardaro.mall.widget.AgreementTextView;
import com.gardaro.mall.widget.CountDownTextView;
import com.gardaro.mall.widget.MyEditText;
import com.gardaro.mall.widget.RefreshView;

import bus.EventBusHelper;
import app.user.UserSession;
import app.util3.AppUtils;
import app.util3.StringValidator;

public class LoginDialog extends BaseDialog<LoginRegisterPresenter> implements LoginContract.LoginView, View.OnClickListener {

    /**
     * Target of the slide animations, so the whole dialog content moves as one.
     */
    public View rootLayout;
    public View codeLoginRoot;   // in_root
    public MyEditText loginPhoneInput;
    /**
     * Its visibility is the login mode flag: visible means code login, anything else means
     * password login. validateLogin and the in_login click both read it.
     */
    public View codeInputLayout; // in_ll_code
    public MyEditText loginCodeInput;
    public CountDownTextView loginCountDown;  // in_cdt_code
    public View codeVerifyView;  // v_code
    public View pwdLoginLayout;  // in_ll_pwd
    public MyEditText loginPwdInput;    // in_pwd
    public RefreshView switchTip;  // in_tip
    public View registerRoot;   // rg_root
    public MyEditText registerPhoneInput;  // rg_phone
    public MyEditText registerCodeInput;  // rg_code
    public CountDownTextView registerCountDown;  // rg_cdt_code
    public MyEditText registerPwdInput;   // rg_pwd
    /**
     * Its selected state is the agreement flag for both forms; the register icon only mirrors the
     * image.
     */
    public AppCompatImageView loginAgreementIcon;      // in_ivAgreement
    public AppCompatImageView registerAgreementIcon;   // rg_ivAgreement

    public LoginDialog(@NonNull BaseActivity context) {
        super(context, R.style.bottom_theme);
    }

    // -----------------------------------------------------------------------
    // Agreement Handling
    // -----------------------------------------------------------------------
    private void setAgreementChecked(boolean checked) {
        // Only the login icon stores the selected state, and the register icon just gets the
        // matching image.
        if (checked) {
            loginAgreementIcon.setSelected(true);
            loginAgreementIcon.setImageResource(R.mipmap.cb_bsn);
            registerAgreementIcon.setImageResource(R.mipmap.cb_bsn);
        } else {
            loginAgreementIcon.setSelected(false);
            loginAgreementIcon.setImageResource(R.mipmap.cb_bsp);
            registerAgreementIcon.setImageResource(R.mipmap.cb_bsp);
        }
    }

    // -----------------------------------------------------------------------
    // Validation: Login / Register
    // -----------------------------------------------------------------------
    public boolean validateLogin(String phone, String code, String password) {
        // The agreement is checked first, so a user who has not agreed sees that message even if
        // the phone number is also rejected.
        if (!loginAgreementIcon.isSelected()) {
            showToast(getString(R.string.check_agreement));
            return false;
        }
        if (!StringValidator.isMobilePhone(phone)) {
            showToast(getString(R.string.enter_correct_phone));
            return false;
        }
        // In code mode only the code is checked and the password argument is ignored; in password
        // mode it is the other way round.
        if (codeInputLayout.getVisibility() == View.VISIBLE) {
            if (!StringValidator.isExactly6Chars(code)) {
                showToast(getString(R.string.enter_correct_code));
                return false;
            }
        } else {
            if (!StringValidator.isAtLeast6Chars(password)) {
                showToast(getString(R.string.enter_input_pwd));
                return false;
            }
        }
        return true;
    }

    public boolean validateRegister(String phone, String code, String password) {
        // Reads the login icon as well, since the register icon never gets a selected state of its
        // own.
        if (!loginAgreementIcon.isSelected()) {
            showToast(getString(R.string.check_agreement));
            return false;
        }
        if (!StringValidator.isMobilePhone(phone)) {
            showToast(getString(R.string.enter_correct_phone));
            return false;
        }
        // Unlike login, register checks both the code and the password, and a rejected password
        // shows enter_correct_pwd instead of login's enter_input_pwd.
        if (!StringValidator.isExactly6Chars(code)) {
            showToast(getString(R.string.enter_correct_code));
            return false;
        }
        if (!StringValidator.isAtLeast6Chars(password)) {
            showToast(getString(R.string.enter_correct_pwd));
            return false;
        }
        return true;
    }

    // -----------------------------------------------------------------------
    // UI Switching between Login / Register
    // -----------------------------------------------------------------------
    public void switchMode(int type, boolean firstInit) {
        // Any type other than 0 means register. Going back to login always resets to password mode
        // and hides the code row and the verify view, even if code mode was showing before.
        if (type == 0) {
            // Switch to login
            codeLoginRoot.setVisibility(View.VISIBLE);
            registerRoot.setVisibility(View.GONE);

            pwdLoginLayout.setVisibility(View.VISIBLE);
            codeInputLayout.setVisibility(View.GONE);
            codeVerifyView.setVisibility(View.GONE);
            switchTip.setText(getString(R.string.code_log_in));

            // Focus goes to the phone field while it is empty, otherwise straight to the password
            // field.
            if (TextUtils.isEmpty(loginPhoneInput.getTextString())) {
                loginPhoneInput.requestFocus();
            } else {
                loginPwdInput.requestFocus();
            }

        } else {
            // Switch to register
            codeLoginRoot.setVisibility(View.GONE);
            registerRoot.setVisibility(View.VISIBLE);

            registerPhoneInput.requestFocus();
        }
    }

    /**
     * Plays animation for switching layouts
     */
    public void playSwitchAnimation(boolean isLogin) {
        // True picks the left-in animation and false the right-in one; both run with a linear
        // interpolator on the root layout.
        if (isLogin) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.register_left_in);
            LinearInterpolator lin = new LinearInterpolator();
            animation.setInterpolator(lin);
            rootLayout.startAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.register_right_in);
            LinearInterpolator lin = new LinearInterpolator();
            animation.setInterpolator(lin);
            rootLayout.startAnimation(animation);
        }
    }

    // -----------------------------------------------------------------------
    // Validation: Phone
    // -----------------------------------------------------------------------
    public boolean validatePhone(String phone) {
        if (!StringValidator.isMobilePhone(phone)) {
            showToast(getString(R.string.enter_correct_phone));
            return false;
        }
        // The network check runs only after the phone passes, so a bad number shows the phone
        // message even when offline. A false result stops onClick from requesting a code and from
        // starting the countdown.
        if (!AppUtils.isNetworkAvailable()) {
            showToast(getString(R.string.network_unavailable));
            return false;
        }
        return true;
    }

    @Override
    public void dismiss() {
        // The null checks cover a dismiss that comes before onCreate has bound the countdowns, and
        // any exception from stopping them is only printed.
        super.dismiss();
        hideKeyboard();
        try {
            if (loginCountDown != null) {
                loginCountDown.stopCountDown();
            }
            if (registerCountDown != null) {
                registerCountDown.stopCountDown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onLoginResult(LoginUserBean bean) {
        // A null bean shows register_tip2 and sends the user back to the login form in password
        // mode.
        if (bean == null) {
            showToast(getString(R.string.register_tip2));
            switchMode(0, false);
        } else {
            // A non-null bean gets mFlag set to 1 and then takes the same success path as
            // onLoginSuccess.
            bean.mFlag = 1;
            onLoginSuccess(bean);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initPresenter() {
        // onClick calls the presenter directly, so this must have run before any click arrives.
        presenter = new LoginRegisterPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onLoginSuccess(LoginUserBean bean) {
        // 发送登录用户
        EventBusHelper.getDefault().post(new UserSession(bean, 1));
        // Besides closing, dismiss hides the keyboard and stops both countdowns.
        dismiss();
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.in_tip) {
            // 切换到验证码/密码
            if (pwdLoginLayout.getVisibility() == View.VISIBLE) {
                pwdLoginLayout.setVisibility(View.GONE);
                codeInputLayout.setVisibility(View.VISIBLE);
                codeVerifyView.setVisibility(View.VISIBLE);
                switchTip.setText(getString(R.string.pwd_log_in));
                loginCodeInput.requestFocus();
            } else {
                pwdLoginLayout.setVisibility(View.VISIBLE);
                codeInputLayout.setVisibility(View.GONE);
                codeVerifyView.setVisibility(View.GONE);
                switchTip.setText(getString(R.string.code_log_in));
                loginPwdInput.requestFocus();
            }

        } else if (id == R.id.in_ivAgreement || id == R.id.in_tvAgreement
                || id == R.id.rg_ivAgreement || id == R.id.rg_tvAgreement) {
            // All four agreement views flip the same state, which is read from the login icon.
            setAgreementChecked(!loginAgreementIcon.isSelected());

        } else if (id == R.id.in_new) {
            switchMode(1, false);

        } else if (id == R.id.rg_old) {
            switchMode(0, false);

        } else if (id == R.id.in_del) {
            loginPhoneInput.setText("");

        } else if (id == R.id.rg_del) {
            registerPhoneInput.setText("");

        } else if (id == R.id.in_cdt_code) {
            // 登录去申请验证码
            String phone = loginPhoneInput.getTextString();
            // The countdown starts as soon as the request is handed to the presenter, whatever the
            // request's outcome.
            if (validatePhone(phone)) {
                presenter.sendLoginCode(phone);
                loginCountDown.startCountDown();
            }

        } else if (id == R.id.rg_cdt_code) {
            // 注册去申请验证码
            String phone = registerPhoneInput.getTextString();
            if (validatePhone(phone)) {
                presenter.sendRegisterCode(phone);
                registerCountDown.startCountDown();
            }

        } else if (id == R.id.in_login) {
            // 登录页-登录
            String phone = loginPhoneInput.getTextString();
            // Only the field for the current mode is read and the other value stays empty, so in
            // code mode login2 receives (phone, "", code).
            String code = "";
            if (codeInputLayout.getVisibility() == View.VISIBLE) {
                code = loginCodeInput.getTextString();
            }
            String password = "";
            if (codeInputLayout.getVisibility() != View.VISIBLE) {
                password = loginPwdInput.getTextString();
            }
            if (validateLogin(phone, code, password)) {
                presenter.login2(phone, password, code);
            }

        } else if (id == R.id.rg_register) {
            // 注册页-注册
            String phone = registerPhoneInput.getTextString();
            String code = registerCodeInput.getTextString();
            String pwd = registerPwdInput.getTextString();
            if (validateRegister(phone, code, pwd)) {
                // register takes the password before the code, the reverse of the order in which
                // the fields are read above.
                presenter.register(phone, pwd, code);
            }
        }
    }

    public void showWithPhone(String phone) {
        // show runs first because on first display it triggers onCreate, which binds
        // loginPhoneInput; setting the text before that would hit a null field.
        show();
        loginPhoneInput.setTextString(phone);
        loginPwdInput.requestFocus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_new);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width, content height and bottom gravity make the dialog sit as a sheet along the
        // bottom of the screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        // 根布局
        rootLayout = findViewById(R.id.ll_root);

        // 登录
        codeLoginRoot = findViewById(R.id.in_root);
        loginPhoneInput = findViewById(R.id.in_phone);
        codeInputLayout = findViewById(R.id.in_ll_code);
        loginCodeInput = findViewById(R.id.in_code);
        loginCountDown = findViewById(R.id.in_cdt_code);
        codeVerifyView = findViewById(R.id.v_code);
        pwdLoginLayout = findViewById(R.id.in_ll_pwd);
        loginPwdInput = findViewById(R.id.in_pwd);
        switchTip = findViewById(R.id.in_tip);

        // 点击事件
        findViewById(R.id.in_new).setOnClickListener(this);
        findViewById(R.id.in_del).setOnClickListener(this);
        // The countdown views also act as the code request buttons, and onClick tells them apart
        // by their ids.
        loginCountDown.setOnClickListener(this);
        switchTip.setOnClickListener(this);
        findViewById(R.id.in_login).setOnClickListener(this);

        // 注册
        registerRoot = findViewById(R.id.rg_root);
        registerPhoneInput = findViewById(R.id.rg_phone);
        registerCodeInput = findViewById(R.id.rg_code);
        registerCountDown = findViewById(R.id.rg_cdt_code);
        registerPwdInput = findViewById(R.id.rg_pwd);
        findViewById(R.id.rg_old).setOnClickListener(this);
        findViewById(R.id.rg_del).setOnClickListener(this);
        registerCountDown.setOnClickListener(this);
        findViewById(R.id.rg_register).setOnClickListener(this);

        // 协议
        loginAgreementIcon = findViewById(R.id.in_ivAgreement);
        AgreementTextView loginAgreementText = findViewById(R.id.in_tvAgreement);
        loginAgreementText.showAgreementText();

        registerAgreementIcon = findViewById(R.id.rg_ivAgreement);
        AgreementTextView registerAgreementText = findViewById(R.id.rg_tvAgreement);
        registerAgreementText.showAgreementText();

        // The login and register agreement pairs both go to the same toggle in onClick.
        loginAgreementIcon.setOnClickListener(this);
        loginAgreementText.setOnClickListener(this);

        registerAgreementIcon.setOnClickListener(this);
        registerAgreementText.setOnClickListener(this);

        // 默认显示登录
        switchMode(0, true);

        // 默认勾选协议
        setAgreementChecked(true);
    }
}
