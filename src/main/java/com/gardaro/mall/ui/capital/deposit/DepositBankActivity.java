/*
 * Runs a bank-card payment in two steps: getting an SMS code, then confirming with it. The amount,
 * payCode, score and the coupon or pick-up order come from extras, and a BankAccountBean extra
 * prefills name, ID number and card number. The first code request checks the fields and starts an
 * order through deposit, or through getDepositPickUp when pickUpOrderNum is set; showDepositResult
 * stores the returned orderNum and starts the countdown. Later requests resend with sendBankSms
 * for that orderNum, and confirm sends orderNum with the six-digit code; onDepositConfirmed shows
 * a message and closes the screen.
 */
package com.gardaro.mall.ui.capital.deposit;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.capital.BankAccountBean;
import com.gardaro.mall.bean.capital.DepositBean;
import com.gardaro.mall.ui.capital.banks.BanksActivity;
import com.gardaro.mall.widget.CountDownTextView;
import com.gardaro.mall.widget.MyEditText;
import com.gardaro.mall.widget.RefreshView;

import capital.DepositContract;
import capital.DepositPresenterImpl;

import app.image2.AppConstants;

import app.util3.DecimalUtil;
import app.util3.CustomerServiceUtil;
import app.util3.AppUtils;

import app.ui.widget.TitleBar;

public class DepositBankActivity extends BaseActivity<DepositPresenterImpl> implements DepositContract.DepositView, View.OnClickListener {

    public MyEditText phoneEdit;
    public MyEditText nameEdit;
    public MyEditText idCardEdit;
    public MyEditText cardNumberEdit;
    public MyEditText smsCodeEdit;
    public View bankSelectLayout;
    public View bankSelectLine;
    public RefreshView bankSelect;
    public CountDownTextView codeCountDown;

    public String payCode;
    public String chargeAmount;
    public String score;
    public String welfareCouponId;
    /**
     * When set, the screen works as a pick-up: the amount shows as passed and the order starts
     * through getDepositPickUp.
     */
    public String pickUpOrderNum;
    public String businessType;

    /**
     * Set true as soon as the first order request is sent, before any reply. Together with
     * orderNum it decides between starting a new order and resending the code.
     */
    public boolean smsSent;
    public String orderNum;

    @Override
    public int getLayoutId() {
        return R.layout.activity_deposit_bank;
    }

    @Override
    public void initView() {
        presenter = new DepositPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        TitleBar decorHelper = createDecorHelper();
        decorHelper.setTitleWithRightIcon(true, "银联卡支付", R.mipmap.kf_b, this);
        RefreshView kf = findViewById(R.id.tv_kf);
        kf.setColorText(4, 0,
                getColorValue(R.color.color_0A50F9), getString(R.string.pr_tip5));
        kf.setOnClickListener(this);
        RefreshView money = findViewById(R.id.tv_money);
        nameEdit = findViewById(R.id.bank_name);
        idCardEdit = findViewById(R.id.bank_id_card);
        bankSelectLayout = findViewById(R.id.bank_select_ll);
        bankSelectLine = findViewById(R.id.bank_select_line);
        bankSelect = findViewById(R.id.bank_select);
        cardNumberEdit = findViewById(R.id.bank_card_number);
        phoneEdit = findViewById(R.id.bank_phone);
        smsCodeEdit = findViewById(R.id.bank_code);
        codeCountDown = findViewById(R.id.cdt_code);
        bankSelectLayout.setOnClickListener(this);
        codeCountDown.setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        welfareCouponId = getIntent().getStringExtra("welfareCouponId");
        pickUpOrderNum = getIntent().getStringExtra("pickUpOrderNum");
        businessType = getIntent().getStringExtra("businessType");
        payCode = getIntent().getStringExtra("payCode");
        chargeAmount = getIntent().getStringExtra("chargeAmount");
        score = getIntent().getStringExtra("score");
        phoneEdit.setTextString(App.getInstance().phone);
        // The phone comes from the App instance and cannot be edited on this screen.
        phoneEdit.setEnabled(false);
        if (!TextUtils.isEmpty(chargeAmount)) {
            if (TextUtils.isEmpty(pickUpOrderNum)) {
                // Without a pick-up order, the amount is converted through DecimalUtil with
                // AMOUNT_UNIT for display; with one, it is shown exactly as passed.
                money.setText(DecimalUtil.divideChainedStrip(chargeAmount,
                        AppConstants.AMOUNT_UNIT, "2", 2));
            } else {
                money.setText(chargeAmount);
            }
        } else {
            money.setText("--");
        }
        if (getIntent().hasExtra("bean")) {
            BankAccountBean bean = (BankAccountBean) getIntent().getSerializableExtra("bean");
            if (bean != null) {
                nameEdit.setTextString(bean.name);
                idCardEdit.setTextString(bean.certNo);
                cardNumberEdit.setTextString(bean.bankAccount);
                // Focus goes to the SMS code field when card details were prefilled, and to the
                // name field otherwise.
                smsCodeEdit.requestFocus();
            } else {
                nameEdit.requestFocus();
            }
        } else {
            nameEdit.requestFocus();
        }
    }

    @Override
    public void showDepositResult(DepositBean deposit) {
        // Both the resend and confirm steps need orderNum; until it arrives, confirm asks the user
        // to fetch the code again.
        orderNum = deposit.orderNum;
        codeCountDown.startCountDown();
    }

    @Override
    public void onSmsSent() {
        codeCountDown.startCountDown();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10010 && data != null && data.hasExtra("bankCode")) {
            data.getStringExtra("bankCode");
            String name = data.getStringExtra("bankName");
            bankSelect.setText(name);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_right || id == R.id.tv_kf) {
            CustomerServiceUtil.openCustomerService();
        } else if (id == R.id.bank_select_ll) {
            Intent intent = new Intent(this, BanksActivity.class);
            intent.putExtra("payType", 1);
            intent.putExtra("payCode", payCode);
            startActivityForResult(intent, 10011);
        } else if (id == R.id.cdt_code) {
            // Fields are checked only when the network is available, and each check stops at the
            // first failing field with its own message.
            if (!AppUtils.isNetworkAvailable()) {
                showToast(getString(R.string.network_unavailable));
                return;
            }
            String phone = phoneEdit.getTextString();
            String name = nameEdit.getTextString();
            String idCard = idCardEdit.getTextString();
            String cardNum = cardNumberEdit.getTextString();
            if (TextUtils.isEmpty(phone)) {
                showToast("请填写正确的手机号码");
                return;
            }
            // The name must have at least two characters, the same limit the bank binding screen
            // uses.
            if (TextUtils.isEmpty(name) || name.length() <= 1) {
                showToast("请填写正确的姓名");
                return;
            }
            if (TextUtils.isEmpty(idCard)) {
                showToast("请填写正确的身份证号码");
                return;
            }
            if (TextUtils.isEmpty(cardNum)) {
                showToast("请填写正确的银行卡号");
                return;
            }
            // If the first request was sent but no orderNum came back, smsSent is true yet this
            // branch is skipped, so another order is started.
            if (smsSent && !TextUtils.isEmpty(orderNum)) {
                presenter.sendBankSms(payCode, orderNum);
            } else {
                if (TextUtils.isEmpty(pickUpOrderNum))
                    presenter.deposit(payCode, 1, chargeAmount, score, phone, name, idCard, cardNum,
                            TextUtils.isEmpty(welfareCouponId) ? "" : welfareCouponId);
                else
                    presenter.getDepositPickUp(payCode, 1, chargeAmount, businessType, phone, name, idCard, cardNum, pickUpOrderNum);
                smsSent = true;
            }
        } else if (id == R.id.tv_confirm) {
            String code = smsCodeEdit.getTextString();
            // The code must be exactly six characters, such as "123456"; anything else is rejected
            // before the orderNum check.
            if (TextUtils.isEmpty(code) || code.length() != 6) {
                showToast("请填写正确的验证码");
                return;
            }
            if (TextUtils.isEmpty(orderNum)) {
                showToast("请重新获取验证码");
                return;
            }
            presenter.getDepositConfirm(payCode, orderNum, code);
        }
    }

    @Override
    public void onDepositConfirmed() {
        // The message differs between a plain purchase and a pick-up, according to whether
        // pickUpOrderNum is empty.
        showToast(TextUtils.isEmpty(pickUpOrderNum) ? "购买成功" : "提货发起成功");
        finish();
    }
}
